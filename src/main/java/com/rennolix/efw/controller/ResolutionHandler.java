/*
 * Holds two sizes shared across the game: the physical canvas size, set by InternalCanvas at
 * creation and on resize, and the game's design resolution, set from config.xml by GameXmlReader.
 * The canvas uses the second to centre and clip each frame.
 */
package com.rennolix.efw.controller;

/**
 * Screen size is the canvas size; current size is the game resolution from config.xml.
 */
public class ResolutionHandler {

    private static final ResolutionHandler INSTANCE = new ResolutionHandler();
    /**
     * All four stay 0 until their setter runs, so reads made before the canvas exists or before
     * config.xml is read give 0.
     */
    private int screenWidth;
    private int screenHeight;
    private int currentWidth;
    private int currentHeight;

    public static ResolutionHandler getInstance() {
        return INSTANCE;
    }

    private ResolutionHandler() {
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setCurrentSize(int width, int height) {
        currentWidth = width;
        currentHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }
}
