package gg.rendatra.royaltextiles.Servieces;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    /**
     * A plain GET that returns the body as text. A failed connection or an error status throws.
     */
    public static String GetJsonFromURL(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            for (int read; (read = reader.read(buffer)) != -1; ) {
                body.append(buffer, 0, read);
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
