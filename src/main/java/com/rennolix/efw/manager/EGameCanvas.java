/*
 * Abstract game screen that a game subclasses: it must supply paint and tick, and it may override
 * the empty key, pointer and level hooks. Screen size and input capabilities are not stored here
 * but read on each call from shared framework singletons. The fields hold timing values and
 * centering and clipping flags, which get defaults in the constructor and are exposed through
 * getters and setters.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.input.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;

/**
 * The Game class is the abstract base class for a multi-platform game. This is
 * the topmost component in a game system. The class definition is the maximal
 * feature set that the game jar file offers. This class also represents the
 * main game presentation or the game screen that appears at the source of input
 * attention.
 *
 *
 */
public abstract class EGameCanvas {

    /**
     * Both default to 50; the setters store any int as given.
     */
    int paintDuration;
    int tickDuration;
    boolean paintOnPause;
    boolean autoCenterMenu;
    boolean autoCenterGame;
    /**
     * autoClip backs isAutoClipMenu and setAutoClipMenu, unlike the other flags, whose names match
     * their accessors.
     */
    boolean autoClip;
    boolean autoClipGame;

    public EGameCanvas() {
        paintDuration = 50;
        tickDuration = 50;
        paintOnPause = true;
        autoCenterMenu = true;
        autoCenterGame = true;
        autoClip = true;
        autoClipGame = true;
    }

    /**
     * Width and height come from ResolutionHandler rather than from a device canvas, so they
     * reflect the resolution that handler reports.
     */
    public int getWidth() {
        return ResolutionHandler.getInstance().getScreenWidth();
    }

    public int getHeight() {
        return ResolutionHandler.getInstance().getScreenHeight();
    }

    public boolean isAutoCenterMenu() {
        return autoCenterMenu;
    }

    public void setAutoCenterMenu(boolean autoCenter) {
        this.autoCenterMenu = autoCenter;
    }

    public boolean isAutoCenterGame() {
        return autoCenterGame;
    }

    public void setAutoCenterGame(boolean autoCenterGame) {
        this.autoCenterGame = autoCenterGame;
    }

    public boolean isAutoClipMenu() {
        return autoClip;
    }

    public void setAutoClipMenu(boolean autoClip) {
        this.autoClip = autoClip;
    }

    public boolean isAutoClipGame() {
        return autoClipGame;
    }

    public void setAutoClipGame(boolean autoClipGame) {
        this.autoClipGame = autoClipGame;
    }

    public int getPaintDuration() {
        return paintDuration;
    }

    public void setPaintDuration(int paintDuration) {
        this.paintDuration = paintDuration;
    }

    public boolean isPaintOnPause() {
        return paintOnPause;
    }

    public void setPaintOnPause(boolean paintOnPause) {
        this.paintOnPause = paintOnPause;
    }

    public int getTickDuration() {
        return tickDuration;
    }

    public void setTickDuration(int tickDuration) {
        this.tickDuration = tickDuration;
    }

    public abstract void paint(Graphics g);

    /**
     * Key states are read from the canvas that KeyCodeAdapter holds, which EMidlet.startApp sets
     * to the same InternalCanvas the pointer queries use.
     */
    public int getKeyStates() {
        //KeyCodeAdapter'ın tuttuğu canvas'tan alıyoruz
        return KeyCodeAdapter.getInstance().getAdaptorCanvas().getKeyStates();
    }

    /**
     * Pointer and repeat capabilities query EMidlet's canvas, which exists only after startApp has
     * created it.
     */
    public boolean hasPointerEvents() {
        return EMidlet.getInstance().canvas.hasPointerEvents();
    }

    public boolean hasPointerMotionEvents() {
        return EMidlet.getInstance().canvas.hasPointerMotionEvents();
    }

    public boolean hasRepeatEvents() {
        return EMidlet.getInstance().canvas.hasRepeatEvents();
    }

    /**
     * Input and level hooks are empty, so a subclass overrides only the ones it handles.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void levelChanged(int newLevel) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }    

    /**
     * tick is the second method, with paint, that every subclass must supply.
     */
    public abstract void tick();
}
