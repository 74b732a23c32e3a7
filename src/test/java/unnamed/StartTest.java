package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
    @Test
    public void splashThenLoadingThenMainMenu() throws Exception {
        Host.start();
        assertEquals(1000, GameCanvas.gameState);
        assertTrue(Host.paintUntil(18, 5000));
        assertTrue(Host.paintUntil(1001, 2000));
    }
}
