/*
 * Calls the TV service's device-linking and config actions and returns their JSON replies. Each
 * static method builds a GET URL with the device UUID and, except linkDevice, an access key,
 * fetches the body through requestUrl and readStream, and logs the whole reply. getConfig returns
 * only the data object and falls back to an empty one, while isLinked, unlinkDevice and linkDevice
 * turn a non-JSON reply into an unchecked RuntimeException. Network failures and non-200 codes
 * reach the caller as IOException.
 */
package com.daltenix.fplayer_media3;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class cloud extends AppCompatActivity {


    SharedPreferences prefs;

    static final String LOG_TAG="FplayerLogCloud";

    static String last_err_explain = "";

    public String getUUID() {
        prefs = getSharedPreferences("com.daltenix.fplayer_media3", MODE_PRIVATE);
        String uid = prefs.getString("UUID", "");
        return uid;
    }


    /**
     * Returns the reply's data object; a reply that is not JSON or has no data gives an empty
     * object, which appSettings then keeps as cloudSettings.
     */
    public static JSONObject getConfig(String UUID, String access_key) throws IOException {
        String reply;
        JSONObject jdata;
        URL url = new URL("https://tv-service.example/ajax.php?_controller=tv&_action=get_config&lang="+MainActivity.player_lang+"&uid="+UUID+"&platform=1&access_key="+access_key);
        reply = requestUrl(url);
        // Logged before parsing, so even a reply that fails to parse is visible in the log.
        Log.d(LOG_TAG, reply);
        try {
            JSONObject json = new JSONObject(reply);
            jdata = json.getJSONObject("data");
        }catch(JSONException e) {
            jdata= new JSONObject();
        }
        return jdata;
    }

    /**
     * Returns the whole reply object; unlike getConfig, a non-JSON reply throws RuntimeException,
     * which a caller catching only IOException will not stop.
     */
    public static JSONObject isLinked(String UUID, String access_key) throws IOException {
        String reply;
        JSONObject jdata;
        URL url = new URL("https://tv-service.example/ajax.php?_controller=tv&_action=is_linked&lang="+MainActivity.player_lang+"&uid="+UUID+"&platform=1&access_key="+access_key);
        reply = requestUrl(url);
        Log.d(LOG_TAG, reply);
        try {
            jdata = new JSONObject(reply);
        }catch(JSONException e) {
            throw new RuntimeException(e);
        }
        return jdata;
    }

    /**
     * Asks the service to unlink this device; errors behave as in isLinked.
     */
    public static JSONObject unlinkDevice(String UUID, String access_key) throws IOException {
        String reply;
        JSONObject jdata;
        URL url = new URL("https://tv-service.example/ajax.php?_controller=tv&_action=unlinkDevice&lang="+MainActivity.player_lang+"&uid="+UUID+"&platform=1&access_key="+access_key);
        reply = requestUrl(url);
        Log.d(LOG_TAG, reply);
        try {
            jdata = new JSONObject(reply);
        }catch(JSONException e) {
            throw new RuntimeException(e);
        }
        return jdata;
    }

    /**
     * Sends only the UUID, no access key; the reply is returned whole.
     */
    public static JSONObject linkDevice(String UUID) throws IOException {
        String reply;
        JSONObject json;
        URL url = new URL("https://tv-service.example/ajax.php?_controller=tv&_action=linkDevice&lang="+MainActivity.player_lang+"&uid="+UUID+"&platform=1");
        reply = requestUrl(url);
        Log.d(LOG_TAG, reply);
        try {
            json = new JSONObject(reply);
        }catch(JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }


    /**
     * Same request logic as billing.requestUrl: a plain connection only for the exact protocol
     * http, 5 s connect and 60 s read timeouts, IOException for any code other than 200, and a
     * finally block that closes the stream and disconnects on every path.
     */
    public static String requestUrl(URL url) throws IOException {
        // the query holds the access key and the device id, so it is kept out of the log
        Log.d(LOG_TAG, "Request "+url.getProtocol()+"://"+url.getHost()+url.getPath());

        HttpURLConnection urlConnection = null;
        HttpsURLConnection urlSConnection = null;
        InputStream in = null;
        int response = -1;
        String result = null;

        try {
            if(Objects.equals(url.getProtocol(), "http")) {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(60000 /* milliseconds */);
                urlConnection.setConnectTimeout(5000 /* milliseconds */);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                response = urlConnection.getContentLength();
                int responseCode = urlConnection.getResponseCode();

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP error code: " + responseCode);
                }
                in = urlConnection.getInputStream();
            } else {
                urlSConnection = (HttpsURLConnection) url.openConnection();
                urlSConnection.setReadTimeout(60000 /* milliseconds */);
                urlSConnection.setConnectTimeout(5000 /* milliseconds */);
                urlSConnection.setRequestMethod("GET");
                urlSConnection.setDoInput(true);
                urlSConnection.connect();
                response = urlSConnection.getContentLength();
                int responseCode = urlSConnection.getResponseCode();

                if (responseCode != HttpsURLConnection.HTTP_OK) {
                    throw new IOException("HTTP error code: " + responseCode);
                }
                in = urlSConnection.getInputStream();
            }

            if (in != null) {
                // The length header, or 1023 chars without one, only sizes the first buffer;
                // readStream grows it for a longer body.
                result = readStream(in, response+1024);
            }
        }
        finally {
            if(in != null) {
                in.close();
            }

            if(urlConnection != null) {
                urlConnection.disconnect();
            }

            if (urlSConnection != null) {
                urlSConnection.disconnect();
            }
        }

        return result;
    }



    /**
     * Unlike the billing version, this returns the whole body however long, since a full buffer is
     * doubled before the next read; len only sets the first size.
     */
    public static String readStream(InputStream in, int len) throws IOException {
        InputStreamReader is = new InputStreamReader(in, "UTF-8");

        char[] b = new char[len];
        int totalBytesRead = 0;
        int bytesRead = 0;
        // read until the stream ends; a full buffer is doubled first
        while (totalBytesRead < b.length && bytesRead != -1) {
            // With len 1023 and a 1500-char body, the first read fills 1023 chars, the next pass
            // doubles the buffer to 2046 and reads 477, and the following read returns -1, ending
            // the loop with 1500 chars.
            totalBytesRead += bytesRead;
            if (totalBytesRead == b.length) b = Arrays.copyOf(b, b.length * 2);
            bytesRead = is.read(b, totalBytesRead, b.length - totalBytesRead);
        }

        if (totalBytesRead != -1) {
            b = new String(b, 0, Math.min(totalBytesRead, b.length)).toCharArray();
            return new String(b);
        } else {
            return null;
        }
    }
}
