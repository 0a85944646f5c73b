/*
 * A LayerManager subclass with only an empty constructor, so it behaves exactly like LayerManager.
 */
package com.rennolix.efw.game;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The game's LayerManager.
 */
public class EFLayerManager extends LayerManager {

    public EFLayerManager() {
    }
}
