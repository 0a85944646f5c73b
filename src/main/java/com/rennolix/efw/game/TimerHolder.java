/*
 * One shared list of Timers so the game can stop them together; InternalProcessor.kill calls
 * clearAll.
 */
package com.rennolix.efw.game;

import java.util.Timer;
import java.util.Vector;

/**
 * Keeps the game's timers so that they can be cancelled together.
 */
public class TimerHolder {

    private static final TimerHolder INSTANCE = new TimerHolder();
    private Vector timers = new Vector();

    public static TimerHolder getInstance() {
        return INSTANCE;
    }

    private TimerHolder() {
    }

    public void addTimer(Timer timer) {
        timers.addElement(timer);
    }

    /**
     * Cancels each timer and then empties the list; a cancelled Timer cannot be scheduled again,
     * so fresh timers must be created and added.
     */
    public void clearAll() {
        for (int i = 0; i < timers.size(); i++) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
