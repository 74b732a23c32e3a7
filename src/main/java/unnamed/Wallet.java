package unnamed;

import billing.SmsBilling;

import com.torrezo.ImageSprite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The trial and the purchases: the price table, what has been paid, the unlocked levels and the
 * pay screen 1019. Kept in a record store of its own, which a new game does not delete.
 */
public final class Wallet {
    private static final String STORE = "avddzpay";
    // [0] the price of one level, [1] the full price, [3] the free stages
    public static int[] thresholds;
    public static int balance;
    // 1 marks a level unlocked
    public static int[] counts = new int[6];
    // text id of the pay screen's notice, 0 for none
    private static int notice;

    public static void loadTables() {
        try {
            // The resource's length fixes the table size: 16 bytes give four thresholds.
            final DataInputStream in = new ImageSprite(4, (byte)2).stream;
            Wallet.thresholds = new int[in.available() / 4];
            for (int i = 0; i < Wallet.thresholds.length; ++i) {
                Wallet.thresholds[i] = in.readInt();
            }
        }
        catch (Exception e) {
            GfxUtil.logError(e);
        }
    }

    /**
     * A missing store leaves the trial at its start.
     */
    public static void loadData() {
        try {
            final RecordStore store = RecordStore.openRecordStore(STORE, false);
            if (store.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // Read in the order saveData writes: stage count, balance, then one int per entry
                // of counts.
                GameScreen.stageCount = in.readInt();
                Wallet.balance = in.readInt();
                for (int i = 0; i < Wallet.counts.length; ++i) {
                    Wallet.counts[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            GfxUtil.logError(e);
        }
    }

    public static void saveData() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            // The order must match loadData. With six counts the record is 2 + 6 ints, 32 bytes.
            out.writeInt(GameScreen.stageCount);
            out.writeInt(Wallet.balance);
            for (int i = 0; i < Wallet.counts.length; ++i) {
                out.writeInt(Wallet.counts[i]);
            }
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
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
     * Asks the billing service to charge thresholds[item]. Only a confirmed charge is added to the
     * balance and saved.
     */
    public static boolean verifyCode(final int item) {
        // A refused charge leaves both the balance and the record untouched.
        if (!SmsBilling.charge(Wallet.thresholds[item])) {
            return false;
        }
        // The balance grows by the amount charged, not by one.
        Wallet.balance += Wallet.thresholds[item];
        saveData();
        return true;
    }

    public static void unlock() {
        // Clears the pay screen's notice.
        Wallet.notice = 0;
    }

    public static void drawPayScreen(final Graphics graphics) {
        GfxUtil.fillScreen(graphics, 0);
        // Anchor 17 is HCENTER | TOP: each text is centred at half the screen width.
        GfxUtil.drawOutlinedText(graphics, 33, GameCanvas.screenWidth >> 1, Actionable.lineHeight * 3, Actionable.textColors[0], Actionable.textColors[1], 17);
        // Text 34 followed by the full price, thresholds[1].
        GfxUtil.drawTextShadow(graphics, ImageSprite.getText(34).append(Wallet.thresholds[1]).toString(), GameCanvas.screenWidth >> 1, Actionable.lineHeight * 5, Actionable.textColors[0], Actionable.textColors[1], 17);
        if (Wallet.notice != 0) {
            // 16776960 is 0xFFFF00, so the notice is drawn in yellow.
            GfxUtil.drawOutlinedText(graphics, Wallet.notice, GameCanvas.screenWidth >> 1, Actionable.lineHeight * 7, Actionable.textColors[0], 16776960, 17);
        }
        GameScreen.drawSoftKeys(graphics, true, true);
    }

    /**
     * FIRE or the left soft key pays the full price and, once paid, returns to the screen that
     * opened the pay screen; the right soft key goes back to the main menu.
     */
    public static void handleInput(final int keyCode) {
        // -5 is FIRE, 53 is the 5 key, -6 the left soft key and -7 the right one.
        if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
            if (verifyCode(1)) {
                GameScreen.setScreen(GameScreen.previousScreen);
            }
            else {
                // The notice stays on the screen until unlock clears it.
                Wallet.notice = 35;
            }
        }
        else if (keyCode == -7) {
            GameScreen.setScreen(1001);
        }
    }

    /**
     * Taps on the soft-key labels along the bottom line act as those keys.
     */
    public static void handlePointer(final int x, final int y) {
        // Only taps below the top of the soft-key line count; everything above it is ignored.
        if (y > GameCanvas.screenHeight - Actionable.font.getHeight() - Actionable.lineHeight) {
            // The left half acts as the left soft key, the right half as the right one.
            GameScreen.canvas.keyPressed(x < GameCanvas.screenWidth >> 1 ? -6 : -7);
        }
    }
}
