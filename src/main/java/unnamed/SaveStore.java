/*
 * Stores the player's coins, wins, rounds, volume and slider value as five ints in record 1 of the
 * "avddz" record store, and reads them back in the same order. saveState adds the record the first
 * time and overwrites record 1 after that. loadState relies on that field order. Any failure in
 * either method, or in deleteStore, is passed to GfxUtil.logError and goes no further.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game in the phone's record store "avddz": coins, counters and volume.
 */
public final class SaveStore {
    private static final String NAME = "avddz";

    private SaveStore() {
    }

    public static void saveState() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            // loadState reads the fields in this order, so a change here must be made there too,
            // or each value lands in the wrong field.
            out.writeInt(Progress.coins);
            out.writeInt(Progress.wins);
            out.writeInt(Progress.rounds);
            out.writeInt(SoundPlayer.volume);
            out.writeInt(GameScreen.sliderValue);
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore(NAME, true);
            // A fresh store has no records, and the first record added gets id 1, which later
            // saves overwrite and loadState reads.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            GfxUtil.logError(e);
        }
    }

    /**
     * A missing or empty store leaves the values as they are.
     */
    public static void loadState() {
        try {
            // With false, a missing store throws, and the catch below leaves every value as it
            // was. A record that is too short throws partway through, keeping the fields already
            // read.
            final RecordStore store = RecordStore.openRecordStore(NAME, false);
            if (store.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                Progress.coins = in.readInt();
                Progress.wins = in.readInt();
                Progress.rounds = in.readInt();
                SoundPlayer.volume = in.readInt();
                GameScreen.sliderValue = in.readInt();
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            GfxUtil.logError(e);
        }
    }

    /**
     * A store that does not exist is no error.
     */
    public static void deleteStore(final String name) {
        try {
            // This throws for a missing store or one that is still open, and the exception is only
            // logged.
            RecordStore.deleteRecordStore(name);
        }
        catch (Exception e) {
            GfxUtil.logError(e);
        }
    }
}
