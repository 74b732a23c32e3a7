/*
 * Starts the game: the constructor creates the shared GameCanvas, caches the Display and starts a
 * thread whose run loop asks the canvas to repaint about every TIME milliseconds. startApp shows
 * the canvas, but the thread is already running from the constructor, so repaint requests can
 * begin before the canvas is on screen. destroyApp clears the screen and reports the MIDlet
 * destroyed.
 */
package com.torrezo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GfxUtil;

public class GameMIDlet extends MIDlet implements Runnable{
    public static GameCanvas m_canvas;
    final static int TIME = 0x64;
    private static Display m_display;
    public GameMIDlet(){
        super();
        m_canvas = new GameCanvas(this);
        m_display = Display.getDisplay(this);
        new Thread(this).start();
    }
    
    protected final void pauseApp() {
    }
    
    protected final void startApp(){
        if (m_display == null){
            m_display = Display.getDisplay(this);
        }
        m_display.setCurrent(m_canvas);
    }
    
    protected final void destroyApp(boolean flag){
        m_display.setCurrent(null);
        notifyDestroyed();
    }
    
    public final void run(){
        try {
        	long time,end;
        	
            time = System.currentTimeMillis();
            while(true){
                // keep at most one repaint per TIME milliseconds
                if((end = (System.currentTimeMillis() - time)) < TIME) {
                    // end is the time since the last repaint request, so the sleep tops it up to
                    // TIME; for example, 30 ms elapsed gives a 70 ms sleep.
                    Thread.sleep(TIME - end);
                }
                m_canvas.repaint();
                time = System.currentTimeMillis();
            }
        } catch (Exception e) {
            GfxUtil.logError(e);
        }
    }
}
