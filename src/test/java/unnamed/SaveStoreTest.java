/*
 * Checks that the menu paths touching the save keep SaveStore in step: new game deletes it and
 * runs four intro pages to level select, continue restores coins, wins, rounds and volume, the
 * loss screen refunds 100 coins and saves them, and the sound slider saves its volume only on
 * fire.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SaveStoreTest {
    @Test
    public void newGameDeletesTheSaveThenFourIntroPagesThenLevelSelect() throws Exception {
        Progress.coins = 555;
        // The save holding 555 is what the later loadState must no longer find.
        SaveStore.saveState();
        Host.openMenuEntry(0);
        assertEquals(1014, GameCanvas.gameState);
        Host.key(Host.FIRE);
        for (int page = 0; page < 4; page++) {
            assertEquals(1010, GameCanvas.gameState);
            assertEquals(page, GameScreen.cursor);
            Host.key(Host.FIRE);
        }
        assertEquals(1012, GameCanvas.gameState);
        // Coins staying 1 after loadState shows the save was deleted and loading left the field
        // unchanged.
        Progress.coins = 1;
        SaveStore.loadState();
        assertEquals(1, Progress.coins);
        // no, and the right soft key, go back to the main menu
        Host.openMenuEntry(0);
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        assertEquals(1001, GameCanvas.gameState);
        Host.openMenuEntry(0);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1001, GameCanvas.gameState);
    }

    @Test
    public void continueRestoresWhatWasSaved() throws Exception {
        Progress.coins = 777;
        Progress.wins = 4;
        Progress.rounds = 9;
        SoundPlayer.volume = 50;
        SaveStore.saveState();
        // Each saved value is overwritten before continue, so every assertion below passes only if
        // continue reloaded it.
        Progress.coins = 1;
        Progress.wins = 0;
        Progress.rounds = 0;
        SoundPlayer.volume = 100;
        Host.openMenuEntry(1);
        assertEquals(1012, GameCanvas.gameState);
        assertEquals(777, Progress.coins);
        assertEquals(4, Progress.wins);
        assertEquals(9, Progress.rounds);
        assertEquals(50, SoundPlayer.volume);
    }

    @Test
    public void lossScreenPutsHundredCoinsBackAndSaves() throws Exception {
        Host.mainMenu();
        Progress.coins = 0;
        // Setting the state to 36 enters the loss screen directly, with coins at zero.
        GameCanvas.gameState = 36;
        Host.key(Host.FIRE);
        assertEquals(1001, GameCanvas.gameState);
        assertEquals(100, Progress.coins);
        // Reloading over 5 shows the refunded 100 reached the save, not only the field.
        Progress.coins = 5;
        SaveStore.loadState();
        assertEquals(100, Progress.coins);
    }

    @Test
    public void soundSliderStepsBySixAndFireSetsAndSavesTheVolume() throws Exception {
        Host.openMenuEntry(2);
        assertEquals(1015, GameCanvas.gameState);
        GameScreen.sliderValue = 36;
        // 36 is the slider's top, so RIGHT leaves it there; two LEFT steps of six then give 36 -
        // 12 = 24.
        Host.key(Host.RIGHT);
        assertEquals(36, GameScreen.sliderValue);
        Host.keys(Host.LEFT, 2);
        assertEquals(24, GameScreen.sliderValue);
        Host.key(Host.FIRE);
        assertEquals(1001, GameCanvas.gameState);
        assertEquals(66, SoundPlayer.volume);
        SoundPlayer.volume = 0;
        GameScreen.sliderValue = 0;
        SaveStore.loadState();
        assertEquals(66, SoundPlayer.volume);
        assertEquals(24, GameScreen.sliderValue);
        // the right soft key goes back and sets nothing
        Host.openMenuEntry(2);
        // Moving the slider before the right soft key checks that leaving this way commits
        // nothing.
        Host.keys(Host.LEFT, 4);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(1001, GameCanvas.gameState);
        assertEquals(66, SoundPlayer.volume);
    }
}
