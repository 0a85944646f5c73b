package com.rennolix.efw.util;

import java.util.Vector;

/**
 * String helpers missing from CLDC.
 */
public class StringEx {

    private StringEx() {
    }

    /**
     * Splits at every occurrence of separator. Empty fields are kept, the last one too, so
     * "key|" gives {"key", ""}.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int index = text.indexOf(separator);
        while (index != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
            index = text.indexOf(separator, start);
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
