/*
 * Loads a SoundPlayer with seven empty name slots, starts and stops each of sounds 2 to 6 while
 * checking isPlaying both times, then shows that volume 0 keeps play from starting.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SoundTest {
    @Test
    public void loadsTheSoundsAndPlaysOnlyAtAVolume() throws Exception {
        Host.start();
        final SoundPlayer player = SoundPlayer.load(new String[7]);
        // MicroEmulator reports a state only for its MIDI players, sounds 2 to 6
        for (int i = 2; i < 7; i++) {
            player.play(i, 1);
            assertTrue("sound " + i, player.isPlaying());
            player.stop();
            assertFalse(player.isPlaying());
        }
        SoundPlayer.volume = 0;
        player.play(2, 1);
        assertFalse(player.isPlaying());
    }
}
