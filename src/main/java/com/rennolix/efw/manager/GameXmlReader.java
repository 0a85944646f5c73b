/*
 * Parses three XML resources with a pull parser and writes the results into shared objects.
 * config.xml sets fields on the midlet and the game resolution, menu.xml builds MenuScreens into
 * ScreenHolder, and game.xml registers fonts with TextWriter and levels with LevelHolder. Each
 * reader walks its document only with nextTag and nextText, so the files must hold elements at
 * fixed depths with no text between them.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.Level;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.MenuItem;
import com.rennolix.efw.ui.MenuScreen;
import com.rennolix.efw.ui.ScreenHolder;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads /res/config.xml, /res/menu.xml and /res/game.xml. A missing file gives a
 * NullPointerException.
 */
class GameXmlReader {

    private EMidlet midlet;

    GameXmlReader(EMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Leaves the parser on the root start tag, so each reader's first nextTag reaches the root's
     * first child.
     */
    private KXmlParser open(String path) throws XmlPullParserException, IOException {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new InputStreamReader(midlet.getClass().getResourceAsStream(path), "UTF-8"));
        parser.nextTag();
        return parser;
    }

    /**
     * Children of the root are flat text elements, and unknown names are skipped once their text
     * is read. Width and height default to 0 and are applied only after the loop, so both must
     * come from this file.
     */
    void readConfigXml(EMidlet target) throws XmlPullParserException, IOException {
        KXmlParser parser = open("/res/config.xml");
        int width = 0;
        int height = 0;
        // nextText leaves the parser on the element's end tag, so the next nextTag reaches the
        // following sibling, or the root's end tag, which ends the loop.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String text = parser.nextText().trim();
            if (name.equals("gameid")) {
                // Non-numeric text throws NumberFormatException, which is unchecked and passes out
                // of this method.
                target.gameId = Integer.parseInt(text);
            } else if (name.equals("efwversion")) {
                target.efwVersion = text;
            } else if (name.equals("gameversion")) {
                target.gameVersion = text;
            } else if (name.equals("demoduration")) {
                target.demoDuration = Integer.parseInt(text);
            } else if (name.equals("width")) {
                width = Integer.parseInt(text);
            } else if (name.equals("height")) {
                height = Integer.parseInt(text);
            }
        }
        ResolutionHandler.getInstance().setCurrentSize(width, height);
    }

    /**
     * Screens hold items, items hold actions. Labels and titles are message keys.
     */
    void readMenuXml() throws XmlPullParserException, IOException {
        // Three nested loops follow the depth: screens under the root, items under a screen,
        // actions under an item. Each inner loop ends when nextTag returns its parent's end tag,
        // which leaves the outer loop ready to read its next sibling.
        KXmlParser parser = open("/res/menu.xml");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String title = parser.getAttributeValue(null, "title");
            // A missing title stays null, so paint draws no title; every item needs a label
            // attribute, because it is looked up as a message key.
            MenuScreen screen = new MenuScreen(parser.getAttributeValue(null, "id"),
                    title == null ? null : LocalizationSupport.getMessage(title),
                    parser.getAttributeValue(null, "background"));
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                MenuItem item = new MenuItem(LocalizationSupport.getMessage(parser.getAttributeValue(null, "label")));
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    // Type 0 is passed for every action; MenuItem ignores it and keeps the actions
                    // in document order.
                    item.addAction(0, new Action(item, parser.getAttributeValue(null, "type"),
                            parser.getAttributeValue(null, "param")));
                    // Action elements are empty, so this moves from the action's start tag to its
                    // end tag before the loop looks for the next action.
                    parser.nextTag();
                }
                screen.addItem(item);
            }
            ScreenHolder.getInstance().addScreen(screen);
        }
    }

    /**
     * Fonts and levels.
     */
    void readGameXml(EMidlet target) throws XmlPullParserException, IOException {
        KXmlParser parser = open("/res/game.xml");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("font")) {
                // Every font uses the system face and plain style. The size must be one of Font's
                // SIZE constants (0, 8 or 16), and the color is parsed as hex, so "FF0000" gives
                // 16711680.
                Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                        Integer.parseInt(parser.getAttributeValue(null, "size")));
                TextWriter.getInstance().addFont(parser.getAttributeValue(null, "name"), font,
                        Integer.parseInt(parser.getAttributeValue(null, "color"), 16));
            } else if (parser.getName().equals("level")) {
                LevelHolder.getInstance().addLevel(new Level(Integer.parseInt(parser.getAttributeValue(null, "id"))));
            }
            // Steps from a font or level start tag to its end tag, so these elements, and any
            // element with another name, must be empty.
            parser.nextTag();
        }
    }
}
