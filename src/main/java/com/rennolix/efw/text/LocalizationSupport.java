package com.rennolix.efw.text;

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
            String text = new String(out.toByteArray(), "UTF-8");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : '\n';
                if (c == '\n' || c == '\r') {
                    String line = buffer.toString();
                    int equals = line.indexOf('=');
                    if (equals > 0) {
                        table.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                    }
                    buffer.setLength(0);
                } else {
                    buffer.append(c);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return table;
    }
}
