/*
 * Drawn by the canvas while it is the active screen and given that canvas's key presses and
 * releases. Presses move the selection with wrap-around, and a release of fire or digit 5 runs the
 * selected item's Actions. onShown resets the selection to the first item and drops the ad, so
 * each showing starts at the top and fetches an ad on its first paint. paint draws the background,
 * title, items and then the ad.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.manager.Advertisement;
import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.text.TextWriter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu of menu.xml: a title and items. Up and down move the selection, fire runs the selected
 * item on its release. In ADVERTISEMENT mode it shows one ad at its foot while it is shown.
 */
public class MenuScreen {

    private String id;
    private String title;
    private String background;
    private Vector items = new Vector();
    /**
     * Index into items, kept within 0 to size-1 by the modulo in keyPressed.
     */
    private int selected;
    private Advertisement ad;

    public MenuScreen(String id, String title, String background) {
        this.id = id;
        this.title = title;
        this.background = background;
    }

    public String getId() {
        return id;
    }

    public void addItem(MenuItem item) {
        items.addElement(item);
    }

    public int getSelected() {
        return selected;
    }

    public void onShown() {
        selected = 0;
        ad = null;
    }

    public void onClose() {
        ad = null;
    }

    public void keyPressed(int keyCode) {
        // 202 and 208 are the adapted digits 2 and 8. With 3 items, up from 0 gives (0 + 3 - 1) %
        // 3 = 2 and down from 2 gives 0.
        if (keyCode == KeyCodeAdapter.UP_KEY || keyCode == 202) {
            selected = (selected + items.size() - 1) % items.size();
        } else if (keyCode == KeyCodeAdapter.DOWN_KEY || keyCode == 208) {
            selected = (selected + 1) % items.size();
        }
    }

    /**
     * Fire runs the item when it is released, so the next screen does not find it held.
     */
    public void keyReleased(int keyCode) {
        // 205 is the adapted digit 5.
        if (keyCode == KeyCodeAdapter.FIRE_KEY || keyCode == 205) {
            ((MenuItem) items.elementAt(selected)).actionPerformed();
        }
    }

    public void paint(Graphics g, int width, int height) {
        Image image = background == null ? null : ImageHandler.getInstance().getImage(background);
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextWriter writer = TextWriter.getInstance();
        if (title != null) {
            writer.drawText(g, title, 20, 20);
        }
        for (int i = 0; i < items.size(); i++) {
            // Rows are 20 pixels apart from y = 60; the selected row's bar starts 2 pixels higher
            // and is 18 tall, so item 1 at y = 80 is shaded from 78 to 96.
            int y = 60 + i * 20;
            if (i == selected) {
                g.setColor(0x808080);
                g.fillRect(10, y - 2, width - 20, 18);
            }
            writer.drawText(g, ((MenuItem) items.elementAt(i)).getLabel(), 20, y);
        }
        paintAd(g, width, height);
    }

    private void paintAd(Graphics g, int width, int height) {
        GameModeHandler handler = GameModeHandler.getInstance();
        if (handler.getMode() != GameModeHandler.ADVERTISEMENT) {
            return;
        }
        // Keeps the current ad while the mode handler calls it alive, otherwise asks for another;
        // a null from getAd means no ad this frame.
        if (ad == null || !handler.isAlive(ad, true)) {
            ad = handler.getAd();
        }
        if (ad == null) {
            return;
        }
        Object data = ad.getAdData();
        if (data instanceof Image) {
            // Image ads are centred horizontally 2 pixels above the bottom; text ads start at x =
            // 10, 20 pixels above the bottom.
            g.drawImage((Image) data, width / 2, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (data instanceof String) {
            TextWriter.getInstance().drawText(g, (String) data, 10, height - 20);
        }
    }

    public Advertisement getAd() {
        return ad;
    }
}
