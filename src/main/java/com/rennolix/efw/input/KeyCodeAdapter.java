/*
 * Shared by the canvas key handlers, which pass every raw key code through adaptKeyCode before
 * using it. The canvas given to setCanvas resolves game actions, so it must be set before the
 * first key that is not a digit, star, pound or soft key arrives.
 */
package com.rennolix.efw.input;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns device key codes into the framework's own: digits 0-9 are 200-209, '*' 210, '#' 211,
 * left soft key 212, right soft key 213, and the game actions up, down, left, right and fire
 * 221-225. Any other key keeps its device code.
 */
public class KeyCodeAdapter {

    public static final int LEFT_SOFT_KEY = 212;
    public static final int RIGHT_SOFT_KEY = 213;
    public static final int UP_KEY = 221;
    public static final int DOWN_KEY = 222;
    public static final int LEFT_KEY = 223;
    public static final int RIGHT_KEY = 224;
    public static final int FIRE_KEY = 225;
    private static final KeyCodeAdapter INSTANCE = new KeyCodeAdapter();
    private GameCanvas canvas;

    public static KeyCodeAdapter getInstance() {
        return INSTANCE;
    }

    private KeyCodeAdapter() {
    }

    public void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public GameCanvas getAdaptorCanvas() {
        return canvas;
    }

    public int adaptKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes (48 to 57), so '7' (55) becomes 200 + 55
            // - 48 = 207.
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 210;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 211;
        }
        // Digits, star, pound and soft keys are matched before game actions, so a device that also
        // maps '2' to UP still yields 202 here; MenuScreen accepts both 221 and 202 for up.
        if (keyCode == -6) {
            return LEFT_SOFT_KEY;
        }
        if (keyCode == -7) {
            return RIGHT_SOFT_KEY;
        }
        // 0 matches no game action, so a code the canvas rejects with IllegalArgumentException
        // falls to the default branch and is returned unchanged.
        int gameAction = 0;
        try {
            gameAction = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException ex) {
        }
        switch (gameAction) {
            case Canvas.UP:
                return UP_KEY;
            case Canvas.DOWN:
                return DOWN_KEY;
            case Canvas.LEFT:
                return LEFT_KEY;
            case Canvas.RIGHT:
                return RIGHT_KEY;
            case Canvas.FIRE:
                return FIRE_KEY;
            default:
                return keyCode;
        }
    }
}
