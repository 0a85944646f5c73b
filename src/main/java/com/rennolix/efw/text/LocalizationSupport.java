/*
 * Reads the messages file on the first getMessage call and keeps the table in a static field for
 * the rest of the run. The whole file is read before any line is parsed, so if reading fails the
 * table stays empty and every key comes back as itself.
 */
package com.rennolix.efw.text;

import com.rennolix.efw.util.StringEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Messages from /res/messages.txt, one "key=value" line each, read in UTF-8.
 */
public class LocalizationSupport {

    private static Hashtable messages;

    private LocalizationSupport() {
    }

    /**
     * An unknown key is returned as it is.
     */
    public static String getMessage(String key) {
        if (messages == null) {
            messages = load("/res/messages.txt");
        }
        String message = (String) messages.get(key);
        return message == null ? key : message;
    }

    private static Hashtable load(String path) {
        Hashtable table = new Hashtable();
        try {
            InputStream in = LocalizationSupport.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[512];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            in.close();
            // Splits on '\n' only; a '\r' left by CRLF line ends is removed by the trim below.
            String[] lines = StringEx.split(new String(out.toByteArray(), "UTF-8"), "\n");
            for (int i = 0; i < lines.length; i++) {
                int equals = lines[i].indexOf('=');
                // equals > 0 skips lines with no '=' and lines that start with one; only the first
                // '=' splits, so "a=b=c" maps a to "b=c".
                if (equals > 0) {
                    table.put(lines[i].substring(0, equals).trim(), lines[i].substring(equals + 1).trim());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return table;
    }
}
