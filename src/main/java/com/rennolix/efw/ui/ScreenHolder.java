package com.rennolix.efw.ui;

import java.util.Hashtable;

/**
 * The menu screens of menu.xml. The first one read is shown at start; while a level is played no
 * screen is active.
 */
public class ScreenHolder {

    private static final ScreenHolder INSTANCE = new ScreenHolder();
    private Hashtable screens = new Hashtable();
    private String firstScreenId;
    private MenuScreen activeScreen;

    public static ScreenHolder getInstance() {
        return INSTANCE;
    }

    private ScreenHolder() {
    }

    public void addScreen(MenuScreen screen) {
        if (firstScreenId == null) {
            firstScreenId = screen.getId();
        }
        screens.put(screen.getId(), screen);
    }

    public String getFirstScreenId() {
        return firstScreenId;
    }

    public MenuScreen getActiveScreen() {
        return activeScreen;
    }

    /**
     * A null id leaves the menus.
     */
    public void setActiveScreenId(String id) {
        if (activeScreen != null) {
            activeScreen.onClose();
        }
        activeScreen = id == null ? null : (MenuScreen) screens.get(id);
        if (activeScreen != null) {
            activeScreen.onShown();
        }
    }
}
