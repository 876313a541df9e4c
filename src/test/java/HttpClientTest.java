import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpClientTest {

    @Test
    public void getSendsTheQueryPostTheFormBodyAndBothReturnTheBody() throws Exception {
        TestGame.start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // answers with what it received: method, query, Content-Length and body
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Length") + " "
                    + new String(exchange.getRequestBody().readAllBytes())).getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
        String[] para = {"a=1", "b=2"};

        assertEquals("GET a=1&b=2 null ", HttpClient.sendRequest(url, para, (byte) 0));
        assertEquals("POST null 7 a=1&b=2", HttpClient.sendRequest(url, para, (byte) 1));
        server.stop(0);
        assertEquals("-1", HttpClient.sendRequest(url, para, (byte) 0));
    }
}
