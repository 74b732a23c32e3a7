/*
 * Checks main menu navigation and the help and about screens. The main menu cursor wraps over six
 * entries, and each entry opens its own screen. The left soft key acts like FIRE. The help and
 * about screens scroll, and their back key returns to the screen that opened them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class MenuTest {
    @Test
    public void mainMenuCursorWrapsOverSixEntriesAndEachOpensItsScreen() throws Exception {
        Host.mainMenu();
        // UP from entry 0 wraps to entry 5, and DOWN from 5 wraps back to 0.
        Host.key(Host.UP);
        assertEquals(5, GameScreen.cursor);
        Host.key(Host.DOWN);
        assertEquals(0, GameScreen.cursor);
        final int[] screens = { 1014, 1012, 1015, 1003, 1004, 1005 };
        for (int entry = 0; entry < screens.length; entry++) {
            Host.openMenuEntry(entry);
            assertEquals(screens[entry], GameCanvas.gameState);
        }
        Host.mainMenu();
        Host.keys(Host.DOWN, 3);
        Host.key(Host.LEFT_SOFT);
        assertEquals(1003, GameCanvas.gameState);
    }

    @Test
    public void helpScrollsAndBackReturnsToWhereItWasOpened() throws Exception {
        Host.openMenuEntry(3);
        // The help text must overflow the screen for DOWN to scroll at all.
        assertTrue(GfxUtil.overflowLines > 0);
        Host.key(Host.DOWN);
        assertEquals(1, GfxUtil.scrollOffset);
        // Two presses of UP from offset 1 stop at 0, so the offset does not go negative.
        Host.keys(Host.UP, 2);
        assertEquals(0, GfxUtil.scrollOffset);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1001, GameCanvas.gameState);
        // about, opened from the pause menu, goes back there
        GameScreen.setScreen(1013);
        // The fourth pause-menu entry opens about 1004.
        Host.keys(Host.DOWN, 3);
        Host.key(Host.FIRE);
        assertEquals(1004, GameCanvas.gameState);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1013, GameCanvas.gameState);
    }
}
