/*
 * Declares eight callbacks with no return values; MenuItem defines addAction and actionPerformed
 * with these signatures to store Actions and run them.
 */
package com.rennolix.efw.manager;

/**
 * Receives the events of a screen element.
 */
public interface IActionListener {

    public void addAction(int actionType, Action action);

    public void actionPerformed();

    public void onSelected();

    public void onDeselected();

    public void onValueChange(String newValue);

    public void onShown();

    public void onClose();

    public void onAnimationTimeChange();
}
