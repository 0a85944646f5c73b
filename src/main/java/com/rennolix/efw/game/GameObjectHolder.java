/*
 * One shared list for the objects of the current level. Objects are only appended, and clearAll
 * drops them all at once; nothing here reads them back.
 */
package com.rennolix.efw.game;

import java.util.Vector;

/**
 * Keeps the objects of the level being played.
 */
public class GameObjectHolder {

    private static final GameObjectHolder INSTANCE = new GameObjectHolder();
    private Vector gameObjects = new Vector();

    public static GameObjectHolder getInstance() {
        return INSTANCE;
    }

    private GameObjectHolder() {
    }

    public void addGameObject(Object gameObject) {
        gameObjects.addElement(gameObject);
    }

    public void clearAll() {
        gameObjects.removeAllElements();
    }
}
