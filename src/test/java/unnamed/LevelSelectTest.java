/*
 * startsLevel opens level select 1012, puts the cursor on a level and fires, and any state other
 * than 1012 afterwards counts as a started level. The tests show which levels are open by rank or
 * by purchase, and the base score each level deals with.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class LevelSelectTest {
    /** Fires on a level of level select; true when play starts. */
    private static boolean startsLevel(int level) throws Exception {
        Host.mainMenu();
        GameScreen.setScreen(1012);
        GameScreen.cursor = level;
        Host.paint(1);
        Host.key(Host.FIRE);
        return GameCanvas.gameState != 1012;
    }

    @Test
    public void levelZeroIsOpenAndDealsWithBaseScoreThreeAndTwoOpponents() throws Exception {
        assertTrue(startsLevel(0));
        assertTrue(Host.canvas.dealDone);
        assertEquals(3, Table.baseScore);
        // The two opponents differ and both come from the range 0 to 2.
        assertNotEquals(GfxUtil.randomSlots[0], GfxUtil.randomSlots[1]);
        assertTrue(GfxUtil.randomSlots[0] < Actionable.tableSizes.length - 2);
        assertTrue(GfxUtil.randomSlots[1] < Actionable.tableSizes.length - 2);
    }

    @Test
    public void lockedLevelShowsTheNoticeThenTheUnlockScreenWhichStaysLockedUnpaid() throws Exception {
        Host.mainMenu();
        // With no coins the rank is 0. Setting screen 1020 recomputes it, as infoIndex below
        // shows.
        Progress.coins = 0;
        GameScreen.setScreen(1020);
        assertFalse(startsLevel(1));
        // Eleven paints let the locked notice run out and move on to the unlock screen 1021.
        Host.paint(11);
        assertEquals(1021, GameCanvas.gameState);
        // An unpaid FIRE keeps the unlock screen open and the level locked.
        Host.key(Host.FIRE);
        assertEquals(1021, GameCanvas.gameState);
        assertEquals(0, Wallet.counts[1]);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1012, GameCanvas.gameState);
    }

    @Test
    public void levelsOpenAtTheirRankOrWhenUnlocked() throws Exception {
        Host.mainMenu();
        // Exactly the coins of rank 7 reach that rank, which opens level 1 but not level 2.
        Progress.coins = Actionable.scoreLimits[7];
        GameScreen.setScreen(1020);
        assertEquals(7, GameScreen.infoIndex);
        assertTrue(startsLevel(1));
        assertEquals(6, Table.baseScore);
        assertFalse(startsLevel(2));
        Wallet.counts[2] = 1;
        assertTrue(startsLevel(2));
        assertEquals(9, Table.baseScore);
    }
}
