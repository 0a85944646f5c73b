package com.rennolix.efw.ui;

import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.ActionAdapter;

import java.util.Vector;

/**
 * A labelled menu entry; fire runs its actions in the order menu.xml gives them.
 */
public class MenuItem extends ActionAdapter {

    private String label;
    private Vector actions = new Vector();

    public MenuItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void addAction(int actionType, Action action) {
        actions.addElement(action);
    }

    public void actionPerformed() {
        for (int i = 0; i < actions.size(); i++) {
            ((Action) actions.elementAt(i)).doAction();
        }
    }
}
