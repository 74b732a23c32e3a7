/*
 * Stand-in for the Nokia UI API that Nokia phones supply (com.nokia.mid.ui), which no registry
 * serves. getDirectGraphics wraps a MIDP 2.0 Graphics and draws through it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                // Only a manipulation of exactly ROTATE_180 rotates in this stub; any other value,
                // including flips or combined flags, draws the image unchanged, whereas Nokia's
                // DirectGraphics applies those too.
                int transform = manipulation == ROTATE_180 ? Sprite.TRANS_ROT180 : Sprite.TRANS_NONE;
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                        anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            }

            // Fills the polygon (even-odd rule) in an ARGB colour, alpha blended over what is there.
            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
                for (int i = 0; i < nPoints; i++) {
                    left = Math.min(left, xPoints[i] + xOffset);
                    right = Math.max(right, xPoints[i] + xOffset);
                    top = Math.min(top, yPoints[i] + yOffset);
                    bottom = Math.max(bottom, yPoints[i] + yOffset);
                }
                int width = right - left, height = bottom - top;
                if (width <= 0 || height <= 0) {
                    return;
                }
                int[] rgb = new int[width * height];
                for (int row = 0; row < height; row++) {
                    double py = top + row + 0.5;
                    for (int col = 0; col < width; col++) {
                        double px = left + col + 0.5;
                        boolean inside = false;
                        for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                            double xi = xPoints[i] + xOffset, yi = yPoints[i] + yOffset;
                            double xj = xPoints[j] + xOffset, yj = yPoints[j] + yOffset;
                            if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) {
                                inside = !inside;
                            }
                        }
                        rgb[row * width + col] = inside ? argbColor : 0;
                    }
                }
                g.drawRGB(rgb, 0, width, left, top, width, height, true);
            }
        };
    }
}
