package com.rennolix.efw.manager;

import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.ScreenHolder;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The Midlet class is the abstract base class for a multi-platform game. This
 * is the topmost component in a game system. The class definition is the maximal
 * feature set that the game jar file offers.
 *
 *
 */
public abstract class EMidlet extends MIDlet {

    /**
     * Assigned in startApp, so getInstance returns null before the platform starts the midlet.
     */
    private static EMidlet instance;
    InternalCanvas canvas;
    InternalProcessor processor;
    EGameCanvas userCanvas;
    Settings settings;
    Properties properties;
    //şİMDİKİ OYUN NUMARASINI UID tutacak
    int gameId;
    //oyunun record store adıdır
    String gameRecName;
    String efwVersion;
    String gameVersion;
    int demoDuration;

    public EMidlet() {
    }

    /**
     * Order matters. Properties must exist before config.xml is read, and the canvas must exist
     * before KeyCodeAdapter gets it. Menu and game XML are read after the canvas thread starts.
     */
    public final void startApp() {
        //statik instance'a bu midleti atıyoruz
        instance = this;
        // A platform resume keeps the canvas, its thread and the files already read, and shows
        // the pause menu.
        if (processor != null) {
            canvas.setPaused(false);
            pauseGame(true);
            return;
        }

        // Platform bilgilerini alıyoruz.
        properties = new Properties(this);

        GameXmlReader reader = new GameXmlReader(this);

        try {
            reader.readConfigXml(this);
            //record store adını JB prefixi ve oyun numarasından oluşturuyoruz
            gameRecName = new StringBuffer("JB").append(gameId).toString();
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            //xml bulunamadı
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            // A NullPointerException here is taken to mean config.xml was not found under /res.
            ex.printStackTrace();
        }

        //mainCanvasımızı oluşturuyoruz.
        canvas = new InternalCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();

        //şu anda aktif olan canvası tutuyoruz.
        //keyin hangisinden olacağını buluyoruz
        KeyCodeAdapter.getInstance().setCanvas(canvas);

        try {
            //menu ve game xml'lerini okuyoruz.
            reader.readMenuXml();
            reader.readGameXml(this);
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        startGame();
    }

    /**
     * Runs once all three files are read: Settings, start(), the first menu screen and the
     * processor.
     */
    private void startGame() {
        settings = new Settings();
        settings.load();
        start();
        ScreenHolder.getInstance().setActiveScreenId(ScreenHolder.getInstance().getFirstScreenId());
        processor = new InternalProcessor(this);
    }
    
    public final void pauseApp() {
        // processor and canvas must both be set before the platform pauses the midlet.
        processor.setPaused(true);
        canvas.setPaused(true);
        pause();
    }

    public final void destroyApp(boolean unconditional) {
        //oyun işlemlerinin yok edilmesi
        //settings kaydediliyor
        destroyGame();
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public String getGameRecName() {
        return this.gameRecName;
    }

    public void pauseGame(boolean paused) {
        // Switches to the pause menu screen whatever the value of paused.
        ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
        processor.setPaused(paused);
    }

    public final boolean isGamePaused() {
        // With no processor, either before start or after destroyGame, the game counts as paused.
        if (processor != null) {
            return processor.isPaused();
        } else {
            return true;
        }
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public Settings getSettings() {
        return settings;
    }

    public Properties getProperties() {
        return properties;
    }

    public EGameCanvas getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(EGameCanvas userCanvas) {
        this.userCanvas = userCanvas;
    }

    void destroyGame() {
        // destroy() and settings.save() run only while a processor exists. Clearing it afterwards
        // makes repeated calls do nothing.
        if (processor != null) {
            processor.setPaused(true);
            processor.kill();
            destroy();
            //ayarları kaydediyoruz
            settings.save();
        }
        processor = null;
    }
}
