/*
 * Thin wrappers over getAppProperty on the midlet given at construction, each reading one fixed
 * attribute from the application descriptor or manifest. Values come back as raw strings, so flags
 * such as isopera must be compared as text.
 */
package com.rennolix.efw.manager;

/**
 * The platform's application properties; each getter is null when the property is absent.
 */
public class Properties {

    private EMidlet midlet;

    public Properties(EMidlet midlet) {
        this.midlet = midlet;
    }

    public String getMode() {
        return midlet.getAppProperty("mode");
    }

    public String getPlatform() {
        return midlet.getAppProperty("platform");
    }

    public String getUserAgent() {
        return midlet.getAppProperty("ua");
    }

    public String getPartner() {
        return midlet.getAppProperty("partner");
    }

    public String getXxx() {
        return midlet.getAppProperty("xxx");
    }

    public String getLang() {
        return midlet.getAppProperty("lang");
    }

    public String getIsOpera() {
        return midlet.getAppProperty("isopera");
    }
}
