/*
 * Sends one blocking HTTP request and returns the response body as a string. sendRequest joins the
 * para strings with "&". For a GET (type 0) it appends them to the URL after "?", and for a POST
 * (type 1) it sends them as a form-encoded body. It adds connection options on BlackBerry
 * platforms, then reads the whole response. Failures are returned as codes rather than thrown:
 * "-2" for a SecurityException and "-1" for any other exception.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public class HttpClient {

    /**
     * Each para entry is appended as given, so names and values must already be encoded. For a
     * type other than 0 or 1, the URL is opened unchanged and no request method is set.
     */
    public static String sendRequest(String url, String para[], byte type) {
        StringBuffer str = new StringBuffer();
        byte possData[] = null;
        HttpConnection http = null;
        InputStream is = null;
        OutputStream os = null;
        String res = "";
        int rc;

        switch (type) {
            case 0:
                for (int i = 0; i < para.length; i++) {
                    if (i == 0) {
                        str.append("?" + para[i]);
                    } else {
                        str.append("&" + para[i]);
                    }
                }
                // With an empty para array nothing is added and the URL stays unchanged.
                url = url + str.toString();
                break;
            case 1:
                for (int i = 0; i < para.length; i++) {
                    if (i == 0) {
                        str.append(para[i]);
                    } else {
                        str.append("&" + para[i]);
                    }
                }

                System.out.println("str" + str.toString());
                // getBytes uses the platform default encoding.
                possData = str.toString().getBytes();
                break;
        }
        String s = System.getProperty("microedition.platform").toLowerCase();
        // On platforms whose name starts with rim or blackberry, connection options including
        // interface=wifi are appended to the URL.
        if (s.startsWith("rim") || s.startsWith("blackberry")) {
            url = url + ";EndToEndRequired;deviceside=false;ConnectionType=mds-public;interface=wifi";
        }
        System.out.println("URL : " + url);
        try {
            http = (HttpConnection) Connector.open(url);
            switch (type) {
                case 0:
                    http.setRequestMethod(HttpConnection.GET);
                    http.setRequestProperty("charset", "utf-8");
                    break;
                case 1:
                    http.setRequestMethod(HttpConnection.POST);
                    http.setRequestProperty("charset", "utf-8");
                    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Content-Length is the byte count of the encoded body, set before the output
                    // stream is opened.
                    http.setRequestProperty("Content-Length", Integer.toString(possData.length));
                    os = ((OutputConnection) http).openOutputStream();
                    os.write(possData);
                    break;
            }
            // The response code is only logged; the body is read whatever the status is.
            rc = http.getResponseCode();
            System.out.println("Response Code : " + rc);
            is = ((InputConnection) http).openInputStream();
            StringBuffer sb = new StringBuffer();
            System.out.println("Response Data");
            System.out.println("---------------------------------------------------------");
            DataInputStream dis = new DataInputStream(is);
            int ch;
            // Each byte becomes one char, so multi-byte UTF-8 characters are not decoded.
            while ((ch = dis.read()) != -1) {
                sb.append((char) ch);
            }
            System.out.println(sb.toString());
            res = sb.toString();
            System.out.println("---------------------------------------------------------");
        } catch (SecurityException se) {
            res = "-2";
            System.out.println("Error in SecurityException: " + se.toString());
        } catch (IOException e) {
            res = "-1";
            System.out.println("Error in IOException: " + e.toString());
        } catch (Exception e) {
            res = "-1";
            System.out.println("Error in send: " + e.toString());
        } finally {
            // each in its own try, so one failing close leaves the others to run
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (http != null) {
                    http.close();
                }
            } catch (IOException e) {
            }
        }
        return res;
    }
}
