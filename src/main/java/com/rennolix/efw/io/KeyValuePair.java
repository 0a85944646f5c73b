/*
 * Key and value strings that Settings passes to and from the record handler; toString joins them
 * with '|', for example "scorelevel3|120".
 */
package com.rennolix.efw.io;

/**
 * One record of a record store, written as "key|value".
 */
public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return new StringBuffer(key).append("|").append(value).toString();
    }
}
