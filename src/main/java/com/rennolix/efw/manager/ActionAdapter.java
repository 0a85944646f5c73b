/*
 * Implements IActionListener with every callback left empty, so a subclass overrides only the
 * events it needs, such as onSelected or onValueChange.
 */
package com.rennolix.efw.manager;

public class ActionAdapter implements IActionListener {

    public void addAction(int actionType, Action action) {
    }

    public void actionPerformed() {
    }

    public void onSelected() {
    }

    public void onDeselected() {
    }

    public void onValueChange(String newValue) {
    }

    public void onShown() {
    }

    public void onClose() {
    }

    public void onAnimationTimeChange() {
    }
}
