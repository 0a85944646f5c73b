package com.rennolix.efw.game;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;

/**
 * One level of game.xml.
 */
public class Level {

    private int id;
    private int currentScore;

    public Level(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * Keeps the score under "scorelevel" plus the id when it beats the stored one, and saves the
     * settings.
     */
    public void saveLevelInfo() {
        Settings settings = EMidlet.getInstance().getSettings();
        String key = "scorelevel" + id;
        int stored = 0;
        try {
            stored = Integer.parseInt(settings.get(key));
        } catch (Exception ex) {
        }
        if (currentScore > stored) {
            settings.add(new KeyValuePair(key, Integer.toString(currentScore)));
        }
        settings.save();
    }
}
