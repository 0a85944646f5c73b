package com.rennolix.efw.io;

import com.rennolix.efw.util.StringEx;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds one RecordStore at a time. Every method except openRecordStore uses recordStore, so a
 * store must have been opened first. Records are stored as "key|value" text.
 */
public class RecordHandler {

    private static final RecordHandler INSTANCE = new RecordHandler();
    private RecordStore recordStore;

    // saf singleton yapısı
    public static RecordHandler getInstance() {
        return INSTANCE;
    }

    private RecordHandler() {
    }

    //rs açıyoruz
    public void openRecordStore(String name) {
        try {
            // Passing true creates the store if it does not exist yet. On failure the stack trace
            // is printed and recordStore keeps whatever it held before.
            recordStore = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    //rsı kapatıyoruz
    public void closeRecordStore() {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    //dışarıdan gelen verinin key'ini tutan recordu bulacağız
    //saveRecord'dan çağırıyoruz güncellesin diye
    private void updateRecord(KeyValuePair record) {
        try {
            // Every record whose first field equals the key is overwritten, not just the first
            // match.
            RecordEnumeration recEnum = recordStore.enumerateRecords(null, null, false);
            while (recEnum.hasNextElement()) {
                int recordId = recEnum.nextRecordId(); //rec id                    
                byte[] recData = recordStore.getRecord(recordId); //rec data                    
                String[] result = StringEx.split(new String(recData), "|"); //key ve value'yu ayırıyoruz
                if (record.getKey().equals(result[0])) { //eşitlik kontrolü                
                    // The new bytes come from KeyValuePair.toString(), so that output must keep
                    // the "key|value" form that the split here and in getAllRecords expects.
                    byte[] rec = record.toString().getBytes();
                    //rec id'deki rec'u rec ile değiştirdik
                    recordStore.setRecord(recordId, rec, 0, rec.length);
                }                                
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    //id'si id'ye eşit olan rec'se,o rec'u siliyoruz
    public void clearRecord(String id) {
        try {
            RecordEnumeration recEnum = recordStore.enumerateRecords(null, null, false);
            while (recEnum.hasNextElement()) {
                int recordId = recEnum.nextRecordId(); //recordun id'si   
                byte[] recData = recordStore.getRecord(recordId); //recordun data'sı                    
                String[] result = StringEx.split(new String(recData), "|"); //name value yapıyor ayırmış oluyor
                // Deletes every record with this key, so duplicate keys are all removed.
                if (id.equals(result[0])) { //id param ile keyvaluepair' in keyi aynı ise
                    //recordstordaki bu id'li recordu siliyoruz
                    recordStore.deleteRecord(recordId);
                }                                
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    //bütün rec'leri siliyor
    public void clearRecords() {
        try {
            RecordEnumeration recEnum = recordStore.enumerateRecords(null, null, false);
            while (recEnum.hasNextElement()) {
                int recordId = recEnum.nextRecordId(); //recordun id'si                
                //bu recordu siliyoruz                
                recordStore.deleteRecord(recordId);                
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    //parametre olarak gelen keyvaluepair'ı rec olarak kaydediyoruz
    public void saveRecord(KeyValuePair record) {
        KeyValuePair[] records = null;
        boolean available = true;

        // The whole store is read first only to decide between updating and adding. An existing
        // key costs a second pass in updateRecord.
        records = getAllRecords();

        //gelen rec zaten kayıtlımı diye bi kontrol yapıyoruz
        for (int i = 0; i < records.length; i++) {
            if (records[i].getKey().equals(record.getKey())) {
                //gelen keyvalue zaten varsa onu güncelliyoruz
                updateRecord(record);

                available = false; //artık güncelledik
                break;
            }

        }
        //burda gelen rec daha önce kullanılmamış bu yüzden ekliyoruz.
        if (available) {
            //eğer kullanılmamış ise keyvaluepair'ı byte dizisine çeviriyoruz
            byte[] rec = record.toString().getBytes();
            try {
                //byte dizisini record store'a ekliyoruz
                recordStore.addRecord(rec, 0, rec.length);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    //record array olarak gelen KeyValuePair'ları tek tek saveRecord'a göndererek buraya kaydediyoruz.
    public void saveRecords(KeyValuePair[] recordArray) {
        // Saves from the last element to the first. If two pairs share a key, the one with the
        // lower index is saved last and its value is kept.
        for (int i = recordArray.length - 1; i >= 0; i--) {
            saveRecord(recordArray[i]);
        }
    }

    //key'i id olan rec'u arıyoruz, yoksa null dönüyoruz
    public KeyValuePair getRecord(String id) {
        KeyValuePair[] records = getAllRecords();
        for (int i = 0; i < records.length; i++) {
            // Slots can be null because getAllRecords sizes its array before enumerating.
            if (records[i] != null) {
                if (records[i].getKey().equals(id)) {
                    return records[i];
                }
            }
        }
        return null;
    }

    //RSdaki tüm recordları dönüyoruz
    public KeyValuePair[] getAllRecords() {
        int i = 0;
        KeyValuePair[] recordSet = null;

        try {
            //recordset'de array yapıyoruz lokal olanı.
            recordSet = new KeyValuePair[recordStore.getNumRecords()];
            //enumerate edilmeye başlıyoruz burdan
            RecordEnumeration recEnum = recordStore.enumerateRecords(null, null, false);
            while (recEnum.hasNextElement()) {
                int recordId = recEnum.nextRecordId();
                byte[] recData = recordStore.getRecord(recordId);
                String[] result = StringEx.split(new String(recData), "|");
                // Each record must contain a "|" followed by a value, because result[1] is read
                // here.
                recordSet[i] = new KeyValuePair(result[0], result[1]);
                i++;
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        //recordları return ediyoruz.
        return recordSet;
    }

    //KAÇ RECORD OLDUĞUNU ÖĞRENİYORUZ
    public int getNumOfRecords() {
        // Returns 0 when the store cannot be queried.
        int size = 0;
        try {
            size = recordStore.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return size;
    }

}
