/*
 * Fetches a URL with one HTTP GET and returns the whole response body decoded as UTF-8, or null
 * when anything throws an IOException.
 */
package tvs.com.bfc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    // GETs the url and returns the body, or null when the request fails.
    public String getJSON(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection throws here for error statuses such as 404, so those also reach
            // the catch and return null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection stays null when new URL throws, hence the check; this runs after both the
            // return and the catch.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
