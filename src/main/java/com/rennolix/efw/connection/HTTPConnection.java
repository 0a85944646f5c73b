/*
 * Fetches a URL on a new thread for each request: askRemoteText and askRemoteImage both go through
 * ask, whose thread reads the whole response body with read and then decodes it as UTF-8 text or
 * builds an Image from it. The result goes to the subclass's abstract callback on that background
 * thread, not the UI thread. Any Throwable from the read, the decoding or the callback itself
 * reaches the error listener, or is printed if none is set. Each call has its own thread, so
 * answers to several calls can arrive in any order.
 */
package com.rennolix.efw.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Asks a remote address for text or an image on a thread of its own and hands the answer to
 * onTextReceived or onImageReceived. A failure goes to the error listener.
 */
public abstract class HTTPConnection {

    /**
     * Read by each request thread only when it fails; null means failures are just printed, so set
     * it before asking.
     */
    private IErrorListener errorListener;

    public abstract void onTextReceived(String text);

    public abstract void onImageReceived(Image image);

    public void setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void askRemoteText(String url) {
        ask(url, false);
    }

    public void askRemoteImage(String url) {
        ask(url, true);
    }

    private void ask(final String url, final boolean image) {
        new Thread(new Runnable() {

            public void run() {
                try {
                    byte[] data = read(url);
                    if (image) {
                        onImageReceived(Image.createImage(data, 0, data.length));
                    } else {
                        onTextReceived(new String(data, "UTF-8"));
                    }
                } catch (Throwable throwable) {
                    if (errorListener != null) {
                        errorListener.errorRaised(throwable);
                    } else {
                        throwable.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the connection and throws unless the status is 200. It then copies the body into
     * memory 1024 bytes at a time until read returns -1 and returns the bytes. The finally block
     * closes the stream if it was opened and closes the connection in every case, including when
     * the status check throws.
     */
    private byte[] read(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        InputStream in = null;
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }
}
