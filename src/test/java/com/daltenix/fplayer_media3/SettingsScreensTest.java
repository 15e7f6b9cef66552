package com.daltenix.fplayer_media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 5: first launch, the settings screen, the parental PIN, help and page screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);

    JSONObject settingsFile() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), "settings.json").toPath())));
    }

    static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** A settings screen past its first visit: help read, tutorial shown. */
    SettingsActivity settingsScreen() {
        prefs.edit().putString("help_readed", "1").putString("first_run", "0").putString("UUID", "TEST-UUID").apply();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void firstLaunchWritesDefaultsKeepsUuidAndOpensSettingsThenTutorialAndHelp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        JSONObject settings = settingsFile();
        assertEquals("", settings.getString("playlistUrl"));
        assertEquals("30", settings.getString("controlsHideTimeout"));
        assertEquals("1", settings.getString("trial"));
        String uuid = prefs.getString("UUID", "");
        assertTrue(uuid, uuid.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        assertEquals(".SettingsActivity", nextStarted(main));
        assertTrue(main.isFinishing());

        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The most recent start comes first.
        assertEquals(".WebViewActivity", nextStarted(settingsActivity));
        assertEquals(".HelpActivity", nextStarted(settingsActivity));
        assertEquals("tutorial.html", prefs.getString("WebViewShow", ""));
        assertEquals("SettingsActivity", prefs.getString("WebViewCalledFrom", ""));
        assertTrue(settingsActivity.isFinishing());

        // The UUID stays the same on the next launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(uuid, prefs.getString("UUID", ""));
    }

    @Test
    public void settingsScreenShowsAndStoresValues() throws Exception {
        SettingsActivity screen = settingsScreen();
        assertEquals("Версия 1.0 (1)", ((TextView) screen.findViewById(R.id.textViewVersion)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.textViewUUID)).getText().toString().contains("TEST-UUID"));
        assertEquals("30", ((EditText) screen.findViewById(R.id.editTextHideTime)).getText().toString());

        ((EditText) screen.findViewById(R.id.editTextAddr)).setText("http://127.0.0.1:1/list.m3u");
        ((EditText) screen.findViewById(R.id.editTextTvg)).setText("http://127.0.0.1:1/tvg.xml");
        ((EditText) screen.findViewById(R.id.editTextHideTime)).setText("12");
        Switch caching = screen.findViewById(R.id.switchCache);
        assertFalse(caching.isChecked());
        caching.setChecked(true);

        JSONObject settings = settingsFile();
        assertEquals("http://127.0.0.1:1/list.m3u", settings.getString("playlistUrl"));
        assertEquals("http://127.0.0.1:1/tvg.xml", settings.getString("tvgUrl"));
        assertEquals("12", settings.getString("controlsHideTimeout"));
        assertEquals("1", settings.getString("caching"));
        assertEquals("http://127.0.0.1:1/list.m3u", prefs.getString("playlistUrl", ""));
        assertEquals("12", prefs.getString("controlsHideTimeout", ""));
        caching.setChecked(false);
        assertEquals("0", settingsFile().getString("caching"));

        screen.onBackPressed();
        assertEquals(".MainActivity", nextStarted(screen));
        assertTrue(screen.isFinishing());
    }

    static void answerPinDialog(String pin) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void parentalPinChangeAsksForTheCurrentPin() throws Exception {
        // The default settings hold the PIN 0000.
        SettingsActivity screen = settingsScreen();
        EditText pin = screen.findViewById(R.id.editTextPin);
        assertEquals("0000", pin.getText().toString());

        pin.requestFocus();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        answerPinDialog("1111");
        pin.setText("4321");
        assertEquals("0000", settingsFile().getString("parentalPin"));
        assertEquals("", prefs.getString("parentalPin", ""));

        answerPinDialog("0000");
        pin.setText("4321");
        assertEquals("4321", settingsFile().getString("parentalPin"));
        assertEquals("4321", prefs.getString("parentalPin", ""));
    }

    @Test
    public void withoutParentalPinTheFieldIsEditableAtOnce() throws Exception {
        new appSettings(context).putAndSave("parentalPin", "");
        SettingsActivity screen = settingsScreen();
        EditText pin = screen.findViewById(R.id.editTextPin);
        pin.requestFocus();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pin.setText("2468");
        assertEquals("2468", settingsFile().getString("parentalPin"));
    }

    @Test
    public void helpScreenShowsHelpPageAndReturnsToSettings() throws Exception {
        SettingsActivity screen = settingsScreen();
        screen.findViewById(R.id.openHelpButton).performClick();
        assertEquals(".HelpActivity", nextStarted(screen));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView webView = help.findViewById(R.id.helpWebView);
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(new String(context.getAssets().open("help.html").readAllBytes()).contains("PIN"));
        help.onBackPressed();
        assertEquals(".SettingsActivity", nextStarted(help));
        assertTrue(help.isFinishing());
    }

    @Test
    public void pageScreenShowsNamedAssetAndReturnsToCaller() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) page.findViewById(R.id.showWebView)).getLastLoadedUrl());
        page.findViewById(R.id.webViewBackBtn).performClick();
        assertEquals(".SettingsActivity", nextStarted(page));

        prefs.edit().putString("WebViewShow", "tutorial.html").putString("WebViewCalledFrom", "MainActivity").apply();
        page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("file:///android_asset/tutorial.html", shadowOf((WebView) page.findViewById(R.id.showWebView)).getLastLoadedUrl());
        assertNotNull(context.getAssets().open("tutorial.html"));
        page.onBackPressed();
        assertEquals(".MainActivity", nextStarted(page));
        assertTrue(page.isFinishing());
    }
}
