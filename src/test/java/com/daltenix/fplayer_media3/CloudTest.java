/*
 * Robolectric tests of device activation and cloud linking, run against a TvService started on
 * port 443 with a PKCS#12 keystore, plus a LocalServer for playlists. Each test starts with the
 * device id DEVICE-1 and help and first-run preferences preset. Helpers drive both sides of a
 * link: cloud.linkDevice gives the app's PIN and access key, linkOnSite submits that PIN with
 * account settings, and nextPoll advances the clock so CloudConnectActivity's poll runs.
 * Assertions check the order of requests the service recorded, stored preferences, screen text and
 * which activity starts next.
 */
package com.daltenix.fplayer_media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.TvService;

/** Jobs 14 to 17: activation and the cloud, against the TV service stand-in on tv-service.example. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the app's screens read, so tests set state by writing to it
     * before building a screen and check results by reading it back.
     */
    SharedPreferences prefs = context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);
    TvService service;
    LocalServer server;

    @Before
    public void start() throws Exception {
        // A fresh service is started for each test, so service.requests() lists only the calls
        // made in that test. Port 443 is the HTTPS default, so the service's URLs need no port.
        service = TvService.start(443, "stubs/tv-service.p12");
        server = new LocalServer();
        // The UUID matches the device id that linkDevice and unlinkDevice are called with below.
        prefs.edit().putString("UUID", "DEVICE-1").putString("help_readed", "1").putString("first_run", "0").apply();
    }

    @After
    public void stop() {
        service.stop();
        server.close();
    }

    /** The person's side: the shown code typed on the service's site with the account's settings. */
    static JSONObject linkOnSite(String pin, String playlistUrl, String parentalPin, String hideTimeout) throws Exception {
        // Builds the link request as a GET query. Only the playlist URL is URL-encoded because it
        // carries ':' and '/'. The PIN, parental PIN and timeout are digits, and tvgUrl is sent
        // empty. The reply is parsed as JSON, and callers read its success field.
        return new JSONObject(cloud.requestUrl(new URL("https://tv-service.example/ajax.php?_controller=account&_action=link&pin=" + pin
                + "&playlistUrl=" + URLEncoder.encode(playlistUrl, StandardCharsets.UTF_8) + "&tvgUrl="
                + "&parentalPin=" + parentalPin + "&controlsHideTimeout=" + hideTimeout)));
    }

    /** A device linked to an account, as CloudConnectActivity leaves it. */
    void linkedDevice(String playlistUrl) throws Exception {
        // linkDevice returns the pin to type on the site and the access_key the device keeps.
        // Parental PIN 4321 and hide timeout 7 are the account values that
        // cloudModeStartTakesTheAccountSettings later expects in MainActivity.
        JSONObject code = cloud.linkDevice("DEVICE-1");
        assertEquals("1", linkOnSite(code.getString("pin"), playlistUrl, "4321", "7").getString("success"));
        // Storing the key together with cloud_mode 1 makes later launches fetch the account's
        // settings from the service.
        prefs.edit().putString("access_key", code.getString("access_key")).putString("cloud_mode", "1").apply();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text that replaces "Загрузка..." once the service answers. */
    static String code(CloudConnectActivity connect) throws InterruptedException {
        // Idles the main looper without advancing its clock until the background request replaces
        // the placeholder text. It gives up after ten seconds, and the returned text then shows
        // the failure.
        MainScreenTest.await(() -> !text(connect, R.id.textViewCloudCode).equals("Загрузка..."));
        return text(connect, R.id.textViewCloudCode);
    }

    /** Moves the clock to the next poll and runs the main looper until its answer is handled. */
    static void nextPoll(CloudConnectActivity connect) throws InterruptedException {
        // Three seconds of looper time fires the queued poll. Its message is then consumed, so the
        // wait ends when the answer has queued message 0 again for the following poll, or when the
        // screen is finishing. A last idle runs whatever that answer posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainScreenTest.await(() -> connect.check_handler.hasMessages(0) || connect.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activationPinIsRefusedAndTheAppStaysInTrial() throws Exception {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A wrong PIN in the dialog leads to a single _checkDevice request and no licence check.
        // Trial stays 1 and the full-version button stays visible.
        screen.findViewById(R.id.fullVersionButton).performClick();
        SettingsScreensTest.answerPinDialog("123456");
        assertEquals("Неверный PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("_checkDevice"), service.requests());
        assertEquals("1", new appSettings(context).getParam("trial"));
        assertTrue(MainScreenTest.shown(screen, R.id.fullVersionButton));

        // With a PIN stored, the check at first playback asks the licence server too, and trial stays.
        prefs.edit().putString("pin", "123456").apply();
        // The long playlist has 25 rows, so a count of 20 shows that trial still caps the list
        // after the licence server answered _checkPinDevice as the second request.
        MainActivity main = MainScreenTest.launch(context, MainScreenTest.longPlaylist(server), "");
        assertEquals("_checkPinDevice", service.requests().get(1));
        assertEquals(20, main.listView.getAdapter().getCount());
        assertEquals("1", new appSettings(context).getParam("trial"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void cloudConnectShowsCodePollsAndStoresCloudModeOnceLinked() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.enableCloudButton).performClick();
        assertEquals(".CloudConnectActivity", SettingsScreensTest.nextStarted(settings));

        // The screen is built directly because Robolectric only records the started intent. setup
        // runs the lifecycle through resume, which sends the first linkDevice.
        CloudConnectActivity connect = Robolectric.buildActivity(CloudConnectActivity.class).setup().get();
        String pin = code(connect);
        assertTrue(pin, pin.matches("\\d{6}"));
        // A new code sends a second linkDevice, so the shown PIN must change. The latest PIN is
        // the one linked on the site below.
        connect.findViewById(R.id.buttonNewCloudCode).performClick();
        assertNotEquals(pin, code(connect));
        pin = text(connect, R.id.textViewCloudCode);
        nextPoll(connect);
        nextPoll(connect);
        // Both polls before linking answer not linked, so the screen stays open.
        assertEquals(Arrays.asList("linkDevice", "linkDevice", "is_linked", "is_linked"), service.requests());
        assertFalse(connect.isFinishing());

        // After the site links the PIN, the next is_linked answer makes the screen store
        // cloud_mode 1, finish and start settings.
        linkOnSite(pin, server.url("/list.m3u"), "4321", "7");
        nextPoll(connect);
        assertEquals("1", prefs.getString("cloud_mode", ""));
        assertTrue(connect.isFinishing());
        assertEquals(".SettingsActivity", SettingsScreensTest.nextStarted(connect));

        // A new settings screen is needed because the title and the enable/disable buttons are set
        // from cloud_mode when the screen is created.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Настройки (облако)", text(settings, R.id.textViewTitle));
        assertTrue(MainScreenTest.shown(settings, R.id.disableCloudButton));
        assertFalse(MainScreenTest.shown(settings, R.id.enableCloudButton));
    }

    @Test
    public void cloudConnectCloseAndServiceErrors() throws Exception {
        CloudConnectActivity connect = Robolectric.buildActivity(CloudConnectActivity.class).setup().get();
        code(connect);
        connect.findViewById(R.id.buttonClose).performClick();
        assertEquals(".SettingsActivity", SettingsScreensTest.nextStarted(connect));
        // Six seconds covers two 3-second poll intervals. The request list still holds only the
        // first linkDevice, so closing stopped the polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Collections.singletonList("linkDevice"), service.requests());

        // Destroyed by the system while it polls: no poll outlives it.
        ActivityController<CloudConnectActivity> destroyed = Robolectric.buildActivity(CloudConnectActivity.class).setup();
        code(destroyed.get());
        // Running the lifecycle down to destroy must leave no poll message 0 queued on
        // check_handler.
        destroyed.pause().stop().destroy();
        assertFalse(destroyed.get().check_handler.hasMessages(0));

        // The link the device waits on is dropped on the service's side.
        connect = Robolectric.buildActivity(CloudConnectActivity.class).setup().get();
        code(connect);
        // Dropping the link on the service side, using the key in preferences, makes the next poll
        // answer fail, and the screen shows its code-error text.
        cloud.unlinkDevice("DEVICE-1", prefs.getString("access_key", ""));
        nextPoll(connect);
        assertEquals("Не удалось получить код", text(connect, R.id.textViewCloudCode));

        // A service that takes the connection and does not answer leaves the screen waiting, not
        // frozen; its failure shows once the connection drops.
        service.stop();
        // The bare socket accepts connections into its backlog of 50 but never answers, so the
        // request hangs and the text stays on the placeholder. Closing the socket at the end of
        // the try block drops the connection, and the request then fails with the connection-error
        // text.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            connect = Robolectric.buildActivity(CloudConnectActivity.class).setup().get();
            assertEquals("Загрузка...", text(connect, R.id.textViewCloudCode));
        }
        assertEquals("Ошибка связи с облаком", code(connect));
    }

    @Test
    public void cloudModeStartTakesTheAccountSettings() throws Exception {
        // The cloud playlist holds only Cloud one while the local setting points at Local, so a
        // single Cloud one row shows the cloud settings were used. 4321 and 7 come from
        // linkedDevice.
        linkedDevice(server.put("/cloud.m3u", "#EXTM3U\n" + MainScreenTest.row("id=\"1\"", "Cloud one", server.url("/1.ts"))));
        MainActivity main = MainScreenTest.launch(context, server.put("/local.m3u", "#EXTM3U\n" + MainScreenTest.row("id=\"2\"", "Local", server.url("/2.ts"))), "");
        assertEquals(Arrays.asList("Cloud one"), MainScreenTest.rows(main.listView, R.id.item_channel_title));
        assertEquals("4321", main.current_parental_pin);
        assertEquals(Integer.valueOf(7), main.controlsHideTimeout);
        assertEquals("Настройки берутся из облака", ShadowToast.getTextOfLatestToast());

        // A reply sent in chunks, with no length, comes whole however long it is.
        String reply = "{\"data\":{\"playlistUrl\":\"" + server.url("/cloud.m3u?token=" + "0123456789".repeat(150)) + "\"}}";
        // A length of 0 makes the JDK server send the body with chunked encoding and no
        // Content-Length. The token repeats a ten-character string 150 times, giving a reply over
        // 1,500 characters that requestUrl must return unchanged.
        server.server.createContext("/chunked", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.getBytes(StandardCharsets.UTF_8));
            }
        });
        assertEquals(reply, cloud.requestUrl(new URL(server.url("/chunked"))));
    }

    @Test
    public void cloudModeWithoutConfigShowsErrorAndUsesLocalSettings() throws Exception {
        // The service does not know this access key, so no account config comes back.
        prefs.edit().putString("access_key", "unknown").putString("cloud_mode", "1").apply();
        new appSettings(context).putAndSave("playlistUrl", server.put("/local.m3u", "#EXTM3U\n" + MainScreenTest.row("id=\"2\"", "Local", server.url("/2.ts"))));
        // The latch stalls the local playlist, so the cloud error message can be read before the
        // playlist replaces it. It also shows that the activity's cloud_mode has dropped to 0.
        server.held = new CountDownLatch(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Не удалось загрузить настройки из облака", MainScreenTest.message(main));
        assertEquals(0, main.cloud_mode);

        // Releasing the latch lets the locally saved playlist load, so only the Local row appears.
        server.held.countDown();
        MainScreenTest.await(() -> main.channelsListCurrent != null);
        assertEquals(Arrays.asList("Local"), MainScreenTest.rows(main.listView, R.id.item_channel_title));
    }

    @Test
    public void disconnectUnlinksAndShowsConnectAgain() throws Exception {
        linkedDevice(server.url("/cloud.m3u"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Unlinking with the key stored by linkedDevice shows a toast and stores cloud_mode 0, and
        // the buttons swap on the same screen without rebuilding it.
        settings.findViewById(R.id.disableCloudButton).performClick();
        assertEquals("Устройство отключено от облака", ShadowToast.getTextOfLatestToast());
        assertEquals("0", prefs.getString("cloud_mode", ""));
        assertTrue(MainScreenTest.shown(settings, R.id.enableCloudButton));
        assertFalse(MainScreenTest.shown(settings, R.id.disableCloudButton));

        // The service refuses a key it no longer knows.
        prefs.edit().putString("cloud_mode", "1").apply();
        // The key was unlinked above. A new screen shows the disable button again, and on refusal
        // only a toast appears while cloud_mode and the buttons stay as they were.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.disableCloudButton).performClick();
        assertEquals("Не удалось отключить от облака", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.getString("cloud_mode", ""));
        assertTrue(MainScreenTest.shown(settings, R.id.disableCloudButton));
    }
}
