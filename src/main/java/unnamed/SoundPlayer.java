/*
 * Plays short sounds, one player per entry in the given array. Only the array's length is used:
 * entry i loads the resource /i.mid, or /i.wav when that is absent. play starts a sound only when
 * none is running; currentIndex remembers the last player started, and stop and isPlaying act on
 * it. volume is static and shared by all instances, and a value of zero or below makes play do
 * nothing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private Player[] players;
    private int playerCount = 0;
    /**
     * The constructor resets this to 80. load applies it to each player's VolumeControl; later
     * changes only decide whether play runs.
     */
    public static int volume;
    private int currentIndex;

    public SoundPlayer() {
        volume = 80;
        this.currentIndex = -1;
    }

    /**
     * Returns the instance even after a failure. An exception ends the loop, leaving that player
     * and all later ones null, which play then skips.
     */
    public static final SoundPlayer load(String[] names) {
        SoundPlayer player = null;
        try {
            (player = new SoundPlayer()).players = new Player[names.length];
            player.playerCount = names.length;
            player.currentIndex = -1;
            for (int i = 0; i < player.playerCount; i++) {
                String path = new StringBuffer().append("/").append(i).append(".mid").toString();
                String mimeType = "audio/midi";
                InputStream resourceAsStream;
                // path.getClass() is String.class, and the leading '/' makes the name absolute, so
                // the lookup starts at the root of the class path.
                if ((resourceAsStream = path.getClass().getResourceAsStream(path)) == null) {
                    String altPath;
                    resourceAsStream = (altPath = new StringBuffer().append("/").append(i).append(".wav").toString()).getClass().getResourceAsStream(altPath);
                    mimeType = "audio/x-wav";
                }
                player.players[i] = Manager.createPlayer(resourceAsStream, mimeType);
                player.players[i].realize();

                VolumeControl control;
                if (player.players[i] != null && (control = (VolumeControl) player.players[i].getControl("VolumeControl")) != null) {
                    control.setLevel(volume);
                }
            }
        } catch (Exception ex) {
            GfxUtil.logError(ex);
        }
        return player;
    }

    public final void play(int index, int unusedArg) {
        try {
            if (volume <= 0) {
                return;
            } else if (!this.isPlaying() && this.players[index] != null) {
                // A loop count of 1 plays the sound once.
                this.players[index].setLoopCount(1);
                this.players[index].start();
                this.currentIndex = index;
            }
        } catch (Exception ex) {
            GfxUtil.logError(ex);
        }
    }

    public final void stop() {
        try {
            if (this.isPlaying()) {
                this.players[this.currentIndex].stop();
            }
        } catch (Exception ex) {
            GfxUtil.logError(ex);
        }
    }

    public final boolean isPlaying() {
        if (this.currentIndex >= 0 && this.players[this.currentIndex] != null && this.players[this.currentIndex].getState() == Player.STARTED) {
            return true;
        } else {
            return false;
        }
    }
}
