package com.rennolix.efw.manager;

import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.ui.ScreenHolder;

/**
 * Ticks the user canvas every tick duration while no menu screen is active and the game is not
 * paused.
 */
class InternalProcessor implements Runnable {

    private EMidlet midlet;
    private volatile boolean paused;
    private volatile boolean alive = true;

    InternalProcessor(EMidlet midlet) {
        this.midlet = midlet;
        new Thread(this).start();
    }

    public void run() {
        while (alive) {
            EGameCanvas userCanvas = midlet.getUserCanvas();
            if (!paused && ScreenHolder.getInstance().getActiveScreen() == null) {
                synchronized (midlet) {
                    userCanvas.tick();
                }
            }
            try {
                Thread.sleep(userCanvas.getTickDuration());
            } catch (InterruptedException ex) {
            }
        }
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Ends the thread and cancels the game's timers.
     */
    void kill() {
        alive = false;
        TimerHolder.getInstance().clearAll();
    }
}
