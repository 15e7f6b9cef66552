/*
 * Talks to the TV service to activate and check a device's pin, and creates the device's UUID.
 * activatePin, checkPin and checkPin2 each build a GET URL with the pin and UUID, pass it to
 * requestUrl, which returns the body as text through readStream, and then read the success,
 * pin_expired_date and error fields of the JSON reply. Network errors reach the caller as
 * IOException, while reply problems are folded into the return value.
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
import java.util.Objects;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class billing extends AppCompatActivity {
    SharedPreferences prefs;

    static final String LOG_TAG="FplayerLogBilling";

    /**
     * Holds the service's explanation from the latest failed activation; only activatePin sets it
     * and nothing here clears it, so after a later success it still holds the older text.
     */
    static String last_err_explain = "";

    /**
     * A random UUID in upper case, 36 characters with hyphens.
     */
    static String generateUUID() {
        String uid = UUID.randomUUID().toString().toUpperCase();
        return uid;
    }

    public String getUUID() {
        prefs = getSharedPreferences("com.daltenix.fplayer_media3", MODE_PRIVATE);
        String uid = prefs.getString("UUID", "");
        return uid;
    }

    /**
     * Returns {status, expiry}: {"1", date} when success is 1, {"", ""} when it is not, and {"0",
     * ""} when the reply is not JSON or lacks success or pin_expired_date.
     */
    public static String[] activatePin(String UUID, String pin) throws IOException, JSONException {
        String[] pin_answer_data=new String[2];
        pin_answer_data[0]="";
        pin_answer_data[1]="";
        JSONObject jdata;

        URL url = null;
        url = new URL("https://tv-service.example/ajax.php?_controller=tvApi&_action=_checkDevice&lang=" + MainActivity.player_lang + "&pin=" + pin + "&uid=" + UUID + "&platform=1");

        String response = requestUrl(url);

        try{
            jdata = new JSONObject(response);
            int success = jdata.getInt("success");
            // Read before success is tested, so a failure reply without pin_expired_date lands in
            // the catch and yields "0" instead of "", and its explain is not stored.
            String pin_expired_date =  jdata.getString("pin_expired_date");

            if (success==1) {
                pin_answer_data[0]="1";
                pin_answer_data[1]=pin_expired_date;
            }
            else {
                if (jdata.has("error")) {
                    int error = jdata.getInt("error");
                    if (error==1 && jdata.has("explain"))  last_err_explain = jdata.getString("explain");
                }
            }
        }
        catch(JSONException e) {
            pin_answer_data[0]="0";
        }
        return pin_answer_data;
    }

    /**
     * True only when the reply parses and success is 1; a non-JSON reply becomes an empty object,
     * whose getInt throws, so it also gives false.
     */
    public static Boolean checkPin(String UUID, String pin) throws IOException {
        Boolean pin_answer_data=false;
        JSONObject jdata;
        String test_s;
        URL url = null;
        // A blank pin is sent as the word trial.
        if (Objects.equals(pin, "")) pin="trial";
        url = new URL("https://tv-service.example/ajax.php?_controller=tvApi&_action=_checkPinDevice&lang=" + MainActivity.player_lang + "&pin=" + pin + "&uid=" + UUID + "&platform=1");
        test_s = requestUrl(url);
        try {
            jdata = new JSONObject(test_s);
        } catch (JSONException e) {
            jdata= new JSONObject();
        }

        try {
            int answer = jdata.getInt("success");
            if (answer == 1) return true;
            else {
                if (jdata.has("error")) {
                    int num = jdata.getInt("error");
                }
            }
        } catch (JSONException e) {

        }
        return pin_answer_data;
    }


    /**
     * Sends the same request as checkPin but returns {status, expiry} like activatePin: "1" with
     * the date on success, "0" for error 1 or any missing field, and "" for other failures.
     */
    public static String[]  checkPin2(String UUID, String pin) throws IOException {
        String[] pin_answer_data=new String[2];
        pin_answer_data[0]="";
        pin_answer_data[1]="";
        String test_s;
        JSONObject jdata;

        URL url = null;
        if(Objects.equals(pin, ""))
            pin="trial";
        url = new URL("https://tv-service.example/ajax.php?_controller=tvApi&_action=_checkPinDevice&lang="+MainActivity.player_lang+"&pin="+pin+"&uid="+UUID+"&platform=1");
        test_s = requestUrl(url);
        try {
            jdata = new JSONObject(test_s);
        }catch(JSONException e) {
            jdata= new JSONObject();
        }
        try {
            int answer = jdata.getInt("success");
            String pin_expired_date = jdata.getString("pin_expired_date");
            if (answer==1) {
                pin_answer_data[0]="1";
                pin_answer_data[1]=pin_expired_date;
            }
            else {
                if (jdata.has("error")) {
                    int num = jdata.getInt("error");

                    if (num==1) {
                        pin_answer_data[0]="0";
                    }
                }
            }
        } catch (JSONException e) {
            pin_answer_data[0]="0";
        }
        return pin_answer_data;
    }


    /**
     * Sends a GET and returns the body as text, or throws IOException on a non-200 code or a
     * network error; the connection waits 5 s to connect and 60 s per read.
     */
    public static String requestUrl(URL url) throws IOException {
        // the query holds the pin and the device id, so it is kept out of the log
        Log.d(LOG_TAG, "Request "+url.getProtocol()+"://"+url.getHost()+url.getPath());

        HttpURLConnection urlConnection = null;
        HttpsURLConnection urlSConnection = null;
        InputStream in = null;
        int response = -1;
        String result = null;

        try {
            // Only the exact protocol http takes the plain branch; any other URL is cast to
            // HttpsURLConnection.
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
                // The buffer holds the declared byte count plus 1024 chars; UTF-8 never yields
                // more chars than bytes, so a declared body fits, while without a length (-1) the
                // limit is 1023 chars and anything longer is cut.
                result = readStream(in, response+1024);
            }
        }
        finally {
            // Runs on success and on every exception, so the stream and connection are closed
            // before an error leaves.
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
     * Reads at most len chars and returns them as a String; the rest of the stream is left unread.
     */
    public static String readStream(InputStream in, int len) throws IOException {
        InputStreamReader is = new InputStreamReader(in, "UTF-8");

        char[] b = new char[len];
        int totalBytesRead = 0;
        int bytesRead = 0, progress = 1;
        // read until the buffer is full or the stream ends
        while (totalBytesRead < len && bytesRead != -1) {
            // The count is added before the next read, so a final -1 ends the loop without being
            // added and the total stays at zero or above.
            totalBytesRead += bytesRead;
            progress = totalBytesRead * 100 / len;
            bytesRead = is.read(b, totalBytesRead, len - totalBytesRead);
        }

        if (totalBytesRead != -1) {
            b = new String(b, 0, Math.min(totalBytesRead, len)).toCharArray();
            return new String(b);
        } else {
            return null;
        }
    }
}
