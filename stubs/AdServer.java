/*
 * Stand-in for the game's ad server, which is not rebuilt here: a plain JDK HTTP server.
 * GET /adrequest.jsp answers an adlist with one text ad and one image ad, in the form that
 * AdXmlReader reads; GET /adimage.png serves the image ad's picture, a flat colour.
 * The game asks a fixed address; the emulator JVM's http.proxyHost/http.proxyPort send that
 * request here. Start: java stubs/AdServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adrequest.jsp", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String xml = "<adlist>"
                    + "<text_ad><alive_time>60</alive_time><text_ad_text>Stand-in text ad</text_ad_text>"
                    + "<text_ad_link>www.example.com</text_ad_link></text_ad>"
                    + "<image_ad><alive_time>60</alive_time><image_ad_src>http://" + host + "/adimage.png</image_ad_src>"
                    + "<image_ad_link>http://www.example.com</image_ad_link></image_ad>"
                    + "</adlist>";
            System.out.println("ad request " + exchange.getRequestURI());
            send(exchange, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/adimage.png", exchange -> {
            BufferedImage image = new BufferedImage(150, 24, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 24; y++) {
                for (int x = 0; x < 150; x++) {
                    image.setRGB(x, y, 0x20A040);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        });
        server.start();
        System.out.println("ad stand-in on port " + port);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
