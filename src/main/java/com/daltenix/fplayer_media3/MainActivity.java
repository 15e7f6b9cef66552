/*
 * Runs an IPTV player screen: it loads local and optional cloud settings, downloads an M3U
 * playlist on a background task, parses it into channels and groups, shows both in list views and
 * plays the chosen channel with Media3 ExoPlayer. Control flows initApplication →
 * DownloadPlaylistTaskAsync → onPostExecute → fillPlaylist → startPlay → openingChannel →
 * playStream, which creates the player on its first call. The full channel list and group list are
 * filled by the download task, and channelsListCurrent holds the subset for the selected group,
 * whose indexes the list adapter and the played index follow. Repeating Handler tasks refresh
 * programme guide text, watch the network, recheck the pin and trial status and hide the controls,
 * and onDestroy clears them all. Preferences are written through saveSettingsKey and, for pin and
 * trial data, also through appSettings.
 */
package com.daltenix.fplayer_media3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity {


    /**
     * Kept as a field so onDestroy can cancel a download that is still running.
     */
    DownloadPlaylistTaskAsync IptvListTask;
    /**
     * Delay in seconds used by updateChannelsList each time it schedules itself;
     * _updateChannelsListTvg copies the parsed interval into it after its first successful run.
     */
    public static int tvg_channels_update_interval = 60; // seconds
    public static int tvg_channels_update_interval_parsed = 60; // seconds
    public static int tvg_update_interval = 7200;
    /**
     * Loaded from the "last_tvg_update" preference in initApplication when the device is online;
     * the stored string is parsed as an int and widened to long.
     */
    public static long last_tvg_update;

    static final String api_player_host = "https://fplayer.example";
    static final String billing_player_host = "https://fplayer.example";

    /**
     * Seconds between pin and trial checks, overwritten from appSettings at start;
     * checkTrialStatus schedules nothing unless it is above 60.
     */
    public static int trial_check_interval = 600; // seconds
    /**
     * Set to this activity in initApplication, so static code can reach the current instance.
     */
    public static Context context;

    protected ExoPlayer player;
    protected PlayerView playerView;


    /**
     * Every channel parsed from the playlist, in playlist order; channel_num of each item is its
     * index here.
     */
    ArrayList<channelItem> channelsList;
    /**
     * The channels shown for the current group; renderChannelsList builds the adapter on it, so
     * list positions and indexes here agree.
     */
    ArrayList<channelItem> channelsListCurrent;
    static List<String> favorite_channels;
    /**
     * Entries of the group menu: All, Favorites and Settings (or only Settings when there are no
     * channels), followed by the playlist groups.
     */
    ArrayList<groupItem> groupTitles;
    /**
     * Pairs of {group_id, group_title} from the playlist, one per distinct group id.
     */
    ArrayList<String[]> groupsList;
    /**
     * Position in the group menu: 0 is All, 1 is Favorites, and playlist groups start at
     * group_menu_offset.
     */
    static int current_group_index;
    /**
     * Number of fixed menu entries before the playlist groups, so menu position p maps to
     * groupsList.get(p - 3).
     */
    static int group_menu_offset = 3;
    public ListView listView, listViewGr;
    String m3u_list;
    String playlistUrl;
    String tvgUrl;
    String AppUUID;
    String currentPin;
    String currentPinExpired;
    /**
     * Key repeat tracking for onKeyDown: the last key code and how many times in a row it arrived
     * with less than one second between events.
     */
    public int last_keycode_pressed;
    public int last_keycode_pressed_count;
    Boolean long_press;
    Integer trial;
    static String player_lang;
    boolean current_connected_status;
    xmlProg prog;

    /**
     * Each repeating or delayed task has its own Handler, so one can be cancelled with
     * removeCallbacksAndMessages(null) without touching the others.
     */
    Handler layoutHandler = new Handler();
    Handler tvg_handler = new Handler();
    Handler network_watcher_handler = new Handler();
    Handler billing_handler = new Handler();
    Handler press_handler = new Handler();
    Handler restartVideoHandler = new Handler();

    // Set on the guide's background thread once its parse is complete.
    static volatile boolean tvg_parsed;
    /**
     * True while the top controls layer is gone; onKeyDown uses it to decide whether Back and
     * Center only reveal the controls.
     */
    Boolean controlsLayoutHidden = false;

    /**
     * Set by initPlayer; until then stopPlayer, onPause and onDestroy leave the player alone and
     * playStream knows it must create one.
     */
    Boolean playerInitialized = false;
    /**
     * Menu position of the Settings entry: 2 when All and Favorites precede it, 0 when the
     * playlist yielded no channels.
     */
    static int settings_button_delta = 2;

    String current_played_uri = "";
    String current_group_title = "";
    /**
     * Index of the channel being played, restored at start from the saved unique id and clamped to
     * the current list.
     */
    static int current_played_index;
    static int current_group_id;
    String current_uniq_id = "";

    static final String LOG_TAG = "FplayerLog";
    /**
     * Channel cap for parseM3U: 20 in trial mode, -1 meaning no limit.
     */
    Integer max_channels = 20;
    String playerType = "exo";
    /**
     * Seconds of inactivity before the controls layer hides; replaced from local or cloud settings
     * during start-up.
     */
    Integer controlsHideTimeout = 30;
    static final String logo_dir = "logo";
    static final String tvg_dir = "tvg";
    static String images_path;
    static String tvg_path;
    /**
     * 1 when settings are fetched from the cloud at start; reset to 0 if that fetch or the pin
     * data throws.
     */
    public int cloud_mode = 0;
    String current_parental_pin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash theme is applied before super.onCreate so it covers the window until
        // initApplication sets the real layout.
        setTheme(R.style.splashScreenTheme);
        super.onCreate(savedInstanceState);
        // Permits disk and network access on the main thread, where the pin check and the settings
        // loads run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Start-up runs 100 ms later on the main thread, letting the splash window appear before
        // the settings and network work begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initApplication();
            }
        }, 100);
    }


    public void initApplication() {
        // Replaces the splash with the main layout; every findViewById below depends on this
        // coming first.
        setContentView(R.layout.activity_main);

        context = this;
        last_keycode_pressed_count = 0;
        current_group_index = 0;
        current_group_title = getResources().getString(R.string.label_all_groups);
        long_press = false;
        // These statics outlive a restart of the activity: the guide and the menu layout start anew.
        tvg_parsed = false;
        settings_button_delta = 2;

        // checkAndInitSettings runs before any key is read so that the getParam calls below find
        // their keys.
        appSettings appSettingsInstance = new appSettings(context);
        appSettingsInstance.checkAndInitSettings();

        AppUUID = readSettingsKey("UUID", "");
        player_lang = readSettingsKey("player_lang", "ru");

        // A UUID is generated only on the first run and stored, so pin checks send the same device
        // id on later starts.
        if (Objects.equals(AppUUID, "")) {
            AppUUID = billing.generateUUID();
            saveSettingsKey("UUID", AppUUID);
        }
        // Cloud settings
        cloud_mode = Integer.parseInt(readSettingsKey("cloud_mode", "0"));

        // Network status
        current_connected_status = Utils.checkConnection(this.getApplicationContext());


        // Any exception in this block, such as a non-numeric trial_check_interval or a failed
        // cloud load, shows an error and falls back to local settings with cloud_mode 0.
        try {


            appSettingsInstance.checkSettings();
            currentPin = appSettingsInstance.getParam("pin");
            currentPinExpired = appSettingsInstance.getParam("pin_expired");
            // An empty trial value counts as trial mode, which caps the playlist at max_channels.
            if (!Objects.equals(appSettingsInstance.getParam("trial"), "")) {
                trial = Integer.parseInt(appSettingsInstance.getParam("trial"));
            } else {
                trial = 1;
            }
            trial_check_interval = Integer.parseInt(appSettingsInstance.getParam("trial_check_interval"));

            if (cloud_mode == 1) {
                Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.notify_in_cloud), Toast.LENGTH_LONG).show();
                if (current_connected_status) {
                    showMainScreenMessage(getResources().getString(R.string.loadCloudSettings), true, false);
                    // Cloud values are read after loadCloudSettings; they take precedence over
                    // local ones in the block below.
                    appSettingsInstance.loadCloudSettings();
                    playlistUrl = appSettingsInstance.getCloudParam("playlistUrl");
                    tvgUrl = appSettingsInstance.getCloudParam("tvgUrl");
                    current_parental_pin = appSettingsInstance.getCloudParam("parentalPin");
                    this.controlsHideTimeout = Integer.parseInt(appSettingsInstance.getCloudParam("controlsHideTimeout"));
                } else {
                    showMainScreenMessage(getResources().getString(R.string.connection_error), false, true);
                }

            }

        } catch (Exception e) {
            showMainScreenMessage(getResources().getString(R.string.app_cloud_load_error), false, false);
            cloud_mode = 0;
        }

        // A value already set (from the cloud) wins; it is copied into local settings only when
        // the local one is empty, so an offline start later still has a playlist URL. With no
        // cloud value the local setting is used.
        try {

            if (Objects.equals(playlistUrl, "") || playlistUrl == null) {
                playlistUrl = appSettingsInstance.getParam("playlistUrl");
            } else {
                if (Objects.equals(appSettingsInstance.getParam("playlistUrl"), "")) {
                    appSettingsInstance.putAndSave("playlistUrl", playlistUrl);
                }
            }

            if (Objects.equals(tvgUrl, "") || tvgUrl == null) {
                tvgUrl = appSettingsInstance.getParam("tvgUrl");
            } else {
                if (Objects.equals(appSettingsInstance.getParam("tvgUrl"), "")) {
                    appSettingsInstance.putAndSave("tvgUrl", tvgUrl);
                }
            }

            // In cloud mode the cloud parental pin is kept and copied locally only if none is
            // stored; otherwise pin and hide timeout come from local settings.
            if (cloud_mode == 0) {
                current_parental_pin = appSettingsInstance.getParam("parentalPin");
                this.controlsHideTimeout = Integer.parseInt(appSettingsInstance.getParam("controlsHideTimeout"));
            } else {
                if (Objects.equals(appSettingsInstance.getParam("parentalPin"), "")) {
                    appSettingsInstance.putAndSave("parentalPin", current_parental_pin);
                }
            }

        } catch (Exception e) {
            showMainScreenMessage(getResources().getString(R.string.app_internal_error), false, true);
        }

        Log.d("FPlayer_settings", "tvgUrl:" + tvgUrl);
        Log.d("FPlayer_settings", "playlistUrl:" + playlistUrl);
        Log.d("FPlayer_settings", "controlsHideTimeout:" + controlsHideTimeout);

        // Trial mode caps the channel list at 20; any other trial value lifts the limit.
        if (trial == 1) {
            max_channels = 20;
        } else {
            max_channels = -1;
        }

        Boolean playlistLoadAllowed = true;

        // With no playlist URL the settings screen is opened, which finishes this activity, and
        // the download below is skipped.
        if (Objects.equals(playlistUrl, "")) {
            openSettings();
            playlistLoadAllowed = false;
        }

        // Directories for channel logos and guide files are created under the app's external files
        // area if missing.
        images_path = String.valueOf(getApplicationContext().getExternalFilesDir(logo_dir));

        File log_obj = new File(images_path);
        if (!log_obj.isDirectory()) {
            log_obj.mkdirs();
        }

        tvg_path = String.valueOf(getApplicationContext().getExternalFilesDir(tvg_dir));

        File tvg_obj = new File(tvg_path);
        if (!tvg_obj.isDirectory()) {
            tvg_obj.mkdirs();
        }

        current_group_title = getResources().getString(R.string.label_all_groups);


        if (Objects.equals(playerType, "exo")) {
            findViewById(R.id.player_view).setVisibility(View.VISIBLE);
        }

        // Favourites must be loaded before any channel list is built, because channelIdInFav reads
        // the static list.
        readFavoriteChannels();
        hideTopLayoutControls();

        findViewById(R.id.center_refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartActivity();
            }
        });
        findViewById(R.id.center_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        // The watcher runs with or without a connection, so a returning network restarts the
        // activity.
        networkWatcher();
        if (current_connected_status) {
            // A missing preference yields "0".
            last_tvg_update = Integer.parseInt(readSettingsKey("last_tvg_update", "0"));
            // parseM3U may overwrite tvgUrl on the download thread, so the guide takes the value
            // read here.
            String guideUrl = tvgUrl;
            if (!Objects.equals(playlistUrl, "") && playlistLoadAllowed) {
                IptvListTask = new DownloadPlaylistTaskAsync();
                IptvListTask.execute(playlistUrl);
            }
            // Guide loading exceptions are only logged; channels still play and
            // _updateChannelsListTvg keeps waiting for tvg_parsed.
            if (!Objects.equals(guideUrl, "") && !Objects.equals(playlistUrl, "")) {
                prog = new xmlProg(this.getApplicationContext());
                try {
                    prog.loadProgram(guideUrl);
                } catch (FileNotFoundException e) {
                    Log.d(LOG_TAG, "Fplayer runtime exception " + e.getMessage());
                } catch (XmlPullParserException e) {
                    Log.d(LOG_TAG, "Fplayer xmlpullparser exception " + e.getMessage());
                } catch (IOException e) {
                    Log.d(LOG_TAG, "Fplayer io exception " + e.getMessage());
                } catch (ParseException e) {
                    Log.d(LOG_TAG, "Fplayer tvg parse exception " + e.getMessage());
                }
            }
        } else {
            showMainScreenMessage(getResources().getString(R.string.connection_error), false, true);
        }
    }


    /**
     * Counts consecutive events of one key; the counter restarts when another key arrives.
     * Pressing Center five times with under a second between events gives counts 0, 1, 2, 3, 4,
     * and at 4 long_press becomes true. One second after the last event the posted task judges the
     * run: a short Back moves the task to the background and finishes, a long Back hides the
     * controls, and every state is reset.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the task from the latest key event may run, so the one-second judgement always
        // starts from the last press.
        press_handler.removeCallbacksAndMessages(null);
        if (last_keycode_pressed == keyCode) {
            last_keycode_pressed_count += 1;
            if (last_keycode_pressed_count > 3) long_press = true;
        } else {
            last_keycode_pressed_count = 0;
            long_press = false;
        }
        last_keycode_pressed = keyCode;
        // Back while the controls are hidden only brings them back and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && controlsLayoutHidden) {
            showTopLayoutControls();
            return true;
        }

        if (controlsLayoutHidden && last_keycode_pressed == KeyEvent.KEYCODE_DPAD_CENTER) {
            showTopLayoutControls();
        }
        // Any key counts as activity and restarts the hide countdown.
        stopHideTask();
        runHideLayoutTimerTask();
        press_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (last_keycode_pressed_count > 3 && last_keycode_pressed == KeyEvent.KEYCODE_DPAD_CENTER) {
                    Log.i(LOG_TAG, "Long press center");
                }
                if (last_keycode_pressed == KeyEvent.KEYCODE_BACK) {
                    if (last_keycode_pressed_count > 3) {
                        Log.i(LOG_TAG, "Long press Back");
                        if (!controlsLayoutHidden) hideTopLayoutControls();
                    } else {
                        moveTaskToBack(true);
                        finish();
                    }

                }
                last_keycode_pressed_count = 0;
                last_keycode_pressed = 0;
                long_press = false;
            }
        }, 1000);

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void onPause() {
        // Playback stops when the activity leaves the foreground; the player object is kept until
        // onDestroy.
        if (Objects.equals(playerType, "exo") && playerInitialized) {
            player.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Once a player exists, coming back restarts the whole activity, reloading settings and
        // playlist instead of resuming the stopped stream.
        if (playerInitialized) {
            restartActivity();
        }
        super.onResume();
    }

    void stopPlayer() {
        if (Objects.equals(playerType, "exo") && playerInitialized) {
            player.stop();
        }
    }

    static void showUserMessage(Context context, String message) {
        Toast toast = Toast.makeText(context,
                message, Toast.LENGTH_LONG);
        toast.show();

    }

    /**
     * finish followed by starting the same intent creates a fresh instance that runs onCreate and
     * initApplication again.
     */
    public void restartActivity() {
        stopPlayer();
        Intent intent = getIntent();
        finish();
        startActivity(intent);

    }

    @Override
    public void onStop() {
        stopPlayer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The playlist download, the player and the repeating handler tasks end with the
        // activity, so a finished instance neither plays nor restarts itself.
        if (IptvListTask != null) IptvListTask.cancel(true);
        if (Objects.equals(playerType, "exo") && playerInitialized) {
            player.release();
        }
        for (Handler handler : new Handler[]{layoutHandler, tvg_handler, network_watcher_handler, billing_handler, press_handler, restartVideoHandler}) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The preference holds channel ids joined by commas; empty pieces are dropped, so "a,,b" gives
     * [a, b] and an empty string gives an empty list.
     */
    void readFavoriteChannels() {

        favorite_channels = new ArrayList<>();
        String favorite_channels_added = readSettingsKey("favorite_channels", "");
        String[] favorite_channels_added_array = favorite_channels_added.split(",");
        for (int i = 0; i < favorite_channels_added_array.length; i++) {
            if (!Objects.equals(favorite_channels_added_array[i], "")) favorite_channels.add(favorite_channels_added_array[i]);
        }

    }

    Boolean channelInFav(channelItem ci) {
        return channelIdInFav(ci.id);
    }

    /**
     * Linear search by channel id; readFavoriteChannels must have run first so the static list
     * exists.
     */
    static Boolean channelIdInFav(String channelId) {
        for (int i = 0; i < favorite_channels.size(); i++) {
            if (Objects.equals(favorite_channels.get(i), channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the toggle the item is written back at the selected list position; with no selection
     * (position -1, as in touch mode) only a redraw is requested.
     */
    void toggleChannelFav(channelItem ci) {
        if (!channelInFav(ci)) {
            addChannelToFav(ci);
        } else {
            removeChannelFromFav(ci);
        }
        channelsListAdapter obj_adapter = (channelsListAdapter) listView.getAdapter();

        int cur_pos = listView.getSelectedItemPosition();
        if(cur_pos >= 0) {
            obj_adapter.channelsList.set(cur_pos, ci);
        }
        obj_adapter.notifyDataSetChanged();
    }

    /**
     * A channel with an empty id is still marked as favourite on the item but not stored, so the
     * mark is lost on the next load. The whole list is saved as a comma-joined string.
     */
    void addChannelToFav(channelItem ci) {
        if (!channelInFav(ci)) if (!Objects.equals(ci.id, "")) {
            favorite_channels.add(ci.id);
        }
        ci.setFav();
        saveSettingsKey("favorite_channels", String.join(",", favorite_channels));
    }

    void removeChannelFromFav(channelItem ci) {
        for (int i = 0; i < favorite_channels.size(); i++) {
            if (Objects.equals(favorite_channels.get(i), ci.id)) {
                favorite_channels.remove(i);
            }
        }
        ci.unsetFav();
        saveSettingsKey("favorite_channels", String.join(",", favorite_channels));
    }

    /**
     * Reschedules itself after each run, reading the interval anew each time, so a changed
     * interval applies from the next cycle.
     */
    void updateChannelsList() {
        tvg_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _updateChannelsListTvg();
                updateChannelsList();
            }
        }, tvg_channels_update_interval * 1000);

    }

    /**
     * Polls connectivity every five seconds and acts only on a change: regaining the network
     * restarts the activity, losing it shows the connection error with refresh and settings
     * buttons.
     */
    void networkWatcher() {

        network_watcher_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean case_current_status = Utils.checkConnection(MainActivity.this.getApplicationContext());
                if (case_current_status != current_connected_status) {
                    current_connected_status = case_current_status;
                    if (case_current_status) {
                        restartActivity();
                    } else {
                        showMainScreenMessage(getResources().getString(R.string.connection_error), false, true);
                    }
                }
                networkWatcher();
            }
        }, 5000);

    }

    /**
     * Writes the current programme text into every visible channel that has a tvg id and clears it
     * for the rest, then redraws the list.
     */
    Boolean _updateChannelsListTvg() {
        // Does nothing until the programme guide has been parsed. The first successful run
        // switches the refresh interval to tvg_channels_update_interval_parsed.
        if (!MainActivity.tvg_parsed) return false;

        tvg_channels_update_interval = tvg_channels_update_interval_parsed;

        int i_len = channelsListCurrent.size();
        channelsListAdapter obj_adapter = (channelsListAdapter) listView.getAdapter();

        for (int i = 0; i < i_len; i++) {
            channelItem ci = channelsListCurrent.get(i);
            String tvg_id = ci.getChannelTvgId();
            if (!Objects.equals(tvg_id, "")) {
                ci.setChannelTvg(prog.getCurrentChannelProgram((tvg_id)));
            } else {
                ci.setChannelTvg("");
            }
            // Works by index because the adapter's list follows channelsListCurrent position for
            // position.
            obj_adapter.channelsList.set(i, ci);
        }
        obj_adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Checks the pin once right away, then starts the periodic check.
     */
    void checkTrialStatusOnStart() {
        try {
            _checkTrialStatus();
        } catch (IOException e) {
            Log.d(LOG_TAG, "Pin check error: " + e.getMessage());
        } catch (JSONException e) {
            Log.d(LOG_TAG, "Pin check error (JSON): " + e.getMessage());
        }
        checkTrialStatus();
    }

    /**
     * An interval of 60 seconds or less disables the periodic check; each run schedules the next
     * one.
     */
    void checkTrialStatus() {
        if (trial_check_interval > 60) {
            billing_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        _checkTrialStatus();
                    } catch (IOException e) {
                        Log.d(LOG_TAG, "Pin check error: " + e.getMessage());
                    } catch (JSONException e) {
                        Log.d(LOG_TAG, "Pin check error (JSON): " + e.getMessage());
                    }
                    checkTrialStatus();
                }
            }, trial_check_interval * 1000);
        }
    }

    /**
     * Skipped when no pin is stored. When the server reports "0" while the app is unlocked, trial
     * mode and an empty pin are restored; when it reports "1" while in trial, the app is unlocked
     * and the expiry saved. Both cases restart the activity so the channel cap is applied again;
     * otherwise only the expiry is refreshed. Each value goes both to the preferences and to
     * appSettings.
     */
    void _checkTrialStatus() throws IOException, JSONException {
        if (!Objects.equals(currentPin, "")) {
            String[] result = billing.checkPin2(AppUUID, currentPin);
            appSettings appSettingsInstance = new appSettings(this.getApplicationContext());
            if (Objects.equals(result[0], "0") && trial == 0) {
                saveSettingsKey("trial", "1");
                saveSettingsKey("pin", "");
                saveSettingsKey("pin_expired", "");
                appSettingsInstance.putAndSave("trial", "1");
                appSettingsInstance.putAndSave("pin", "");
                appSettingsInstance.putAndSave("pin_expired", "");
                restartActivity();

            } else if (Objects.equals(result[0], "1") && trial == 1) {
                saveSettingsKey("trial", "0");
                saveSettingsKey("pin_expired", result[1]);
                appSettingsInstance.putAndSave("trial", "0");
                appSettingsInstance.putAndSave("pin_expired", result[1]);
                restartActivity();
            } else {
                saveSettingsKey("pin_expired", result[1]);
                appSettingsInstance.putAndSave("pin_expired", result[1]);
            }
        }
    }

    /**
     * Menu position 1 keeps favourites, 0 keeps every channel, and any other position keeps
     * channels whose group_title equals the current title.
     */
    ArrayList<channelItem> prepareChannelsList() {
        ArrayList<channelItem> channelsListCurrent_req = new ArrayList<>();
        for (int i = 0; i < channelsList.size(); i++) {
            channelItem ci = channelsList.get(i);
            if (current_group_index == 1 && channelInFav(ci)) {
                channelsListCurrent_req.add(channelsList.get(i));
            } else if (current_group_index == 0 || Objects.equals(current_group_title, ci.group_title)) {
                channelsListCurrent_req.add(channelsList.get(i));
            }
        }
        return channelsListCurrent_req;
    }

    /**
     * With channels the menu is [All, Favorites, Settings, groups...]; without them it starts at
     * Settings and settings_button_delta becomes 0 so getGroupByIndex maps position 0 to Settings.
     */
    ArrayList<groupItem> prepareGroupsList() {
        ArrayList<groupItem> groupTitles_req = new ArrayList<>();
        if (channelsList.size() > 0) {
            groupTitles_req.add(new groupItem("all", getResources().getString(R.string.label_all_groups)));
            groupTitles_req.add(new groupItem("fav", getResources().getString(R.string.label_favorites)));
        } else {
            settings_button_delta = 0;
        }
        groupTitles_req.add(new groupItem("set", getResources().getString(R.string.label_settings)));

        for (int i = 0; i < groupsList.size(); i++) {
            String[] group_entry = groupsList.get(i);
            groupTitles_req.add(new groupItem(group_entry[0], group_entry[1]));
        }
        return groupTitles_req;
    }

    /**
     * Positions past the end of the menu are ignored; exceptions from the lookup or from parsing
     * the group id are logged and the list is not rebuilt.
     */
    void changeChannelsGroups(int groupIndex) {
        Log.d(LOG_TAG, "changeChannelsGroups Group index " + groupIndex);
        try {
            if (groupIndex < groupsList.size() + group_menu_offset) {
                String[] selected_group_entry = getGroupByIndex(groupIndex);
                if (!Objects.equals(selected_group_entry[1], "")) {
                    current_group_index = groupIndex;
                    current_group_id = Integer.parseInt(selected_group_entry[0]);
                    current_group_title = selected_group_entry[1];
                    channelsListCurrent = prepareChannelsList();
                    renderChannelsList();
                    setCurrentGroup(current_group_index, current_group_title);
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "changeChannelsGroups change group error " + e.getMessage());
        }
    }


    /**
     * A new adapter is set on every call, so the listeners are attached again each time the group
     * changes.
     */
    void renderChannelsList() {
        listView = findViewById(R.id.channels_list);

        channelsListAdapter obj_adapter = new channelsListAdapter(MainActivity.this, R.layout.channel_list_item, channelsListCurrent);
        listView.setAdapter(obj_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks that arrive during a key long press are ignored, so holding Center does
                // not open channels.
                if (!long_press) {
                    channelItem ci = channelsListCurrent.get(position);
                    openingChannel(ci);
                }
            }
        });

        // A long click toggles the favourite mark and consumes the event so no click follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                channelItem ci = channelsListCurrent.get(i);
                toggleChannelFav(ci);
                return true;
            }
        });

        // Any scroll keeps the controls visible and restarts their hide countdown.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                showTopLayoutControls();
            }

            private void isScrollCompleted() {
                showTopLayoutControls();
            }
        });

    }

    void renderGroupsList() {

        listViewGr = findViewById(R.id.groups_list);

        groupsListAdapter obj_adapter_gr = new groupsListAdapter(MainActivity.this, R.layout.group_list_item, groupTitles);
        listViewGr.setAdapter(obj_adapter_gr);
        listViewGr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // After switching groups, the new list gets guide text at once instead of waiting
                // for the next periodic refresh.
                changeChannelsGroups(position);
                _updateChannelsListTvg();
            }
        });
        listViewGr.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {

            }
        });
    }

    /**
     * The first call creates the player and starts the pin checks; later calls drop the previous
     * item at index 0 before setting the new one. The loader stays until the player listener
     * reports playback, and any exception shows the playback error instead.
     */
    void playStream(String url, int channel_index, String uniq_id) {

        playerView = findViewById(R.id.player_view);

        Log.d(LOG_TAG, "Opening stream " + url);

        showMainLoader(true);

        try {

            if (playerInitialized) {
                if (Objects.equals(playerType, "exo")) player.removeMediaItem(0);
            } else {
                initPlayer(playerView);
                showTopLayoutControls();
                checkTrialStatusOnStart();
                checkTrialStatus();
            }

            if (Objects.equals(playerType, "exo")) {

                // URLs containing ".m3u8" go through an explicit HLS source with chunkless
                // preparation turned off; others become a plain media item whose live playback may
                // speed up to 1.02x to catch up with the live edge.
                if (url.indexOf(".m3u8") != -1) {
                    DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                    MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .setAllowChunklessPreparation(false)
                            .createMediaSource(MediaItem.fromUri(url));
                    player.setMediaSource(mediaSource);
                } else {
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(url)
                            .setLiveConfiguration(
                                    new MediaItem.LiveConfiguration
                                            .Builder()
                                            .setMaxPlaybackSpeed(1.02f)
                                            .build())
                            .build();
                    player.setMediaItem(mediaItem);
                }

                playerView.requestFocus();


                playerView.setPlayer(player);
                player.prepare();
                player.setPlayWhenReady(true);
            }

            setCurrentPlayedChannel(channel_index, url, uniq_id);

            showChannelLogoLoader();

        } catch (Exception e) {
            hideMainLoader();
            showMainScreenMessage(getResources().getString(R.string.playback_error), false, true);
        }

    }

    /**
     * Hides the controls after controlsHideTimeout seconds, for example 30 s by default.
     */
    void runHideLayoutTimerTask() {
        layoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTopLayoutControls();
            }
        }, controlsHideTimeout * 1000);

    }

    void hideTopLayoutControls() {
        findViewById(R.id.contolsLayer).setVisibility(View.GONE);
        findViewById(R.id.contolsLayerHolder).setVisibility(View.GONE);
        controlsLayoutHidden = true;
    }

    /**
     * Clearing pending hide tasks first keeps only one countdown running at a time.
     */
    void showTopLayoutControls() {
        stopHideTask();
        findViewById(R.id.contolsLayer).setVisibility(View.VISIBLE);
        findViewById(R.id.contolsLayerHolder).setVisibility(View.VISIBLE);
        controlsLayoutHidden = false;
        runHideLayoutTimerTask();
    }

    void stopHideTask() {
        layoutHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The url, unique id and index are saved so the next start can reopen the same channel.
     */
    public void setCurrentPlayedChannel(Integer val, String val2, String val3) {
        current_played_index = val;
        current_played_uri = val2;
        current_uniq_id = val3;
        saveSettingsKey("last_channel_url", val2);
        saveSettingsKey("last_channel_uniq_id", val3);
        saveSettingsKey("last_channel_index", String.valueOf(val));
    }

    public void setCurrentGroup(Integer val, String title) {
        current_group_index = val;
        current_group_title = title;
        saveSettingsKey("current_group_index", String.valueOf(val));
        saveSettingsKey("current_group_title", title);
    }


    /**
     * The loader layer is always shown; the argument only decides whether its centre spinner is
     * visible.
     */
    void showMainLoader(Boolean scr_main) {
        findViewById(R.id.loader_layer).setVisibility(View.VISIBLE);
        if (scr_main) showMainScreenLoader();
        else hideMainScreenLoader();
    }

    void hideMainLoader() {
        findViewById(R.id.loader_layer).setVisibility(View.GONE);
        hideMainScreenLoader();
    }

    /**
     * Every five seconds stops the player, reopens the channel at current_played_index and
     * schedules itself again, until restartVideoLoopClear removes it.
     */
    void restartVideoLoop() {
        restartVideoLoopClear();
        restartVideoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "Replay");
                stopPlayer();
                openingChannel(channelsListCurrent.get(current_played_index));
                restartVideoLoop();
            }
        }, 5000);
    }

    void restartVideoLoopClear() {
        restartVideoHandler.removeCallbacksAndMessages(null);
    }

    void initPlayer(PlayerView pv) {
        if (Objects.equals(playerType, "exo")) {
            // The player is built on the application context; the listener hides both loaders once
            // playback starts, and hides the channel logo loader when it stops.
            player = new ExoPlayer.Builder(this.getApplicationContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (isPlaying) {
                        hideMainLoader();
                        hideChannelLogoLoader();
                    } else {
                        hideChannelLogoLoader();
                    }
                }
            });
        }
        playerInitialized = true;
    }

    // Downloads the M3U playlist and parses it into channels and groups
    private class DownloadPlaylistTaskAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Both lists are replaced before downloading, so a failed download leaves them empty. Any
         * exception in download or parse ends in "ERROR", but onPostExecute calls fillPlaylist
         * either way.
         */
        @Override
        protected String doInBackground(String... params) {
            channelsList = new ArrayList<>();
            groupsList = new ArrayList<>();
            try {
                URL url = new URL(params[0]);
                String dl_playlist = downloadUrl(url);
                m3u_list = dl_playlist;
                if (dl_playlist != null) {
                    parseM3U(dl_playlist);
                    return "OK";
                }
            } catch (Exception each) {
            }
            return "ERROR";
        }

        /**
         * Only "http" takes the plain connection; every other protocol goes to the HTTPS branch,
         * and a connection that is not HTTPS fails the cast and makes the method return null. Both
         * use 5 s timeouts, a status other than 200 throws and returns null, and lines are joined
         * with CRLF, the separator parseM3U splits on.
         */
        private String downloadUrl(URL url) throws IOException {
            InputStream stream = null;
            HttpURLConnection connection = null;
            HttpsURLConnection httpsconnection = null;
            String result = null;
            try {

                if (Objects.equals(url.getProtocol(), "http")) {

                    connection = (HttpURLConnection) url.openConnection();
                    // Expect the response before the timeout, otherwise throw an exception
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // Start connect
                    connection.connect();
                } else {
                    httpsconnection = (HttpsURLConnection) url.openConnection();
                    httpsconnection.setReadTimeout(5000 );
                    httpsconnection.setConnectTimeout(5000 );
                    httpsconnection.setRequestMethod("GET");
                    httpsconnection.setDoInput(true);
                    // Start connect
                    httpsconnection.connect();
                }

                int response = HttpURLConnection.HTTP_OK;


                if (response == HttpURLConnection.HTTP_OK) {

                    if (Objects.equals(url.getProtocol(), "http")) {
                        response = connection.getResponseCode();
                        if (response != HttpURLConnection.HTTP_OK)
                            throw new IOException("HTTP error code: " + response);
                        stream = connection.getInputStream();
                    } else {
                        response = httpsconnection.getResponseCode();
                        if (response != HttpURLConnection.HTTP_OK)
                            throw new IOException("HTTP error code: " + response);
                        stream = httpsconnection.getInputStream();
                    }


                    if (stream != null) {
                        // Converts Stream to String.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        StringBuilder result_sb = new StringBuilder();

                        while ((line = reader.readLine()) != null) {
                            result_sb.append(line + "\r\n");
                        }
                        result = String.valueOf(result_sb);
                    }
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, "Donwload playlist : Connection error to " + url.toString() + " :" + e.getMessage());
                return null;
            } finally {
                if (stream != null) {
                    stream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }

                if (httpsconnection != null) {
                    httpsconnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread after doInBackground, so the lists it filled can be used by the
         * views.
         */
        @Override
        protected void onPostExecute(String results) {
            fillPlaylist();
            super.onPostExecute(results);
        }

        /**
         * A header line sets tvgUrl from its url-xml attribute, to an empty string if absent. Each
         * EXTINF line takes its title after the last comma and its URL from the next line, which
         * must contain "http" or the entry is skipped. A new group is added only for an unseen id
         * with a non-blank title. The scan stops once max_channels entries exist, for example
         * after the 20th channel in trial mode.
         */
        public void parseM3U(String list) {
            String[] list_arr = list.split("\r\n");
            Integer list_size = list_arr.length;
            Integer channels_int = 0;
            for (int i = 0; i < list_size; i++) {
                String one_list_entry = list_arr[i];

                if (one_list_entry.contains("EXTM3U")) {
                    tvgUrl = parseM3UAttr(one_list_entry, "url-xml");
                }
                if (one_list_entry.contains("EXTINF")) {
                    String tvg_logo = parseM3UAttr(one_list_entry, "tvg-logo");
                    String tvg_title = one_list_entry.substring(one_list_entry.lastIndexOf(",") + 1).trim();
                    // Searched with its leading space and "=", so the "id" inside tvg-id or group_id
                    // is not taken for it.
                    String uniq_id = parseM3UAttr(one_list_entry, " id=");
                    String tvg_id = parseM3UAttr(one_list_entry, "tvg-id");
                    String group_id = parseM3UAttr(one_list_entry, "group_id");
                    String group_title = parseM3UAttr(one_list_entry, "group-title");
                    String censored = parseM3UAttr(one_list_entry, "censored");
                    try {
                        // An EXTINF on the last line has no next line; the index exception is
                        // swallowed and the entry skipped.
                        String channel_url = list_arr[i + 1];
                        if (channel_url.contains("http")) {
                            channelsList.add(new channelItem(channels_int, tvg_logo, tvg_title, channel_url, uniq_id, tvg_id, group_id, group_title, censored));
                            channels_int = channels_int + 1;
                            if (inGroupList(groupsList, group_id) == false && !Objects.equals(group_title.trim(), "")) {
                                String[] groupEntry = {group_id, group_title};
                                groupsList.add(groupEntry);
                            }
                        }
                    } catch (Exception u) {
                    }
                }
                if (max_channels != -1 && channels_int >= max_channels) break;
            }
        }

        /**
         * Finds the first occurrence of attr and returns the text between the next two quote
         * characters, straight or curly. For `tvg-id="abc" group-title="News"` and attr "tvg-id"
         * the rest is `="abc" ...`, the opening quote is at 1 and the closing at 5, giving "abc".
         * With no closing quote the value runs to the end of the row, with no quote at all the
         * whole rest of the row is returned, and a missing attr gives "".
         */
        String parseM3UAttr(String row, String attr) {
            String result = "";
            if (row.contains(attr)) {
                String rowEx = row.substring(row.indexOf(attr) + attr.length());
                int startIdx = 0;
                int openIdx = -1;
                int closeIdx = -1;
                for (int i = 0; i < rowEx.length(); i++) {
                    String ch = rowEx.substring(i, i + 1);
                    if (openIdx == -1 && (ch.equals("\"") || ch.equals("'") || ch.equals("‘") || ch.equals("’") || ch.equals("“") || ch.equals("”"))) {
                        startIdx = i + 1;
                        openIdx = i + 1;
                    } else if (openIdx != -1 && (ch.equals("\"") || ch.equals("'") || ch.equals("‘") || ch.equals("’") || ch.equals("“") || ch.equals("”"))) {
                        closeIdx = i;
                    }
                    if (openIdx != -1 && closeIdx != -1) break;
                }
                int endIdx = closeIdx != -1 ? closeIdx : rowEx.length();
                result = rowEx.substring(startIdx, endIdx);
            }
            return result;
        }
    }


    /**
     * An empty playlist shows an error with refresh and settings buttons; otherwise the lists are
     * drawn, guide text is tried once, the periodic refresh starts and playback begins.
     */
    void fillPlaylist() {
        channelsListCurrent = prepareChannelsList();
        groupTitles = prepareGroupsList();

        if (channelsList.size() == 0) {
            showMainScreenMessage(getResources().getString(R.string.playlist_error_empty), false, true);
        } else {
            renderChannelsList();
            renderGroupsList();
            _updateChannelsListTvg();
            updateChannelsList();
            startPlay();
        }
    }

    /**
     * The last played channel is looked up by its saved unique id in the full list; an index
     * beyond the current list falls back to 0. Selection and focus go to the list so D-pad
     * navigation starts on the playing channel.
     */
    void startPlay() {
        if (channelsListCurrent.size() > 0) {
            current_uniq_id = readSettingsKey("last_channel_uniq_id", "");
            current_played_index = Utils.findChannelIndexByUniqId(channelsList, current_uniq_id);
            current_played_uri = readSettingsKey("last_channel_url", "");
            if (current_played_index >= channelsListCurrent.size()) current_played_index = 0;

            listView = findViewById(R.id.channels_list);
            listView.setSelection(current_played_index);
            listView.requestFocus();
            channelItem ci = channelsListCurrent.get(current_played_index);
            openingChannel(ci);
        }
    }

    void hideChannelLogoLoader() {
        findViewById(R.id.loader_channel_image).setVisibility(View.GONE);
        findViewById(R.id.loader_channel_image_spacer).setVisibility(View.GONE);
    }

    void showChannelLogoLoader() {
    }

    /**
     * apply writes asynchronously; readSettingsKey sees the new value at once from the in-memory
     * copy.
     */
    void saveSettingsKey(String key, String val) {
        SharedPreferences.Editor editor = getSharedPreferences("com.daltenix.fplayer_media3", MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.apply();
    }

    String readSettingsKey(String key, String def) {
        SharedPreferences sharedPref = getSharedPreferences("com.daltenix.fplayer_media3", MODE_PRIVATE);
        return sharedPref.getString(key, def);
    }

    /**
     * Reads the preferences file "FILE", which is not the file saveSettingsKey and readSettingsKey
     * use.
     */
    public static SharedPreferences getAppSharedPreferences(Context context) {
        return context.getSharedPreferences("FILE", Context.MODE_PRIVATE);
    }

    /**
     * Channels flagged censored "1" need the parental pin when one is set; a wrong pin or Cancel
     * simply closes the dialog without playing. Otherwise the channel title is shown and playback
     * starts directly.
     */
    void openingChannel(channelItem channel_item) {
        if (Objects.equals(channel_item.censored, "1") && !Objects.equals(current_parental_pin, "")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
//set title for alert dialog
            builder.setTitle(getResources().getString(R.string.label_parental_pin_required));
//set message for alert dialog
            builder.setMessage(getResources().getString(R.string.label_parental_pin_input));

// Set up the input
            final EditText input = new EditText(this);
            // Numeric password input, the entered digits are masked
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            builder.setView(input);

            //performing positive action
            builder.setPositiveButton(getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialogInterface, int which){
                    String pin_input = String.valueOf(input.getText());
                    if (Objects.equals(pin_input, current_parental_pin)) {
                        showMainScreenMessage(String.format(getResources().getString(R.string.label_now_opening), channel_item.channel_title), true, false);
                        showTopLayoutControls();
                        playStream(channel_item.channel_url, channel_item.channel_num, channel_item.uniq_id);
                    }
                }
            });
            //performing negative action
            builder.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialogInterface, int which){
                }
            });

            builder.show();
        } else {
            showMainScreenMessage(String.format(getResources().getString(R.string.label_now_opening), channel_item.channel_title), true, false);
            showTopLayoutControls();
            playStream(channel_item.channel_url, channel_item.channel_num, channel_item.uniq_id);
        }
    }

    /**
     * With showControls the refresh and settings buttons appear over the loader layer without its
     * spinner; without it the buttons hide and showLoader picks the spinner.
     */
    void showMainScreenMessage(String message, Boolean showLoader, Boolean showControls) {
        TextView main_msg = findViewById(R.id.loadingChannelTitle);
        main_msg.setText(message);
        if (showControls) {
            showMainLoader(false);
            findViewById(R.id.center_refresh_button).setVisibility(View.VISIBLE);
            findViewById(R.id.center_settings_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.center_refresh_button).setVisibility(View.GONE);
            findViewById(R.id.center_settings_button).setVisibility(View.GONE);
            showMainLoader(showLoader);
        }
    }

    void showMainScreenLoader() {
        findViewById(R.id.main_loader).setVisibility(View.VISIBLE);
    }

    void hideMainScreenLoader() {
        findViewById(R.id.main_loader).setVisibility(View.GONE);
    }


    /**
     * Linear search comparing only the group id, the first element of each pair.
     */
    Boolean inGroupList(List<String[]> list, String groupId) {
        Boolean result = false;
        for (int s = 0; s < list.size(); s++) {
            String[] group_entry = list.get(s);
            if (Objects.equals(groupId, group_entry[0])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Settings opens as a new activity and this one stops playback and finishes.
     */
    void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
        stopPlayer();
        finish();
    }

    /**
     * Position settings_button_delta opens settings and returns a one-element array; 0 and 1 map
     * to All and Favorites; any other position p returns groupsList.get(p - 3), so with channels
     * position 5 gives the third playlist group.
     */
    String[] getGroupByIndex(int selected_index) {
        String[] result = new String[2];
        if (selected_index == settings_button_delta) {
            openSettings();
            result = new String[]{""};
        } else if (selected_index == 0) {
            result = new String[]{String.valueOf(0), getResources().getString(R.string.label_all_groups)};
        } else if (selected_index == 1) {
            result = new String[]{String.valueOf(1), getResources().getString(R.string.label_favorites)};
        } else {
            result = groupsList.get(selected_index - group_menu_offset);
        }
        return result;
    }

}
