/*
 * Holds the settings in an in-memory Hashtable. load fills it from the record store and save
 * writes each entry back, each one opening and closing the store around its work. Changes made
 * with add stay in memory until save runs, and load adds to the entries already held without
 * removing any.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The game's settings, kept as "key|value" records in the store getGameRecName().
 */
public class Settings {

    private Hashtable values = new Hashtable();

    Settings() {
    }

    void load() {
        RecordHandler handler = RecordHandler.getInstance();
        handler.openRecordStore(EMidlet.getInstance().getGameRecName());
        KeyValuePair[] records = handler.getAllRecords();
        handler.closeRecordStore();
        for (int i = 0; i < records.length; i++) {
            // Null entries from the handler are skipped; for a key that appears twice, the later
            // record wins.
            if (records[i] != null) {
                values.put(records[i].getKey(), records[i].getValue());
            }
        }
    }

    public String get(String key) {
        return (String) values.get(key);
    }

    public void add(KeyValuePair pair) {
        values.put(pair.getKey(), pair.getValue());
    }

    public void save() {
        RecordHandler handler = RecordHandler.getInstance();
        handler.openRecordStore(EMidlet.getInstance().getGameRecName());
        Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            handler.saveRecord(new KeyValuePair(key, get(key)));
        }
        handler.closeRecordStore();
    }
}
