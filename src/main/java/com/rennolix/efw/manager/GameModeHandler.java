package com.rennolix.efw.manager;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.connection.IErrorListener;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Controls the game mode. There are 3 modes available;DEMO, FULL and ADVERTISEMENT
 * modes.
 *
 *
 */
public class GameModeHandler {

    /**
     * Holder idiom: the handler is built on the first getInstance call. Its constructor opens the
     * store named by getGameRecName and reads the MIDlet properties, so startApp must have run
     * first.
     */
    private static class GameModeHandlerHolder {

        private static final GameModeHandler INSTANCE = new GameModeHandler();
    }
    public static final int DEMO = 0;
    public static final int FULL = 1;
    public static final int ADVERTISEMENT = 2;
    private static final Random RANDOM = new Random();
    //modlarımız
    int mode;
    int selected;
    boolean focused;
    //bunlar region bilgisi için
    String region;
    Vector ads;
    //sunucudan gelen reklam xml'i
    String adXML;
    //reklam isteği devam ediyor mu kontrolü
    boolean loadingAds;
    //url for requesting for user specific ads
    String xml_url = "http://ads.adserver.example/adrequest.jsp";

    public static GameModeHandler getInstance() {
        return GameModeHandlerHolder.INSTANCE;
    }

    /**
     * Mode priority: a stored "Mode" record with value "f" wins. Otherwise the Properties mode
     * decides: "f" gives FULL, "d" gives DEMO, and null or any other value gives ADVERTISEMENT.
     */
    private GameModeHandler() {
        //selected 0
        selected = 0;
        //focused'ımız false
        focused = false;
        //henüz reklam isteği yok
        loadingAds = false;
        //recordunu aldık
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        //Mode key'i ile tutulan recordu alıyoruz
        KeyValuePair modePair = RecordHandler.getInstance().getRecord("Mode");
        //recordumuzu kapatıyoruz
        RecordHandler.getInstance().closeRecordStore();
        //recordun null olmadığını ve valuesunu kontrol ediyoruz
        if (modePair != null && modePair.getValue().equals("f")) {
            //kayıtlı mod full ise modumuz full olmuş oluyor
            mode = FULL;
        } else if (EMidlet.getInstance().getProperties().getMode() == null) {
            //property'de mod yoksa reklamlı mod
            mode = ADVERTISEMENT;
        } else if (EMidlet.getInstance().getProperties().getMode().equals("f")) {
            mode = FULL;
        } else if (EMidlet.getInstance().getProperties().getMode().equals("d")) {
            mode = DEMO;
        } else {
            mode = ADVERTISEMENT;
        }
        //reklam isteği url'ini parametrelerle oluşturuyoruz
        StringBuffer tempUrl = new StringBuffer(xml_url).append("?");
        // Any platform other than "j2me" or "J2ME" is sent as it is; null or either of those is
        // sent as "j2me".
        if (EMidlet.getInstance().getProperties().getPlatform() != null
                && !EMidlet.getInstance().getProperties().getPlatform().equals("j2me")
                && !EMidlet.getInstance().getProperties().getPlatform().equals("J2ME")) {
            tempUrl.append("platform=").append(EMidlet.getInstance().getProperties().getPlatform());
        } else {
            tempUrl.append("platform=j2me");
        }

        //midp ve cldc sürümlerinin son 3 karakterini alıyoruz
        String midp = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters, for example "MIDP-2.0" becomes "2.0". Each property
        // must have at least three characters.
        midp = midp.substring(midp.length() - 3, midp.length());
        tempUrl.append("&midp=").append(midp);
        String cldc = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        cldc = cldc.substring(cldc.length() - 3, cldc.length());
        tempUrl.append("&cldc=").append(cldc);
        tempUrl.append("&w=").append(ResolutionHandler.getInstance().getCurrentWidth());
        tempUrl.append("&h=").append(ResolutionHandler.getInstance().getCurrentHeight());
        if (EMidlet.getInstance().getProperties().getUserAgent() != null) {
            //telefonun ua bilgisini ekliyoruz
            tempUrl.append("&ua=").append(EMidlet.getInstance().getProperties().getUserAgent());
        }
        if (EMidlet.getInstance().getProperties().getPartner() != null) {
            tempUrl.append("&partner=").append(EMidlet.getInstance().getProperties().getPartner());
        }
        if (EMidlet.getInstance().getProperties().getXxx() != null) {
            tempUrl.append("&xxx=").append(EMidlet.getInstance().getProperties().getXxx());
        }
        if (EMidlet.getInstance().getProperties().getLang() != null) {
            tempUrl.append("&lang=").append(EMidlet.getInstance().getProperties().getLang());
        }
        if (EMidlet.getInstance().getProperties().getIsOpera() != null) {
            tempUrl.append("&isopera=").append(EMidlet.getInstance().getProperties().getIsOpera());
        }
        // uid uses the same "JB"+gameId form as the record store name.
        tempUrl.append("&uid=JB").append(EMidlet.getInstance().gameId);
        //oluşturduğumuz url'i atıyoruz.
        xml_url = tempUrl.toString();
        ads = new Vector();
    }

    public boolean isLoadingAds() {
        return loadingAds;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    //index'teki reklamı dönüyor
    private Advertisement getAd(int id) {
        // Returns null on an empty list. Otherwise id must be between 0 and size-1.
        if (this.getSize() == 0) {
            return null;
        }
        return (Advertisement) ads.elementAt(id);
    }

    /**
     * The old ads are dropped before the request is made. loadingAds stays true until
     * onTextReceived or the error listener runs.
     */
    public void loadAds(String url) {
        //eski reklamları siliyoruz
        this.ads.removeAllElements();
        this.ads = null;
        this.ads = new Vector();
        loadingAds = true;
        //gelen text'i reklam xml'i olarak parse ediyoruz
        HTTPConnection con = new HTTPConnection() {

            public void onTextReceived(String text) {
                if (text != null && !text.equals("")) {
                    adXML = text;
                    AdXmlReader.getInstance().readAdString(adXML);
                    loadingAds = false;
                } else {
                    loadingAds = false;
                }

            }

            public void onImageReceived(Image image) {
            }
        };

        //hata gelirse kendimiz "More Games" reklamını oluşturuyoruz.
        IErrorListener errorListener = new IErrorListener() {
            public void errorRaised(Throwable throwable) {
                // parseTime is reset so the fallback ad's lifetime counts from now. An alive time
                // of 6000 seconds is 100 minutes.
                AdXmlReader.getInstance().parseTime = System.currentTimeMillis();
                Advertisement ad = new Advertisement();
                ad.setAdType(Advertisement.TEXT_AD);
                ad.setAliveTime(6000);
                ad.setAdData("More Games");
                ad.setAddress("http://www.gamestudio.example");
                GameModeHandler.getInstance().addAdvertisement(ad);
                loadingAds = false;
            }
        };
        con.setErrorListener(errorListener);
        //remote URL den reklam xml'ini istiyoruz
        con.askRemoteText(url);
    }

    /**
     * Returns null while the list is empty and starts a load if none is running. A dead ad is
     * dropped and another one, or the reloaded list's, is returned in its place.
     */
    public Advertisement getAd() {
        //reklam yoksa
        if (this.getSize() == 0) {
            //istek devam etmiyorsa yeni istek gönderiyoruz
            if (!loadingAds) {
                loadAds(xml_url);
                return getAd();
            }

            return null;
        } else {
            int adIndex = 0;

            if (this.getSize() == 1) {
                adIndex = 0;
            } else {
                //rastgele bir reklam seçiyoruz
                adIndex = (RANDOM.nextInt() >>> 1) % this.getSize();
                if (adIndex < 0) {
                    adIndex = Math.abs(adIndex);
                }
            }
            long currentTime = System.currentTimeMillis();
            Advertisement tempAd = this.getAd(adIndex);
            //getAliveTime saniye, milisaniyeye çevirmek için 1000 ile çarpıyoruz
            if (currentTime - AdXmlReader.getInstance().parseTime > (tempAd.getAliveTime()) * 1000) {
                removeAdvertisement(tempAd);
                //kalan reklam var mı kontrol ediyoruz
                if (this.getSize() != 0) {
                    return getAd();
                } else {
                    //reklam kalmadı, yeniden istiyoruz
                    loadAds(xml_url);
                    return getAd();
                }
            }

            return tempAd;
        }
    }

    //reklam ekliyoruz
    void addAdvertisement(Advertisement ad) {
        ads.addElement(ad);
    }

    //reklam silmek için
    void removeAdvertisement(Advertisement ad) {
        ads.removeElement(ad);
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    //reklam sayısını döner
    public int getSize() {
        return this.ads.size();
    }

    //adın yaşayıp yaşamadığını öğrenmek için
    public boolean isAlive(Advertisement advertisement, boolean cleanIfDead) {
        // Alive only while strictly less than aliveTime*1000 ms have passed since parseTime. A
        // dead ad is removed from the list when cleanIfDead is set.
        if (System.currentTimeMillis() - AdXmlReader.getInstance().parseTime < (advertisement.getAliveTime()) * 1000) {
            return true;
        } else {
            if (cleanIfDead) {
                removeAdvertisement(advertisement);
            }
            return false;
        }
    }
}
