/*
 * Robolectric tests of MainActivity against a LocalServer that holds an M3U playlist, an XMLTV
 * guide and a PNG logo, with static helpers that CloudTest reuses. Tests store the playlist and
 * guide URLs through appSettings, start the activity with launch, and call await to run the main
 * looper until background loads land. Row texts are read by building each adapter view. The static
 * launched controller lets a test take the last launch through the rest of its lifecycle.
 */
package com.daltenix.fplayer_media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Jobs 6 to 13: MainActivity with a playlist, a guide and logos served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);
    LocalServer server;
    String news, kino, night;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
        // News has a guide id, a logo and an HLS stream. Kino has a guide id only. Night sits in
        // group 2 and is the one censored row.
        news = row("id=\"7\" tvg-id=\"news\" tvg-logo=\"" + server.url("/logo/news.png") + "\" group_id=\"1\" group-title=\"News\" censored=\"0\"", "News", server.url("/news/index.m3u8"));
        // tvg-id and group_id may come before id.
        kino = row("tvg-id=\"kino\" id=\"8\" group_id=\"2\" group-title=\"Movies\" censored=\"0\"", "Kino", server.url("/kino.ts"));
        night = row("group_id=\"2\" id=\"9\" group-title=\"Movies\" censored=\"1\"", "Night", server.url("/night.ts"));
        // The logo is a real 8x8 PNG so decoding succeeds. The media playlist lists one segment
        // whose relative name resolves to /news/seg0.ts.
        server.put("/logo/news.png", png());
        server.put("/news/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n");
    }

    @After
    public void stop() {
        server.close();
    }

    static String row(String attributes, String title, String url) {
        // Builds one M3U entry. For example, row("id=\"2\"", "Local", u) gives an #EXTINF:-1
        // id="2",Local line followed by u on the next line.
        return "#EXTINF:-1 " + attributes + "," + title + "\n" + url + "\n";
    }

    /** A playlist of 25 channels, more than trial mode lets through. */
    static String longPlaylist(LocalServer server) {
        StringBuilder rows = new StringBuilder("#EXTM3U\n");
        for (int i = 0; i < 25; i++) rows.append(row("id=\"" + i + "\"", "Channel " + i, server.url("/" + i + ".ts")));
        return server.put("/list.m3u", rows.toString());
    }

    String playlist(String... rows) {
        return server.put("/list.m3u", "#EXTM3U\n" + String.join("", rows));
    }

    /** Runs the main looper, without moving its clock, until the background work is in. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the tasks already due on the looper, then sleeps 10 ms so background
        // threads can post. After ten seconds it returns without failing and leaves the caller's
        // assertion to report.
        for (long deadline = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The last launch, for the system to destroy it. */
    static ActivityController<MainActivity> launched;

    /** Stores the URLs as the settings screen does and launches MainActivity until its playlist is in. */
    static MainActivity launch(Context context, String playlistUrl, String tvgUrl) throws Exception {
        appSettings settings = new appSettings(context);
        settings.putAndSave("playlistUrl", playlistUrl);
        settings.putAndSave("tvgUrl", tvgUrl);
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launched.get();
        // Advancing 100 ms of looper time lets delayed posts from start-up run. The wait then ends
        // once channelsListCurrent has been set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> main.channelsListCurrent != null);
        return main;
    }

    MainActivity launch(String playlistUrl) throws Exception {
        return launch(context, playlistUrl, "");
    }

    static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so texts come
            // from the adapter even for rows not laid out on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void click(ListView list, int position) {
        // Idling after the click runs whatever the click listener posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(MainActivity main) {
        return ((TextView) main.findViewById(R.id.loadingChannelTitle)).getText().toString();
    }

    static String playing(MainActivity main) {
        return main.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playlistShowsChannelRowsAndGroupMenu() throws Exception {
        // The value "8" has no commas around it, and the star on Kino shows that a bare id still
        // matches.
        prefs.edit().putString("favorite_channels", "8").apply();
        MainActivity main = launch(playlist(news, kino, night));
        // Three fixed rows come first, then the playlist's groups in the order they appear.
        assertEquals(Arrays.asList("Все каналы", "Избранное", "Настройки", "News", "Movies"), rows(main.listViewGr, R.id.item_group_title));
        assertEquals(Arrays.asList("News", "⭐ Kino", "Night"), rows(main.listView, R.id.item_channel_title));
        assertEquals(Arrays.asList("нет программы", "нет программы", "нет программы"), rows(main.listView, R.id.item_channel_program));

        try (LocalServer secure = new LocalServer(true)) {
            main = launch(secure.put("/list.m3u", "#EXTM3U\n" + kino));
            assertEquals(Arrays.asList("⭐ Kino"), rows(main.listView, R.id.item_channel_title));
        }
    }

    @Test
    public void emptyOrFailedPlaylistShowsMessageWithButtons() throws Exception {
        // An empty #EXTM3U and a 404 both end on the same message with the refresh and settings
        // buttons.
        for (String url : new String[] {playlist(), server.url("/missing.m3u")}) {
            MainActivity main = launch(url);
            assertEquals("Плейлист пуст или не загружен", message(main));
            assertTrue(shown(main, R.id.center_refresh_button) && shown(main, R.id.center_settings_button));
            main.findViewById(R.id.center_settings_button).performClick();
            assertEquals(".SettingsActivity", SettingsScreensTest.nextStarted(main));
        }
        // A playlist that loads after a refresh gets the full group menu back.
        MainActivity main = launch(playlist(news, kino));
        // Group row 0 keeps this screen open, while row 2, the settings row, finishes it, so the
        // fixed rows are back in the menu.
        click(main.listViewGr, 0);
        assertFalse(main.isFinishing());
        click(main.listViewGr, 2);
        assertTrue(main.isFinishing());
    }

    @Test
    public void trialCapsThePlaylistAt20Channels() throws Exception {
        // Only the first 20 of the 25 entries are kept, in playlist order.
        MainActivity main = launch(longPlaylist(server));
        assertEquals(20, main.listView.getAdapter().getCount());
        assertEquals("Channel 19", rows(main.listView, R.id.item_channel_title).get(19));
    }

    @Test
    public void playsFirstChannelThenClickedRowAndResumesItOnNextLaunch() throws Exception {
        String list = playlist(news, kino, night);
        MainActivity main = launch(list);
        assertEquals("Открывается: News", message(main));
        assertEquals(server.url("/news/index.m3u8"), playing(main));
        assertTrue(main.player.getPlayWhenReady());
        assertTrue(main.player.getPlaybackState() != Player.STATE_IDLE);
        // The HLS source fetches the media playlist and then its segment.
        await(() -> server.hits("/news/seg0.ts") > 0);
        assertTrue(server.hits("/news/seg0.ts") > 0);

        click(main.listView, 1);
        assertEquals("Открывается: Kino", message(main));
        MediaItem item = main.player.getCurrentMediaItem();
        assertEquals(server.url("/kino.ts"), item.localConfiguration.uri.toString());
        // Kino's item gets a live max playback speed of 1.02, and its URL is saved as the last
        // channel for the next launch.
        assertEquals(1.02f, item.liveConfiguration.maxPlaybackSpeed, 0);
        assertEquals(server.url("/kino.ts"), prefs.getString("last_channel_url", ""));

        MainActivity next = launch(list);
        assertEquals(server.url("/kino.ts"), playing(next));
        // Kino, the saved last channel, is absent from this playlist, so News plays, and its item
        // has no max speed set.
        assertEquals(C.RATE_UNSET, launch(playlist(news)).player.getCurrentMediaItem().liveConfiguration.maxPlaybackSpeed, 0);
    }

    @Test
    public void censoredChannelAsksForTheParentalPin() throws Exception {
        // Night is censored. PIN 1111 is refused and News keeps playing, while 0000 opens Night.
        MainActivity main = launch(playlist(news, night));
        click(main.listView, 1);
        SettingsScreensTest.answerPinDialog("1111");
        assertEquals(server.url("/news/index.m3u8"), playing(main));
        click(main.listView, 1);
        SettingsScreensTest.answerPinDialog("0000");
        assertEquals(server.url("/night.ts"), playing(main));
    }

    static void longClick(ListView list, int position) {
        // The remote's long press acts on the selected row.
        list.setSelection(position);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void longClickTogglesFavouriteAndTheFavouritesGroupListsIt() throws Exception {
        // The stored value has leading and trailing commas. After the toggle it is rewritten as
        // 9,8, so the old form is read and the new id is appended.
        prefs.edit().putString("favorite_channels", ",9,").apply();
        MainActivity main = launch(playlist(news, kino, night));
        assertEquals(Arrays.asList("News", "Kino", "⭐ Night"), rows(main.listView, R.id.item_channel_title));
        longClick(main.listView, 1);
        assertEquals(Arrays.asList("News", "⭐ Kino", "⭐ Night"), rows(main.listView, R.id.item_channel_title));
        assertEquals("9,8", prefs.getString("favorite_channels", ""));

        // The Favourites group lists Kino and Night without stars. Toggling row 1 there, Night,
        // leaves 8, and All channels then shows the new state.
        click(main.listViewGr, 1);
        assertEquals(Arrays.asList("Kino", "Night"), rows(main.listView, R.id.item_channel_title));
        longClick(main.listView, 1);
        assertEquals("8", prefs.getString("favorite_channels", ""));
        click(main.listViewGr, 0);
        assertEquals(Arrays.asList("News", "⭐ Kino", "Night"), rows(main.listView, R.id.item_channel_title));
    }

    @Test
    public void groupRowsFilterChannelsAndSettingsRowOpensSettings() throws Exception {
        MainActivity main = launch(playlist(news, kino, night));
        // Row 4 is Movies and row 3 is News, following the menu order checked in the first test.
        click(main.listViewGr, 4);
        assertEquals(Arrays.asList("Kino", "Night"), rows(main.listView, R.id.item_channel_title));
        click(main.listViewGr, 3);
        assertEquals(Arrays.asList("News"), rows(main.listView, R.id.item_channel_title));
        click(main.listViewGr, 2);
        assertEquals(".SettingsActivity", SettingsScreensTest.nextStarted(main));
    }

    static String programme(String channel, long startOffsetMinutes, long stopOffsetMinutes, String title) {
        // Formats XMLTV times as yyyyMMddHHmmss with a +0000 suffix, offset in minutes from now.
        // For example, -30 and 30 give a programme that started half an hour ago and ends in half
        // an hour.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        return "<programme start=\"" + format.format(new Date(now + startOffsetMinutes * 60000)) + " +0000\" stop=\""
                + format.format(new Date(now + stopOffsetMinutes * 60000)) + " +0000\" channel=\"" + channel + "\">"
                + "<title>" + title + "</title></programme>\n";
    }

    static String guide(String... programmes) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n" + String.join("", programmes) + "</tv>\n";
    }

    MainActivity launchWithGuide(String list, String tvg) throws Exception {
        MainActivity main = launch(context, list, tvg);
        // tvg_parsed is a static flag on MainActivity that turns true once the guide has been
        // read.
        await(() -> MainActivity.tvg_parsed);
        // The rows take the guide at the next refresh, a minute in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        return main;
    }

    @Test
    public void guideIsDownloadedCachedAndShownForRowsWithTvgId() throws Exception {
        String tvg = server.put("/tvg.xml", guide(programme("news", -30, 30, "Evening news"), programme("news", 30, 90, "Late news")));
        String list = playlist(news, kino, night);
        MainActivity main = launchWithGuide(list, tvg);
        assertEquals(Arrays.asList("Evening news", "", ""), rows(main.listView, R.id.item_channel_program));
        assertTrue(new File(MainActivity.tvg_path, "tvg.xml").exists());
        assertEquals(1, server.hits("/tvg.xml"));

        // Caching "0": a new download each launch.
        launchWithGuide(list, tvg);
        assertEquals(2, server.hits("/tvg.xml"));
        // Caching "1": the saved file serves within the update interval.
        new appSettings(context).putAndSave("caching", "1");
        main = launchWithGuide(list, tvg);
        assertEquals(2, server.hits("/tvg.xml"));
        assertEquals(Arrays.asList("Evening news", "", ""), rows(main.listView, R.id.item_channel_program));

        // A new guide is saved and parsed with the main thread idle.
        new appSettings(context).putAndSave("caching", "0");
        try (LocalServer guides = new LocalServer()) {
            guides.held = new CountDownLatch(1);
            launch(context, list, guides.put("/tvg.xml", guide(programme("news", -30, 30, "Night news"))));
            guides.held.countDown();
            // This loop only sleeps and never idles the main looper, so tvg_parsed turning true
            // within ten seconds shows that the download and parse finished without the main
            // thread running.
            for (long deadline = System.currentTimeMillis() + 10000; !MainActivity.tvg_parsed && System.currentTimeMillis() < deadline; ) Thread.sleep(10);
            assertTrue(MainActivity.tvg_parsed);
        }
    }

    static byte[] png() throws Exception {
        // An all-black 8x8 RGB image encoded by ImageIO gives valid PNG bytes.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    ImageView logo(MainActivity main, int position) {
        return main.listView.getAdapter().getView(position, null, main.listView).findViewById(R.id.item_channel_image);
    }

    static boolean defaultLogo(ImageView logo) {
        // The default logo is recognised by the drawable resource id Robolectric records, after
        // ruling out a blank bitmap.
        return !blank(logo) && shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.default_logo2;
    }

    static boolean blank(ImageView logo) {
        return ((BitmapDrawable) logo.getDrawable()).getBitmap() == null;
    }

    @Test
    public void logosAreDownloadedShownAndCached() throws Exception {
        new appSettings(context).putAndSave("caching", "1");
        // Removing the bytes makes News's logo request answer 404, and Broken's relative logo.png
        // is no URL. The bytes are kept so they can be served again.
        byte[] image = server.files.remove("/logo/news.png");
        String broken = row("id=\"5\" tvg-logo=\"logo.png\"", "Broken", server.url("/5.ts"));
        MainActivity main = launch(playlist(news, kino, broken));
        // A logo that fails to load, or whose address is no URL, leaves its row blank.
        ImageView failed = logo(main, 0), notUrl = logo(main, 2);
        await(() -> blank(failed) && blank(notUrl));
        assertTrue(blank(failed) && blank(notUrl));
        // Kino has no tvg-logo, so it keeps the default image.
        assertTrue(defaultLogo(logo(main, 1)));

        // Served now, the logo is fetched again; the row shows the default logo while it loads.
        server.put("/logo/news.png", image);
        server.held = new CountDownLatch(1);
        // Building the row again starts a new fetch, and the latch holds it so the default image
        // can be seen before the bitmap arrives.
        ImageView newsLogo = logo(main, 0);
        assertTrue(defaultLogo(newsLogo));
        server.held.countDown();
        await(() -> !defaultLogo(newsLogo));
        assertNotNull(((BitmapDrawable) newsLogo.getDrawable()).getBitmap());

        // Cached: shown with the logo gone from the server.
        server.files.remove("/logo/news.png");
        // Caching was set to 1 at the start, so this rebuilt row shows the saved image even though
        // the server now answers 404.
        ImageView cached = logo(main, 0);
        await(() -> !defaultLogo(cached));
        assertNotNull(((BitmapDrawable) cached.getDrawable()).getBitmap());
    }

    static void pressBack(MainActivity main, int times) {
        // The repeat count i marks each event after the first as a repeat of a held key, so 6
        // events act as holding Back.
        for (int i = 0; i < times; i++) main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, i));
    }

    /**
     * Lays the launch's list out, waits until each logo that its rows load is shown, and lays the
     * list out again with them. Every layout of the list restarts the controls' hide timer, so the
     * timing starts after the last one.
     */
    static void awaitLogos(MainActivity main) throws InterruptedException {
        // One frame delay runs the pending layout pass. A row whose image view has a tag but still
        // shows the default image counts as a logo still loading.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        await(() -> {
            for (int i = 0; i < main.listView.getChildCount(); i++) {
                ImageView logo = main.listView.getChildAt(i).findViewById(R.id.item_channel_image);
                if (logo.getTag() != null && defaultLogo(logo)) return false;
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    @Test
    public void controlsHideAfterTimeoutAndBackKeyRules() throws Exception {
        // With a 5-second timeout, the controls stay visible after awaitLogos until five seconds
        // of looper time pass.
        new appSettings(context).putAndSave("controlsHideTimeout", "5");
        String list = playlist(news, kino);
        MainActivity main = launch(list);
        awaitLogos(main);
        assertTrue(shown(main, R.id.contolsLayer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shown(main, R.id.contolsLayer));

        // Back while hidden only shows the controls.
        pressBack(main, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(shown(main, R.id.contolsLayerHolder));
        assertFalse(main.isFinishing());
        // A single Back sends the app to the background after a second.
        pressBack(main, 1);
        // The 900 ms and 200 ms steps sit on either side of the one-second delay before the
        // activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(main.isFinishing());
        launched.pause().stop().destroy();
        // Destroying the activity must release its player.
        assertTrue(main.player.isReleased());

        // A held Back hides the controls.
        main = launch(list);
        awaitLogos(main);
        // Repeat counts 0 to 5 form one held press, which hides the controls layer instead of
        // leaving the app.
        pressBack(main, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(shown(main, R.id.contolsLayer));
        assertFalse(main.isFinishing());
    }

    @Test
    public void withoutNetworkShowsErrorAndRestartsWhenItReturns() throws Exception {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network the activity shows the offline message instead of loading the
        // playlist.
        shadowOf(manager).setActiveNetworkInfo(null);
        new appSettings(context).putAndSave("playlistUrl", playlist(news));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Нет подключения к сети", message(main));
        assertTrue(shown(main, R.id.center_refresh_button) && shown(main, R.id.center_settings_button));

        shadowOf(manager).setActiveNetworkInfo(connected);
        // Once the network returns, within five seconds of looper time the activity finishes and
        // starts a new MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(main.isFinishing());
        assertEquals(".MainActivity", SettingsScreensTest.nextStarted(main));

        // Once destroyed, it watches no more: only the new instance restarts.
        controller.pause().stop().destroy();
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(manager).setActiveNetworkInfo(connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // nextStarted returns null because nothing further was started after the destroy.
        assertNull(SettingsScreensTest.nextStarted(main));
    }
}
