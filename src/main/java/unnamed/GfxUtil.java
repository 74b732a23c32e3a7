/*
 * Static drawing and resource helpers for the card table screens, plus one shared random source.
 * Every text helper ends in drawTextShadow, which gives each string a one-pixel outline.
 * drawWrappedText caches its split lines in static state until resetWrap clears them; scrollOffset
 * selects the first line drawn and overflowLines reports how many lines did not fit. loadImages
 * must run before drawChip and drawTile, which index iconImages, and loadBanners must run before
 * drawBanner. drawClippedImage saves the caller's clip and puts it back, so sprite-sheet cutouts
 * leave later drawing unaffected.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;
import com.torrezo.ImageSprite;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GfxUtil implements Actionable, Offsets {
    /**
     * Pixel width, in the shared font, of the last string passed to drawScrollingText.
     */
    private static int textWidth;
    /**
     * Lines hidden below the last page drawn by drawWrappedText, or 0 when every line fit; it is
     * the largest usable scrollOffset.
     */
    public static int overflowLines;
    public static int scrollOffset;
    /**
     * Lines cached by the last wrap; null after resetWrap until drawWrappedText runs again.
     */
    private static Vector wrappedLines;
    /**
     * Cleared once a wrap is computed, so a new text id is ignored until resetWrap sets this
     * again.
     */
    public static boolean needsWrap;
    private static int linesPerPage;
    private static boolean resourcesPending;
    public static ImageSprite bidStrip;
    public static ImageSprite landlordMarker;
    public static ImageSprite[] cursorFrames;
    private static ImageSprite[] iconImages;
    /**
     * Sized one less than Actionable.slotWidths; pickTwoDistinct writes only entries 0 and 1.
     */
    public static int[] randomSlots;
    static ImageSprite[] bannerImages;
    /**
     * Total width that drawBanner covers: two edge pieces plus the middle piece.
     */
    static int bannerWidth;
    private static Random rng;

    static {
        GfxUtil.scrollOffset = 0;
        GfxUtil.needsWrap = true;
        GfxUtil.resourcesPending = true;
        GfxUtil.cursorFrames = new ImageSprite[3];
        GfxUtil.iconImages = new ImageSprite[6];
        GfxUtil.randomSlots = new int[Actionable.slotWidths.length - 1];
        GfxUtil.bannerImages = new ImageSprite[4];
        new Random();
        (GfxUtil.rng = new Random()).setSeed(System.currentTimeMillis());
    }

    private GfxUtil() {
    }

    /**
     * Builds the exception's string and discards it, so callers carry on after any failure routed
     * here.
     */
    public static final void logError(Exception ex) {
        ex.toString();
    }

    /**
     * Negates a negative draw, then takes the remainder, giving 0..bound-1; for example, a draw of
     * -17 with bound 101 yields 17. A bound of 0 throws ArithmeticException.
     */
    public static final int randomBelow(int bound) {
        int nextInt;
        if ((nextInt = GfxUtil.rng.nextInt()) < 0) {
            nextInt = -nextInt;
        }
        return nextInt % bound;
    }

    /**
     * The clip is first widened to the whole screen so that an earlier clip cannot limit the fill;
     * it stays full-screen afterwards.
     */
    public static final void fillScreen(Graphics graphics, int color) {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(color);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public static final void drawOutlinedText(final Graphics graphics, final int textId, final int x, final int y, final int shadowColor, final int textColor, final int anchor) {
        drawTextShadow(graphics, ImageSprite.getText(textId).toString(), x, y, shadowColor, textColor, anchor);
    }

    /**
     * Also publishes the text width to GameScreen.scrollLimit. The anchor is fixed at 20
     * (TOP|LEFT).
     */
    public static final void drawScrollingText(final Graphics graphics, final int textId, final int x, final int y, final int shadowColor, final int textColor, final int unusedAnchor) {
        final String text;
        // Measured with the same font used for drawing, so GameScreen.scrollLimit matches the
        // pixel width of the string actually drawn.
        GameScreen.scrollLimit = (GfxUtil.textWidth = Actionable.font.stringWidth(text = ImageSprite.getText(textId).toString()));
        drawTextShadow(graphics, text, x, y, shadowColor, textColor, 20);
    }

    /**
     * Splits the text into lines once, then draws a page of at most maxHeight / fontHeight lines
     * from scrollOffset, each one font height below the last. With maxHeight 60, font height 15
     * and 6 wrapped lines, 4 lines are drawn and overflowLines is 2.
     */
    public static final void drawWrappedText(final Graphics graphics, final int textId, final int x, final int y, final int maxWidth, final int maxHeight, final int shadowColor, final int textColor, final int anchor) {
        // Later frames reuse the cached lines, so the text is split only once per resetWrap.
        if (GfxUtil.needsWrap) {
            GfxUtil.wrappedLines = new Vector();
            int lineStart = 0;
            int i;
            for (i = 0; i < ImageSprite.getText(textId).length(); i++) {
                // A '|' ends the current line and is itself left out, because lineStart moves past
                // it.
                if (ImageSprite.getText(textId).charAt(i) == '|') {
                    GfxUtil.wrappedLines.addElement(ImageSprite.getText(textId).toString().substring(lineStart, i));
                    lineStart = i + 1;
                } else if (Actionable.font.substringWidth(ImageSprite.getText(textId).toString(), lineStart, i - lineStart) > maxWidth) {
                    // the overflowing character starts the next line and is measured again
                    i--;
                    // With each character 6 px wide and maxWidth 20, the check fails at i 4 (24
                    // px); i drops to 3, chars 0 to 2 (18 px) form the line, and char 3 opens the
                    // next one.
                    GfxUtil.wrappedLines.addElement(ImageSprite.getText(textId).toString().substring(lineStart, i));
                    lineStart = i;
                }
            }
            // Whatever follows the last break becomes the final line; it is empty when the text
            // ends in '|'.
            GfxUtil.wrappedLines.addElement(ImageSprite.getText(textId).toString().substring(lineStart, i));
            GfxUtil.wrappedLines.trimToSize();
            GfxUtil.needsWrap = false;
        }
        int visible;
        if ((GfxUtil.linesPerPage = maxHeight / Actionable.font.getHeight()) <= GfxUtil.wrappedLines.size()) {
            visible = GfxUtil.linesPerPage;
            GfxUtil.overflowLines = GfxUtil.wrappedLines.size() - visible;
        }
        else {
            // Every line fits, so all are drawn and overflowLines becomes 0.
            visible = GfxUtil.wrappedLines.size();
            GfxUtil.overflowLines = GfxUtil.wrappedLines.size() - visible;
        }
        for (int j = 0; j < visible; ++j) {
            // Reads element j + scrollOffset, so scrollOffset must not exceed overflowLines or
            // elementAt throws ArrayIndexOutOfBoundsException.
            drawTextShadow(graphics, (String)GfxUtil.wrappedLines.elementAt(j + GfxUtil.scrollOffset), x, y + j * Actionable.font.getHeight(), shadowColor, textColor, anchor);
        }
    }

    /**
     * Call this before drawWrappedText shows a different text; it also returns to the first page.
     */
    public static final void resetWrap() {
        GfxUtil.needsWrap = true;
        GfxUtil.wrappedLines = null;
        GfxUtil.scrollOffset = 0;
    }

    /**
     * Draws the string in the shadow colour one pixel left, up, right and down, then once in the
     * text colour on top. The graphics colour is left at textColor.
     */
    public static final void drawTextShadow(final Graphics graphics, final String text, final int x, final int y, final int shadowColor, final int textColor, final int anchor) {
        graphics.setColor(shadowColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Loads the images once; the flag prevents reloading on later calls.
     */
    public static final void loadImages() {
        if (GfxUtil.resourcesPending) {
            GfxUtil.iconImages[0] = new ImageSprite(25, (byte)0);
            GfxUtil.iconImages[1] = new ImageSprite(14, (byte)0);
            GfxUtil.iconImages[2] = new ImageSprite(1, (byte)0);
            GfxUtil.iconImages[3] = new ImageSprite(20, (byte)0);
            GfxUtil.iconImages[4] = new ImageSprite(10, (byte)0);
            GfxUtil.iconImages[5] = new ImageSprite(28, (byte)0);
            // Also fills GameCanvas.effectFrames, so that array must already exist when this first
            // runs.
            GameCanvas.effectFrames[0] = new ImageSprite(33, (byte)0);
            GameCanvas.effectFrames[1] = new ImageSprite(18, (byte)0);
            GameCanvas.effectFrames[2] = new ImageSprite(9, (byte)0);
            GameCanvas.effectFrames[3] = new ImageSprite(27, (byte)0);
            GameCanvas.effectFrames[4] = new ImageSprite(16, (byte)0);
            GameCanvas.effectFrames[5] = new ImageSprite(3, (byte)0);
            GfxUtil.bidStrip = new ImageSprite(32, (byte)0);
            GfxUtil.landlordMarker = new ImageSprite(8, (byte)0);
            GfxUtil.cursorFrames[0] = new ImageSprite(30, (byte)0);
            GfxUtil.cursorFrames[1] = new ImageSprite(17, (byte)0);
            GfxUtil.cursorFrames[2] = new ImageSprite(6, (byte)0);
            GfxUtil.resourcesPending = false;
        }
    }

    /**
     * Copies the width×height region at (srcX, srcY) of image to (x, y). The clip limits output to
     * the target rectangle, and the image is shifted by the source offset: with srcX 40 and x 100
     * the image is drawn at 60, so column 40 lands at 100.
     */
    public static final void drawClippedImage(final Graphics graphics, final Image image, final int x, final int y, final int width, final int height, final int srcX, final int srcY) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, 20);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Draws the sprite with its bottom edge centred on (x, y): half the width to the left, the
     * full height above.
     */
    public static final void drawCard(final Graphics graphics, final int index, final int x, final int y) {
        GameScreen.sprites[index].drawFrame(graphics, x - (GameScreen.sprites[index].width >> 1), y - GameScreen.sprites[index].height, GameScreen.sprites[index].width, GameScreen.sprites[index].height, 0, 0);
    }

    /**
     * Each frames row gives the source position in [1] and [2] and the size in [3] and [4]; the
     * frame is drawn bottom-centred on (x, y).
     */
    public static final void drawSpriteFrame(final Graphics graphics, final Image image, final int frame, final short[][] frames, final int x, final int y) {
        drawClippedImage(graphics, image, x - (frames[frame][3] >> 1), y - frames[frame][4], frames[frame][3], frames[frame][4], frames[frame][1], frames[frame][2]);
    }

    /**
     * State 2 draws iconImages[4] at anchor 17 (TOP|HCENTER). Other states draw half of
     * iconImages[5], bottom-centred, with source x state * width / 2: the left half for state 0
     * and the right half for state 1.
     */
    public static final void drawChip(final Graphics graphics, final int x, final int y, final int state) {
        if (state == 2) {
            GfxUtil.iconImages[4].drawImage2(graphics, x, y, 17);
        }
        else {
            GfxUtil.iconImages[5].drawFrame(graphics, x - (GfxUtil.iconImages[5].width >> 2), y - GfxUtil.iconImages[5].height, GfxUtil.iconImages[5].width >> 1, GfxUtil.iconImages[5].height, state * GfxUtil.iconImages[5].width >> 1, 0);
        }
    }

    /**
     * Draws a card bottom-centred on (x, y) over the iconImages[0] background. Codes below 52
     * split into rank card / 4 and suit card % 4 (card 21 gives rank 5, suit 1), which choose the
     * rank and suit glyphs. Code 52 takes the right half of iconImages[3] and code 53 the left
     * half; codes 54 and above draw nothing.
     */
    public static void drawTile(final Graphics graphics, final int card, final int x, final int y) {
        final int rank = card >> 2;
        final int suit = card % 4;

        int rankY;
        // Even suits read rank glyphs from source row 9 of iconImages[1], odd suits from row 0.
        if (suit % 2 == 0) {
            rankY = 9;
        }
        else {
            rankY = 0;
        }

        final int left = x - (GfxUtil.iconImages[0].width >> 1);
        final int top = y - GfxUtil.iconImages[0].height;
        if (card < 54) {
            GfxUtil.iconImages[0].drawImage2(graphics, left, top, 20);
            if (card < 52) {
                GfxUtil.iconImages[1].drawFrame(graphics, left + 3, top + 3, Actionable.rankFrames[rank][2], Actionable.rankFrames[rank][3], Actionable.rankFrames[rank][0], rankY);
                GfxUtil.iconImages[2].drawFrame(graphics, left + 1, top + 13, Actionable.suitFrames[suit][2], Actionable.suitFrames[suit][3], Actionable.suitFrames[suit][0], Actionable.suitFrames[suit][1]);
            }
            else if (card == 52) {
                GfxUtil.iconImages[3].drawFrame(graphics, left, top, GfxUtil.iconImages[3].width >> 1, GfxUtil.iconImages[3].height, GfxUtil.iconImages[3].width >> 1, 0);
            }
            else if (card == 53) {
                GfxUtil.iconImages[3].drawFrame(graphics, left, top, GfxUtil.iconImages[3].width >> 1, GfxUtil.iconImages[3].height, 0, 0);
            }
        }
    }

    /**
     * Fills randomSlots[0] and [1] with differing values in 0..range-1, using a fresh Random
     * rather than rng; unusedArg is never read. If the second draw equals the first, slot steps
     * back and that slot is drawn again, so range must be at least 2 for the loop to end.
     */
    public static final void pickTwoDistinct(int unusedArg, final int range) {
        final Random random = new Random();
        for (int slot = 0; slot < 2; slot++) {
            GfxUtil.randomSlots[slot] = Math.abs(random.nextInt() % range);
            for (int prev = 0; prev < slot; prev++) {
                if (GfxUtil.randomSlots[0] == GfxUtil.randomSlots[1]) {
                    slot--;
                    break;
                }
            }
        }
    }

    /**
     * bannerWidth adds the width of piece [2] twice to piece [3], matching drawBanner, which uses
     * only those two pieces.
     */
    public static final void loadBanners() {
        GfxUtil.bannerImages[0] = new ImageSprite(5, (byte)0);
        GfxUtil.bannerImages[1] = new ImageSprite(24, (byte)0);
        GfxUtil.bannerImages[2] = new ImageSprite(13, (byte)0);
        GfxUtil.bannerImages[3] = new ImageSprite(0, (byte)0);
        GfxUtil.bannerWidth = (GfxUtil.bannerImages[2].width << 1) + GfxUtil.bannerImages[3].width;
    }

    /**
     * Piece [2] is drawn through drawFlipped at x, piece [3] follows it, and piece [2] is drawn
     * plainly after that, so one image serves both ends.
     */
    public static final void drawBanner(final Graphics graphics, final int x, final int y) {
        GfxUtil.bannerImages[2].drawFlipped(graphics, x, y, 0);
        GfxUtil.bannerImages[3].drawImage2(graphics, x + GfxUtil.bannerImages[2].width, y, 0);
        GfxUtil.bannerImages[2].drawImage2(graphics, x + GfxUtil.bannerImages[2].width + GfxUtil.bannerImages[3].width, y, 0);
    }

    /**
     * fillPolygon of DirectGraphics takes an ARGB colour, so the alpha byte of fillColor applies
     * to the fill. The outline then uses plain Graphics, whose drawRect covers width+1 by height+1
     * pixels.
     */
    public static final void drawBox(final Graphics graphics, final int x, final int y, final int width, final int height, final int fillColor, final int borderColor) {
        DirectUtils.getDirectGraphics(graphics).fillPolygon(new int[] { x, x + width, x + width, x }, 0, new int[] { y, y, y + height, y + height }, 0, 4, fillColor);
        graphics.setColor(borderColor);
        graphics.drawRect(x, y, width, height);
    }
}
