/*
 * Tests HttpClient.sendRequest against servers on the loopback address. The first test uses an
 * HttpServer that echoes the method, query, Content-Length header and body. With mode byte 0 the
 * parameters arrive joined by '&' as the query, and with mode 1 they arrive as a POST body. Once
 * the server is stopped, the call returns "-1". The second test answers a raw socket with a 404
 * and checks that the client then closes its side of the connection.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpClientTest {

    @Test
    public void getSendsTheQueryPostTheFormBodyAndBothReturnTheBody() throws Exception {
        // TestGame.start runs the MIDlet in the emulator before HttpClient is called.
        TestGame.start();
        // Port 0 lets the system pick a free port, which is read back for the URL.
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

        // A GET carries no Content-Length, so getFirst gives null and the body is empty, which
        // leaves the trailing space.
        assertEquals("GET a=1&b=2 null ", HttpClient.sendRequest(url, para, (byte) 0));
        // "a=1&b=2" is 7 bytes, so Content-Length is 7, and the query is null because the
        // parameters went into the body.
        assertEquals("POST null 7 a=1&b=2", HttpClient.sendRequest(url, para, (byte) 1));
        server.stop(0);
        // With the server stopped, the connection fails and sendRequest reports it as "-1".
        assertEquals("-1", HttpClient.sendRequest(url, para, (byte) 0));
    }

    @Test
    public void aFailingRequestClosesItsConnection() throws Exception {
        TestGame.start();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String[] answer = new String[1];
            // The request runs on its own thread because this thread plays the server, and its
            // result comes back through the one-element array.
            Thread request = new Thread(() -> answer[0] = HttpClient.sendRequest(
                    "http://127.0.0.1:" + server.getLocalPort() + "/check", new String[0], (byte) 0));
            request.start();
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request headers up to the blank line that ends them.
                while (!in.readLine().isEmpty()) {
                }
                socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nno".getBytes());
                request.join(5000);
                assertEquals("-1", answer[0]);
                // a connection kept open would block here until the timeout
                socket.setSoTimeout(2000);
                // Only end of stream gives -1, so this passes only if the client closed the
                // socket.
                assertEquals(-1, in.read());
            }
        }
    }
}
