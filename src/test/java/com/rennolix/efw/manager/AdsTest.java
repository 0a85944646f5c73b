/*
 * Tests the ad and game-mode managers against a local HTTP server. That server answers every path
 * ending in .png with a fixed image and every other path with a fixed adlist. Class setup routes
 * the JVM's HTTP traffic to it through the JDK proxy properties before the game starts, so the ads
 * loaded at startup come from it. All tests share one GameModeHandler and its ads Vector, and
 * several clear that vector first. The mode tests build fresh handlers by reflection so that each
 * lookup runs again.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import valroNo.GameDriver;

/**
 * Ads, in ADVERTISEMENT mode. The game's fixed ad address reaches a server of this test
 * through the proxy setting, as it reaches the stand-in in stubs/ when the game is run.
 */
public class AdsTest {

    static final String ADLIST = "<adlist><text_ad><alive_time>60</alive_time><text_ad_text>Text ad</text_ad_text>"
            + "<text_ad_link>www.example.com</text_ad_link></text_ad><image_ad><alive_time>60</alive_time>"
            + "<image_ad_src>http://ads.adserver.example/ad.png</image_ad_src><image_ad_link>example.com/i</image_ad_link>"
            + "</image_ad></adlist>";
    /**
     * Served for any path ending in .png; menuShowsTheServersAds expects the image ad's data to
     * become an Image once this body is fetched.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1,
        0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 'w', 'S', (byte) 0xde, 0, 0, 0, 12, 'I', 'D', 'A', 'T', 8, (byte) 0xd7,
        99, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0, 0, 0, 3, 1, 1, 0, 24, (byte) 0xdd, (byte) 0x8d, (byte) 0xb0, 0, 0, 0,
        0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', '`', (byte) 0x82};

    /**
     * The shared singleton, taken only after the game has started.
     */
    static GameModeHandler handler;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The choice rests only on the path suffix, so both the adlist request and the image
            // fetch are answered whatever host they name.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? PNG : ADLIST.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before GameDriver.start, so they are already in place when the game makes its first
        // ad request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        // start(jad) only starts a MIDlet when none is running; if another test class started one
        // first, that MIDlet and its jad are reused.
        GameDriver.start("ads.jad");
        handler = GameModeHandler.getInstance();
    }

    /**
     * Builds an ad by hand, so getAd can be tested without the server; deadAdIsNeverReturned uses
     * alive time 0 for expired ads and 1000 for a live one.
     */
    private static Advertisement ad(int aliveTime, Object data) {
        Advertisement ad = new Advertisement();
        ad.setAliveTime(aliveTime);
        ad.setAdData(data);
        return ad;
    }

    @Test
    public void menuShowsTheServersAds() throws Exception {
        // Polls up to 100 × 50 ms = 5 s until both ads are in the list and the active menu screen
        // shows one.
        for (int i = 0; i < 100 && (handler.getSize() < 2 || GameDriver.screen().getAd() == null); i++) {
            Thread.sleep(50);
        }
        assertEquals(GameModeHandler.ADVERTISEMENT, handler.getMode());
        assertNotNull(GameDriver.screen().getAd());
        // The image ad's picture arrives by a second request after the list, so its data is polled
        // separately until it is set.
        Advertisement image = (Advertisement) handler.ads.elementAt(1);
        for (int i = 0; i < 100 && image.getAdData() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Text ad", ((Advertisement) handler.ads.elementAt(0)).getAdData());
        assertTrue(image.getAdData() instanceof Image);
    }

    @Test
    public void readAdStringReadsTextAndImageAds() {
        // Clearing first puts the two parsed ads at indexes 0 and 1.
        handler.ads.removeAllElements();
        AdXmlReader.getInstance().readAdString(ADLIST);
        assertEquals(2, handler.getSize());
        Advertisement text = (Advertisement) handler.ads.elementAt(0);
        Advertisement image = (Advertisement) handler.ads.elementAt(1);
        assertEquals(Advertisement.TEXT_AD, text.getAdType());
        assertEquals("Text ad", text.getAdData());
        assertEquals("http://www.example.com", text.getAddress());
        assertEquals(60, text.getAliveTime());
        assertEquals(Advertisement.IMAGE_AD, image.getAdType());
        assertEquals("http://example.com/i", image.getAddress());
    }

    @Test
    public void failedRequestAddsMoreGames() throws Exception {
        // A request to port 1 on loopback is expected to fail. The loop waits up to 5 s for an
        // entry to appear and for loading to end, then checks that the entry is the "More Games"
        // ad.
        handler.loadAds("http://127.0.0.1:1/adrequest.jsp");
        for (int i = 0; i < 100 && (handler.getSize() == 0 || handler.loadingAds); i++) {
            Thread.sleep(50);
        }
        assertEquals("More Games", ((Advertisement) handler.ads.elementAt(0)).getAdData());
        assertFalse("a failed request ends loading", handler.loadingAds);
    }

    @Test
    public void deadAdIsNeverReturned() {
        // Holds the MIDlet's monitor for the whole test, the same lock GameDriver takes around
        // every direct call into the game.
        synchronized (EMidlet.getInstance()) {
            handler.ads.removeAllElements();
            Advertisement alive = ad(1000, "alive");
            handler.addAdvertisement(ad(0, "dead"));
            handler.addAdvertisement(alive);
            handler.addAdvertisement(ad(0, "dead too"));
            // With the parse time 5 s in the past, the ads with alive time 0 are expired and the
            // one with 1000 is not, as the assertions that follow require.
            AdXmlReader.getInstance().parseTime = System.currentTimeMillis() - 5000;
            // Twenty calls all return the live ad, and the size is 1 afterwards, so getAd removed
            // both dead ads instead of only skipping them.
            for (int i = 0; i < 20; i++) {
                assertSame(alive, handler.getAd());
            }
            assertEquals(1, handler.getSize());
            handler.ads.removeAllElements();
            handler.addAdvertisement(ad(0, "dead"));
            // With false, isAlive reports the ad dead but leaves it in the list.
            assertFalse(handler.isAlive((Advertisement) handler.ads.elementAt(0), false));
            assertEquals("kept without cleanIfDead", 1, handler.getSize());
            // While loadingAds is set, getAd returns null, yet it still drops the dead ad, so the
            // size falls to 0.
            handler.loadingAds = true;
            assertNull(handler.getAd());
            assertEquals(0, handler.getSize());
        }
    }

    @Test
    public void modeComesFromStoredRecordThenProperty() throws Exception {
        EMidlet midlet = EMidlet.getInstance();
        Properties original = midlet.properties;
        RecordHandler records = RecordHandler.getInstance();
        try {
            // The "Mode" record is written to the game's own store and closed before a new handler
            // reads it. Record "f" gives FULL; once the record is cleared, the mode falls back to
            // the MIDlet's properties.
            records.openRecordStore(midlet.getGameRecName());
            records.saveRecord(new KeyValuePair("Mode", "f"));
            records.closeRecordStore();
            assertEquals(GameModeHandler.FULL, newHandler().getMode());
            records.openRecordStore(midlet.getGameRecName());
            records.clearRecord("Mode");
            records.closeRecordStore();
            assertEquals(GameModeHandler.ADVERTISEMENT, newHandler().getMode());
            // Overriding the properties shows the fallback: "d" gives DEMO and "f" gives FULL.
            midlet.properties = mode(midlet, "d");
            assertEquals(GameModeHandler.DEMO, newHandler().getMode());
            midlet.properties = mode(midlet, "f");
            assertEquals(GameModeHandler.FULL, newHandler().getMode());
        } finally {
            // Restores the shared MIDlet's properties even when an assertion fails, since later
            // tests use the same instance.
            midlet.properties = original;
        }
    }

    @Test
    public void recordHandlerUpdatesAndClearsOneKey() {
        // Saving an existing key replaces its value, so four saves leave three keys with "a" at
        // "3". An empty value is kept as "", and clearRecord removes only "a".
        RecordHandler records = RecordHandler.getInstance();
        records.openRecordStore("JBtest");
        records.saveRecord(new KeyValuePair("a", "1"));
        records.saveRecord(new KeyValuePair("b", "2"));
        records.saveRecord(new KeyValuePair("a", "3"));
        records.saveRecord(new KeyValuePair("c", ""));
        assertEquals(3, records.getNumOfRecords());
        assertEquals("", records.getRecord("c").getValue());
        assertEquals("3", records.getRecord("a").getValue());
        records.clearRecord("a");
        assertNull(records.getRecord("a"));
        assertEquals("2", records.getRecord("b").getValue());
        records.closeRecordStore();
    }

    /**
     * A Properties whose getMode returns the given letter, used to drive the property fallback.
     */
    private static Properties mode(EMidlet midlet, final String mode) {
        return new Properties(midlet) {
            public String getMode() {
                return mode;
            }
        };
    }

    /**
     * Calls the constructor by reflection, bypassing getInstance, so each mode check sees what a
     * newly built handler settles on.
     */
    private static GameModeHandler newHandler() throws Exception {
        Constructor constructor = GameModeHandler.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (GameModeHandler) constructor.newInstance();
    }
}
