/*
 * Caches images loaded from resource paths in one shared table, so each path is decoded once and
 * later calls get the same Image object.
 */
package com.rennolix.efw.controller;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads each image resource once and keeps it.
 */
public class ImageHandler {

    private static final ImageHandler INSTANCE = new ImageHandler();
    private Hashtable images = new Hashtable();

    public static ImageHandler getInstance() {
        return INSTANCE;
    }

    private ImageHandler() {
    }

    /**
     * A path that fails to load is printed and gives null; nothing is stored for it, so each later
     * call tries again.
     */
    public Image getImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (IOException ex) {
                System.out.println("Image not found: " + path);
            }
        }
        return image;
    }
}
