package com.rennolix.efw.manager;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.ui.ScreenHolder;

/**
 * A named action with one parameter: OPENMENU shows the screen named by the parameter,
 * SETCURRENTLEVEL leaves the menus and sets the level, resume leaves the pause menu and exit ends
 * the game. The source is the object that raised it.
 */
public class Action {

    private String type;
    private String parameter;

    public Action(Object source, String type, String parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public void doAction() {
        EMidlet midlet = EMidlet.getInstance();
        if (type.equals("OPENMENU")) {
            ScreenHolder.getInstance().setActiveScreenId(parameter);
        } else if (type.equals("SETCURRENTLEVEL")) {
            ScreenHolder.getInstance().setActiveScreenId(null);
            LevelHolder.getInstance().setCurrentLevel(Integer.parseInt(parameter));
        } else if (type.equals("resume")) {
            ScreenHolder.getInstance().setActiveScreenId(null);
            midlet.processor.setPaused(false);
            midlet.resume();
        } else if (type.equals("exit")) {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
    }
}
