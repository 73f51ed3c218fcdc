package app.download;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Fetches a JSON document (a song or picture list) from the media host and keeps a copy of it at a
 * local path, where the earned-songs list reads it later. Blocking: call it off the main thread.
 */
public final class JsonDownloader {

    private JsonDownloader() {
    }

    /**
     * Downloads url (HTTPS on the media host), writes the text to localPath and returns it parsed.
     * Returns null when the download, the parse or the write fails.
     */
    public static JSONObject fetch(String url, String localPath) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String text;
            try (InputStream input = connection.getInputStream()) {
                text = new String(ByteStreamsKt.readBytes(input), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(text);
            File file = new File(localPath);
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            FilesKt.writeText(file, text, Charsets.UTF_8);
            return json;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
