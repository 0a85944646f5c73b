/*
 * Two threads meet here: the paint loop in run and the platform's event thread calling the key and
 * pointer handlers. Both take the midlet's monitor, as the processor's tick does, so drawing a
 * frame, handling an event and ticking never overlap. With a menu showing, a key press goes to
 * that menu. During play, the right soft key pauses the game and every other event goes to the
 * user canvas. Events that arrive before the processor exists are dropped.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.MenuScreen;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full-screen canvas. Its thread paints the active menu screen, or else the user canvas,
 * every paint duration, and it hands key and pointer events to the one of them that is shown.
 */
class InternalCanvas extends GameCanvas implements Runnable {

    private EMidlet midlet;
    /**
     * Set by other threads and read by the paint loop, hence volatile.
     */
    private volatile boolean paused;

    InternalCanvas(EMidlet midlet) {
        // false keeps key events flowing to keyPressed and the other handlers instead of
        // suppressing them in favour of getKeyStates.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
        // Records the physical size at creation; sizeChanged keeps it current if the display
        // changes, for example on rotation.
        ResolutionHandler.getInstance().setScreenSize(getWidth(), getHeight());
    }

    protected void sizeChanged(int width, int height) {
        ResolutionHandler.getInstance().setScreenSize(width, height);
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Runs while this is the midlet's canvas; a new start replaces it.
     */
    public void run() {
        // Compares against the midlet's current canvas on each pass, so assigning a new canvas
        // ends this thread within one sleep.
        while (midlet.canvas == this) {
            EGameCanvas userCanvas = midlet.getUserCanvas();
            // Skips drawing while paused unless there is no user canvas or it asks to paint on
            // pause; the sleep still runs, so the loop keeps polling.
            if (!paused || userCanvas == null || userCanvas.isPaintOnPause()) {
                Graphics g = getGraphics();
                synchronized (midlet) {
                    paintFrame(g, userCanvas);
                }
                // Copies the off-screen buffer to the display outside the lock, so event handlers
                // wait only for the drawing itself.
                flushGraphics();
            }
            try {
                // With no user canvas the loop waits 50 ms; otherwise the canvas sets the
                // interval, and 40 gives about 25 frames per second.
                Thread.sleep(userCanvas == null ? 50 : userCanvas.getPaintDuration());
            } catch (InterruptedException ex) {
            }
        }
    }

    private void paintFrame(Graphics g, EGameCanvas userCanvas) {
        // Clears the whole screen to black first, so the area outside the centred game area stays
        // black.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        MenuScreen screen = ScreenHolder.getInstance().getActiveScreen();
        if (screen == null && userCanvas == null) {
            return;
        }
        boolean center = true;
        boolean clip = true;
        if (userCanvas != null) {
            // Menus and play each have their own centring and clipping choice; without a user
            // canvas both default to true.
            center = screen != null ? userCanvas.isAutoCenterMenu() : userCanvas.isAutoCenterGame();
            clip = screen != null ? userCanvas.isAutoClipMenu() : userCanvas.isAutoClipGame();
        }
        int width = ResolutionHandler.getInstance().getCurrentWidth();
        int height = ResolutionHandler.getInstance().getCurrentHeight();
        // With a 240x320 screen and a 176x208 game area, x = 32 and y = 56; a game area larger
        // than the screen gives negative offsets.
        int x = center ? (getWidth() - width) / 2 : 0;
        int y = center ? (getHeight() - height) / 2 : 0;
        g.translate(x, y);
        if (clip) {
            // Applied after the translate, so anything drawn past the game area's width or height
            // is cut off.
            g.clipRect(0, 0, width, height);
        }
        if (screen != null) {
            screen.paint(g, width, height);
        } else {
            userCanvas.paint(g);
        }
        g.translate(-x, -y);
    }

    protected void keyPressed(int keyCode) {
        int code = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        synchronized (midlet) {
            if (midlet.processor == null) {
                return;
            }
            MenuScreen screen = ScreenHolder.getInstance().getActiveScreen();
            if (screen != null) {
                screen.keyPressed(code);
            } else if (code == KeyCodeAdapter.RIGHT_SOFT_KEY) {
                midlet.pauseGame(true);
            } else {
                try {
                    midlet.getUserCanvas().keyPressed(code);
                } catch (RuntimeException ex) {
                    // A fault in the game's handler must not end the platform's event thread.
                    ex.printStackTrace();
                }
            }
        }
    }

    protected void keyRepeated(int keyCode) {
        int code = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        synchronized (midlet) {
            if (playing()) {
                midlet.getUserCanvas().keyRepeated(code);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int code = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        synchronized (midlet) {
            if (playing()) {
                midlet.getUserCanvas().keyReleased(code);
            } else if (midlet.processor != null) {
                ScreenHolder.getInstance().getActiveScreen().keyReleased(code);
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        synchronized (midlet) {
            if (playing()) {
                midlet.getUserCanvas().pointerPressed(x, y);
            }
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (midlet) {
            if (playing()) {
                midlet.getUserCanvas().pointerDragged(x, y);
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (midlet) {
            if (playing()) {
                midlet.getUserCanvas().pointerReleased(x, y);
            }
        }
    }

    /**
     * Play means the processor exists and no menu screen is active; every handler except
     * keyPressed uses this test.
     */
    private boolean playing() {
        return midlet.processor != null && ScreenHolder.getInstance().getActiveScreen() == null;
    }
}
