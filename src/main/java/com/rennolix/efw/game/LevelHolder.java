package com.rennolix.efw.game;

import com.rennolix.efw.manager.EMidlet;

import java.util.Hashtable;

/**
 * The levels of game.xml and the one being played. Setting the current level tells the user
 * canvas through levelChanged.
 */
public class LevelHolder {

    private static final LevelHolder INSTANCE = new LevelHolder();
    private Hashtable levels = new Hashtable();
    private int currentLevel;

    public static LevelHolder getInstance() {
        return INSTANCE;
    }

    private LevelHolder() {
    }

    public void addLevel(Level level) {
        levels.put(new Integer(level.getId()), level);
    }

    public Level getLevel(int id) {
        return (Level) levels.get(new Integer(id));
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        EMidlet.getInstance().getUserCanvas().levelChanged(currentLevel);
    }
}
