/*
 * Writes a JAD whose licence attributes point at a local server that answers every request with
 * "INVALID", then starts the game with it. The test checks that exactly one request goes out with
 * the user and password as a form body, that licenseStatus settles at 2, that the painted screen
 * reads "Not licensed" and that gameState stays 0. After userKey is set to "License-Missing", a
 * direct run of LicenseChecker sends nothing and keeps status 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class LicenceTest {

    @Test
    public void aRefusingServerLeavesTheGameUnlicensedAndAMissingAttributeSendsNothing() throws Exception {
        // A Vector is used because the server's handler thread appends to it while the test thread
        // reads it.
        Vector bodies = new Vector();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.addElement(new String(exchange.getRequestBody().readAllBytes()));
            // The length 7 matches the bytes of "INVALID".
            exchange.sendResponseHeaders(200, 7);
            OutputStream out = exchange.getResponseBody();
            out.write("INVALID".getBytes());
            out.close();
        });
        server.start();
        File jad = File.createTempFile("licence", ".jad");
        FileWriter writer = new FileWriter(jad);
        writer.write("MIDlet-Name: WarriorPrince\nMIDlet-Vendor: WarriorPrince\nMIDlet-Version: 1.0\n"
                + "MIDlet-1: WarriorPrince,,WarriorPrince\nLicense-User: someone\nLicense-Password: secret\n"
                + "License-Server: http://127.0.0.1:" + server.getAddress().getPort() + "/license\n");
        writer.close();

        GameCanvas game = TestGame.start(jad.getPath());
        // waitFor polls up to 200 times at 50 ms, so this fails after about 10 seconds.
        TestGame.waitFor(() -> game.licenseStatus == 2);
        assertEquals(1, bodies.size());
        String body = (String) bodies.elementAt(0);
        // Only the ends of the body are fixed here, since the app_id value between them is not set
        // by the test.
        assertTrue(body, body.startsWith("License-User=someone&app_id=") && body.endsWith("License-Password=secret"));
        StringBuffer screen = new StringBuffer();
        // This Graphics collects each string the canvas draws, one per line, so the screen text
        // can be searched.
        game.paint(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                screen.append(text).append('\n');
            }
        });
        assertTrue(screen.toString(), screen.indexOf("Not licensed") >= 0);
        assertEquals(0, game.gameState);

        game.userKey = "License-Missing";
        // run is called on this thread, so the check is finished when it returns.
        new LicenseChecker(game).run();
        assertEquals(2, game.licenseStatus);
        // The count is still 1, so the missing attribute sent no request.
        assertEquals(1, bodies.size());
        server.stop(0);
    }
}
