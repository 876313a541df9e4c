// Stand-in for the licence server, which can't be had here: a small HTTP server on localhost that
// prints each request with its body and always refuses (it never answers the game's word for yes).
// Run: java stubs/LicenseServer.java PORT
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class LicenseServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] answer = "REFUSED".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.out.println("licence stand-in refusing on port " + args[0]);
    }
}
