package com.rennolix.efw.text;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the fonts that game.xml names.
 */
public class TextWriter {

    private static final TextWriter INSTANCE = new TextWriter();
    private Hashtable fonts = new Hashtable();
    private Hashtable colors = new Hashtable();
    private Font font;
    private int color;

    public static TextWriter getInstance() {
        return INSTANCE;
    }

    private TextWriter() {
    }

    /**
     * The first font added becomes the current one.
     */
    public void addFont(String name, Font newFont, int newColor) {
        fonts.put(name, newFont);
        colors.put(newFont, new Integer(newColor));
        if (font == null) {
            setFont(newFont);
        }
    }

    public Font getFont(String name) {
        return (Font) fonts.get(name);
    }

    /**
     * A null font, one that game.xml does not name, leaves the current font.
     */
    public void setFont(Font newFont) {
        if (newFont != null) {
            font = newFont;
            color = ((Integer) colors.get(newFont)).intValue();
        }
    }

    public void drawText(Graphics g, String text, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
