package unnamed;

import com.torrezo.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drives the game that HostRunner started as the host does: paints into a 240x320 image and
 * sends key codes.
 */
final class Host {
    static GameCanvas canvas;
    private static Graphics graphics;

    private Host() {
    }

    static GameCanvas start() {
        if (canvas == null) {
            canvas = GameMIDlet.m_canvas;
            graphics = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
        }
        return canvas;
    }

    static void paint(int times) {
        for (int i = 0; i < times; i++) {
            canvas.paint(graphics);
        }
    }

    /** A key press and release, then one paint. */
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        paint(1);
    }

    /** Paints until the state is reached, at most for the given milliseconds. */
    static boolean paintUntil(int state, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (GameCanvas.gameState != state && System.currentTimeMillis() < end) {
            paint(1);
            Thread.sleep(20);
        }
        return GameCanvas.gameState == state;
    }

    /** Starts the MIDlet and paints through the splash and the loading bar to the main menu. */
    static GameCanvas toMainMenu() throws InterruptedException {
        start();
        paintUntil(1001, 10000);
        return canvas;
    }
}
