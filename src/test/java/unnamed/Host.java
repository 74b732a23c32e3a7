package unnamed;

import com.torrezo.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drives the game that HostRunner started as the host does: paints into a 240x320 image and
 * sends key codes.
 */
final class Host {
    /**
     * These key codes go straight to keyPressed. Wallet reads -5, -6 and -7 the same way.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static GameCanvas canvas;
    static Image screen;

    private Host() {
    }

    static GameCanvas start() {
        // The canvas and the image are taken once and reused by every later test in the host.
        if (canvas == null) {
            canvas = GameMIDlet.m_canvas;
            screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        return canvas;
    }

    static void paint(int times) {
        final Graphics graphics = screen.getGraphics();
        for (int i = 0; i < times; i++) {
            canvas.paint(graphics);
        }
    }

    /** Presses a key, paints once while it is held, then releases it. */
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        paint(1);
        canvas.keyReleased(keyCode);
    }

    static void keys(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            key(keyCode);
        }
    }

    /** Paints until the state is reached, at most for the given milliseconds. */
    static boolean paintUntil(int state, long millis) throws InterruptedException {
        final long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms and returns false once the time runs out.
        while (GameCanvas.gameState != state && System.currentTimeMillis() < end) {
            paint(1);
            Thread.sleep(20);
        }
        return GameCanvas.gameState == state;
    }

    /** Starts from the main menu, painting through the splash and the loading bar the first time. */
    static GameCanvas mainMenu() throws InterruptedException {
        start();
        // 1000 and 18 are start-up states that come before the main menu.
        if (GameCanvas.gameState == 1000 || GameCanvas.gameState == 18) {
            paintUntil(1001, 10000);
        }
        // Forces the main menu even when an earlier test left another screen open.
        GameScreen.setScreen(1001);
        paint(1);
        return canvas;
    }

    /** Opens a main menu entry with the arrow keys and fire. */
    static void openMenuEntry(int entry) throws InterruptedException {
        mainMenu();
        // The cursor starts on entry 0, so entry presses of DOWN reach the entry.
        keys(DOWN, entry);
        key(FIRE);
    }

    /**
     * Paints on until the state is reached, answering for the player: it bids the given value (0
     * passes) and, on its turn, lifts the card under the cursor and fires, and fires again to pass
     * when that card does not beat the table.
     */
    static boolean playUntil(int state, int bid, int maxPaints) {
        for (int i = 0; i < maxPaints && GameCanvas.gameState != state; i++) {
            final boolean playersTurn = canvas.gameLogic instanceof SlotCursor;
            if (playersTurn && GameCanvas.gameState == 1 && canvas.dealDone) {
                // Mirrors chooseBid: a bid not above the top bid becomes a pass.
                final int taken = bid > canvas.topBid ? bid : 0;
                // Bid cursor 0-2 are bids 1-3 and 3 is pass. RIGHT moves one step per call.
                key(GameScreen.bidCursor != (taken == 0 ? 3 : taken - 1) ? RIGHT : FIRE);
            }
            else if (playersTurn && GameCanvas.gameState == 2) {
                key(UP);
                key(FIRE);
                // Still the player's turn in play means the card was refused, so FIRE again
                // passes.
                if (canvas.gameLogic instanceof SlotCursor && GameCanvas.gameState == 2) {
                    key(FIRE);
                }
            }
            else {
                paint(1);
            }
        }
        return GameCanvas.gameState == state;
    }

    /** Drops any round through the pause menu's last entry, which leads to the main menu. */
    static void dropRound() throws InterruptedException {
        mainMenu();
        GameScreen.setScreen(1013);
        // The cursor wraps, so UP reaches the last entry.
        key(UP);
        key(FIRE);
    }

    /** Starts level 0 from level select and plays on to the player's first turn in play. */
    static void toPlay() throws InterruptedException {
        dropRound();
        GameScreen.setScreen(1012);
        key(FIRE);
        // At most 5000 steps. During bidding, playUntil answers a single step with bid 3.
        for (int i = 0; i < 5000 && !(GameCanvas.gameState == 2 && canvas.gameLogic instanceof SlotCursor); i++) {
            if (GameCanvas.gameState == 1) {
                playUntil(-1, 3, 1);
            }
            else {
                paint(1);
            }
        }
    }
}
