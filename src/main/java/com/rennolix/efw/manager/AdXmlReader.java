package com.rennolix.efw.manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * EFW's xml parser.
 *
 *
 */
class AdXmlReader {

    //tek bir objesini kullanacağımız için bunu kullandık
    private static final AdXmlReader INSTANCE = new AdXmlReader();
    //reklamların ne zaman parse edildiğini tutuyoruz, yaşam süresi buna göre hesaplanıyor
    public long parseTime;

    public static AdXmlReader getInstance() {
        return INSTANCE;
    }
    
    /**
     * Entered with the parser on a text_ad start tag and returns on its end tag. Every child must
     * be a text-only element because nextText is used. Unknown children are read and ignored.
     */
    private void readTextAd(KXmlParser parser) throws XmlPullParserException, IOException{
        
            Advertisement ad = new Advertisement();
            ad.setAdType(Advertisement.TEXT_AD);

            //text_ad tagı içinde iken dönüyoruz
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                //buraya geldiğinde gelen tagin ADINI alıyoruz.
                String name = parser.getName();
                //ADI aldıktan sonra onun VALUESUNU alıyoruz.
                String text = parser.nextText();
                //eğer bi start tag geldiyse gelen tagi ve değerini alıyoruz
                if (name.equals("alive_time")) {
                    // alive_time is in seconds; GameModeHandler multiplies it by 1000. A
                    // non-numeric value throws, and the catch in the calling method ends the whole
                    // list.
                    ad.setAliveTime(Integer.parseInt(text));
                } else if (name.equals("text_ad_text")) {
                    // Passing a String to setAdData also sets the type to TEXT_AD.
                    ad.setAdData(text);
                } else if (name.equals("text_ad_link")) {
                    if (text.indexOf("://") == -1) {
                        ad.setAddress(new StringBuffer("http://").append(text).toString());
                    } else {
                        ad.setAddress(text);
                    }
                }
            }
            //burda ADSimizi eklemiş oluyoruz.
            GameModeHandler.getInstance().addAdvertisement(ad);
        
    }
    
    private void readImageAd(KXmlParser parser) throws XmlPullParserException, IOException{
        
            Advertisement ad = new Advertisement();
            ad.setAdType(Advertisement.IMAGE_AD);

            while (parser.nextTag() != XmlPullParser.END_TAG) {
                String name = parser.getName();
                String text = parser.nextText();
                if (name.equals("alive_time")) {
                    ad.setAliveTime(Integer.parseInt(text));
                } else if (name.equals("image_ad_src")) {
                    // adData stays null until onImageReceived stores the image, so the ad is
                    // already in the list before it has an image.
                    ad.askRemoteImage(text);
                } else if (name.equals("image_ad_link")) {
                    if (text.indexOf("://") == -1) {
                        ad.setAddress(new StringBuffer("http://").append(text).toString());
                    } else {
                        ad.setAddress(text);
                    }
                }
            }            
            GameModeHandler.getInstance().addAdvertisement(ad);
    }

    //reklamları jar içindeki xml dosyasından okuyan metod.
    public void readAdXml(String xmlPath) {
        // xmlPath is a resource path inside the jar.
        KXmlParser parser;
        InputStreamReader reader = null;

        try {
            parser = new KXmlParser();
            //xml dosyasını alıyoruz.
            reader = new InputStreamReader(getClass().getResourceAsStream(xmlPath));
            parser.setInput(reader);
            //önce adlist tagine gidiyoruz
            parser.nextTag();
            //adlist tagi içinde dönüyoruz
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                //eğer birinin start tagi geldi ise kontrol edip o start tagine göre
                //  reklam ekliyoruz
                if (parser.getName().equals("text_ad")) {
                    this.readTextAd(parser);
                } else {
                    // Any element other than text_ad is read as an image ad.
                    this.readImageAd(parser);
                }
            }
            //ParseTimeımızı set ediyoruz (gameModeda parse edilme zamanını bilmezsek adları gosteremeyiz)
            parseTime = System.currentTimeMillis();
            parser.next();
        } catch (Exception ex) {
            // Any exception, including a missing resource, ends parsing. Ads added before the
            // failure stay in the list, and parseTime keeps its earlier value.
            ex.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    //bu da String alıp adlarımızı oluşturuyor
    public void readAdString(String stringToParse) {
        KXmlParser parser;

        try {
            parser = new KXmlParser();
            //stringi okuyabilmek için byte dizisine çeviriyoruz
            ByteArrayInputStream byteStream = new ByteArrayInputStream(stringToParse.getBytes());
            parser.setInput(new InputStreamReader(byteStream));
            //önce adlist tagine gidiyoruz
            parser.nextTag();
            //adlist tagi içinde dönüyoruz
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                //eğer birinin start tagi geldi ise kontrol edip o start tagine göre
                // reklam ekliyoruz
                if (parser.getName().equals("text_ad")) {
                    this.readTextAd(parser);
                } else {
                    this.readImageAd(parser);
                }
            }
            //parse zamanını set ediyoruz
            parseTime = System.currentTimeMillis();
            parser.next();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
