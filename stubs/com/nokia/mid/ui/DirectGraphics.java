/*
 * Stand-in for the Nokia UI API that Nokia phones supply (com.nokia.mid.ui), which no registry
 * serves. Only the members the game calls; DirectUtils draws them through MIDP 2.0 Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int ROTATE_180 = 180;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);

    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
