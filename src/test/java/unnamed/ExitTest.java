/*
 * Checks the exit confirmation screen 1005, reached through main menu entry 5. Moving down and
 * firing, or pressing the right soft key, returns to menu 1001 and the MIDlet keeps running.
 * Firing on the first choice ends it, so the host no longer reports it as current.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ExitTest {
    @Test
    public void exitConfirmsNoGoesBackYesEndsTheMidlet() throws Exception {
        Host.openMenuEntry(5);
        assertEquals(1005, GameCanvas.gameState);
        // DOWN moves off the first choice, which is the one that ends the MIDlet.
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        assertEquals(1001, GameCanvas.gameState);
        Host.openMenuEntry(5);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1001, GameCanvas.gameState);
        assertEquals("com.torrezo.GameMIDlet", currentMidlet());
        Host.openMenuEntry(5);
        Host.key(Host.FIRE);
        assertNotEquals("com.torrezo.GameMIDlet", currentMidlet());
    }

    // the host's own MIDletBridge, outside the MIDlet's class loader
    private static String currentMidlet() throws Exception {
        final Class<?> bridge = ClassLoader.getSystemClassLoader().loadClass("org.microemu.MIDletBridge");
        final Object current = bridge.getMethod("getCurrentMIDlet").invoke(null);
        // null once no MIDlet is running.
        return current == null ? null : current.getClass().getName();
    }
}
