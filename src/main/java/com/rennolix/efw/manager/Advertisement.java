/*
 * Holds one advertisement's kind, content, link and lifetime; as an HTTPConnection it can receive
 * its own content, storing a fetched text or image as its data.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.connection.HTTPConnection;

import javax.microedition.lcdui.Image;

/**
 * Creates easily any advertisement viewer.
 *
 *
 */
public class Advertisement extends HTTPConnection {
    //Advertisement iki türde olabilir

    public static final int TEXT_AD = 0;
    public static final int IMAGE_AD = 1;
    //reklamın türünü, verisini, adresini ve yaşama süresini tutuyor.
    private int adType;
    private Object adData;
    private String address;
    /**
     * Seconds, counted from the parse time.
     */
    private int aliveTime;

    public Advertisement() {
    }

    public void setAdType(int type) {
        this.adType = type;
    }

    public int getAdType() {
        return this.adType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAliveTime() {
        return aliveTime;
    }

    public void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public Object getAdData() {
        return adData;
    }

    /**
     * The type follows the data: a String marks a text ad, and anything else, null included, marks
     * an image ad, overriding any earlier setAdType call.
     */
    public void setAdData(Object adData) {
        this.adData = adData;
        if (adData instanceof String) {
            setAdType(TEXT_AD);
        } else {
            setAdType(IMAGE_AD);
        }
    }

    /**
     * Unlike setAdData, these callbacks store the fetched content without changing adType.
     */
    public void onTextReceived(String text) {
        this.adData = text; //HTTP'den alınan text reklam
    }

    public void onImageReceived(Image image) {
        this.adData = image; //HTTP'den alınan image reklam
    }
}
