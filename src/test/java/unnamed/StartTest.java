/*
 * Starts the host and follows the boot screens by painting until state 18 and then 1001 appear,
 * timing the first wait, then counts dark pixels in a 200 by 50 region of the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
    @Test
    public void splashTwoFramesThenLoadingThenMainMenuWithItsTexts() throws Exception {
        Host.start();
        assertEquals(1000, GameCanvas.gameState);
        final long start = System.currentTimeMillis();
        assertTrue(Host.paintUntil(18, 5000));
        assertTrue("two frames of about a second", System.currentTimeMillis() - start >= 1900);
        assertTrue(Host.paintUntil(1001, 2000));
        Host.paint(1);
        // the entries' texts are outlined in black inside the light menu box, within its border
        final int[] box = new int[200 * 50];
        Host.screen.getRGB(box, 0, 200, 20, 250, 200, 50);
        int outline = 0;
        for (int pixel : box) {
            // A pixel counts as outline when its red, green and blue sum to less than 150.
            if ((pixel >> 16 & 255) + (pixel >> 8 & 255) + (pixel & 255) < 150) {
                outline++;
            }
        }
        assertTrue(outline > 100);
    }
}
