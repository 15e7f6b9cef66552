/*
 * Keeps the player's settings as one JSON object that mirrors a private file, plus a second object
 * filled from the cloud service. The constructor runs checkAndInitSettings, which writes defaults
 * when the file is absent, and then load, which reads the file into settings. getParam and
 * getCloudParam read values, and each putAndSave rewrites the whole file. checkSettings moves
 * values still kept in SharedPreferences into the file, and loadCloudSettings needs the UUID and
 * access_key preferences set before it runs.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class appSettings {

    SharedPreferences prefs;

    Context app_context;
    static final String settings_file = "settings.json";

    JSONObject settings ;
    JSONObject cloudSettings ;


    public appSettings(Context context) {
        this.app_context = context;
        this.prefs = context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);

        settings = new JSONObject();
        cloudSettings = new JSONObject();

        checkAndInitSettings();
        Log.d("FPLayer_appSettngs", "Settings init");
        // On first run this reads back the file just written by checkAndInitSettings; when the
        // file already existed, it is a second read.
        Log.d("FPLayer_appSettngs", "Settings load result "+load().toString());
    }

    /**
     * getString throws JSONException for a missing key and turns a non-string value into text, so
     * a value stored by the Integer overload, say 30, comes back as "30".
     */
    String getParam(String key) throws JSONException {
        return settings.getString(key);
    }

    String getCloudParam(String key) throws JSONException {
        return cloudSettings.getString(key);
    }

    /**
     * The boolean from save is dropped, so a failed write keeps the change only in memory and
     * shows only in the log.
     */
    void putAndSave(String key, String value) throws JSONException {
        settings.put(key, value);
        save();
    }

    void putAndSave(String key, Integer value) throws JSONException {
        settings.put(key, value);
        save();
    }

    void loadCloudSettings() throws Exception {
        // Missing preferences are sent as empty strings; getConfig gives an empty object when the
        // reply has no data, and an IOException leaves the old cloudSettings in place.
        cloudSettings = cloud.getConfig(prefs.getString("UUID", ""),prefs.getString("access_key", ""));
    }

    Boolean load(){
        try {
            loadFromFile();
        } catch (JSONException e) {
            Log.d("FPLayer_appSettngs", "Settings load error " + e.getMessage());
            return false;
        }  catch (IOException e) {
            Log.d("FPLayer_appSettngs", "Settings load error " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Lines are joined without their breaks, which keeps the JSON valid because save writes it on
     * one line. settings is replaced only after the text parses, so a missing file or bad JSON
     * leaves the current object as it was.
     */
    void loadFromFile() throws IOException, JSONException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(app_context.openFileInput(settings_file)));

        String line="";
        String jsonString = "";
        while((line=reader.readLine())!= null){
            jsonString += line;
        }
        reader.close();

        settings = new JSONObject(jsonString);
    }

    Boolean save(){
        try {
            // MODE_PRIVATE truncates the file, which is rewritten with the full object.
            OutputStreamWriter osw = new OutputStreamWriter(app_context.openFileOutput(settings_file, Context.MODE_PRIVATE));
            osw.write(settings.toString());
            osw.close();
        } catch (IOException e) {
            Log.d("FPLayer_appSettngs", "Settings save error " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A file that exists but fails to load is not replaced by defaults; settings then stays as the
     * empty object from the constructor.
     */
    void checkAndInitSettings(){
        final File file = new File(app_context.getFilesDir(),settings_file);
        if(!file.exists()){
            // first init by default json
            try {
                settings = getDefaultJsonSetings();
                Log.d("FPLayer_appSettngs", "Settings DEFAULT save result "+save().toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        else{
            // load loaded ok - all is ok
           if(load())
               return;
        }
    }

    /**
     * Fills the settings field in place and returns that same object, so the caller's assignment
     * keeps one instance; every default is a string.
     */
    JSONObject getDefaultJsonSetings() throws JSONException {
        settings.put("playlistUrl", "");
        settings.put("tvgUrl", "");
        settings.put("caching", "0");
        settings.put("controlsHideTimeout", "30");
        settings.put("parentalPin", "0000");
        settings.put("pin", "");
        settings.put("pin_expired", "");
        settings.put("trial", "1");
        settings.put("trial_check_interval", "600");
        return settings;
    }


    void checkSettings() throws JSONException {
        SharedPreferences prefs = app_context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);

        // Each block copies a non-empty preference into the file with its own putAndSave, so the
        // file is rewritten once per moved key, then blanks the preference so later calls skip it.
        // For example, a stored pin "1234" ends up in settings and the file, and the pin
        // preference becomes "".
        if (!Objects.equals(prefs.getString("pin", ""), "")) {
            putAndSave("pin", prefs.getString("pin", ""));
            prefs.edit().putString("pin", "").apply();
        }
        if (!Objects.equals(prefs.getString("pin_expired", ""), "")) {
            putAndSave("pin_expired", prefs.getString("pin_expired", ""));
            prefs.edit().putString("pin_expired", "").apply();
        }

        if (!Objects.equals(prefs.getString("playlistUrl", ""), "")) {
            putAndSave("playlistUrl", prefs.getString("playlistUrl", ""));
            prefs.edit().putString("playlistUrl", "").apply();
        }
        if (!Objects.equals(prefs.getString("tvgUrl", ""), "")) {
            putAndSave("tvgUrl", prefs.getString("tvgUrl", ""));
            prefs.edit().putString("tvgUrl", "").apply();
        }
        if (!Objects.equals(prefs.getString("parentalPin", ""), "")) {
            putAndSave("parentalPin", prefs.getString("parentalPin", ""));
            prefs.edit().putString("parentalPin", "").apply();
        }
        if (!Objects.equals(prefs.getString("controlsHideTimeout", ""), "")) {
            putAndSave("controlsHideTimeout", prefs.getString("controlsHideTimeout", ""));
            prefs.edit().putString("controlsHideTimeout", "").apply();
        }

        if (!Objects.equals(prefs.getString("trial", ""), "")) {
            putAndSave("trial", prefs.getString("trial", "1"));
            prefs.edit().putString("trial", "").apply();
        }

        if (!Objects.equals(prefs.getString("trial_check_interval", ""), "")) {
            putAndSave("trial_check_interval", prefs.getString("trial_check_interval", "600"));
            prefs.edit().putString("trial_check_interval", "").apply();
        }
    }
}
