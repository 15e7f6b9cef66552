package com.daltenix.fplayer_media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the main screen rests on: playlist attributes, guide dates and the guide's window. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playlistAttributesTakeAnyQuoteAndBrokenEntriesAreSkipped() throws Exception {
        try (LocalServer server = new LocalServer()) {
            String list = server.put("/list.m3u", "#EXTM3U\n"
                    + "#EXTINF:-1 id='11' tvg-logo=“” group_id=\"3\" group-title=‘Sport’,Football, live\n" + server.url("/a.ts") + "\n"
                    + "#EXTINF:-1 id=\"12\" group_id=\"3\" group-title=\"Sport again\",Tennis\n" + server.url("/b.ts") + "\n"
                    + "#EXTINF:-1 id=\"13\" group_id=\"4\" group-title=\" \",Blank\n" + server.url("/c.ts") + "\n"
                    + "#EXTINF:-1 id=\"14\",No stream\nnot a stream\n"
                    + "#EXTINF:-1 id=\"15\" group_id=\"5\" group-title=\"Open,Tail\n" + server.url("/e.ts") + "\n"
                    + "#EXTINF:-1 id=\"16\",Last\n");
            MainActivity main = MainScreenTest.launch(context, list, "");
            assertEquals(Arrays.asList("live", "Tennis", "Blank", "Tail"), MainScreenTest.rows(main.listView, R.id.item_channel_title));
            assertEquals(Arrays.asList("Все каналы", "Избранное", "Настройки", "Sport", "Open,Tail"),
                    MainScreenTest.rows(main.listViewGr, R.id.item_group_title));
            assertEquals("11", main.channelsList.get(0).id);
            assertEquals("", main.channelsList.get(0).image_url);
        }
    }

    @Test
    public void guideDatesTakeFourteenDigitsInTheLocalZone() {
        assertEquals(new Date(2026 - 1900, 11, 17, 9, 30, 5), Utils.parseTvgDate("20261217093005 +0300"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Utils.parseTvgDate("2026121709"));
        assertThrows(NumberFormatException.class, () -> Utils.parseTvgDate("2026-12-17 09:30"));
    }

    @Test
    public void guideKeepsProgrammesStartingFromThreeHoursAgoToADayAhead() throws Exception {
        File dir = Files.createTempDirectory("tvg").toFile();
        MainActivity.tvg_path = dir.getPath();
        MainActivity.last_tvg_update = System.currentTimeMillis() / 1000;
        new appSettings(context).putAndSave("caching", "1");
        Files.write(new File(dir, "tvg.xml").toPath(), MainScreenTest.guide(
                MainScreenTest.programme("long", -240, 60, "Started four hours ago"),
                MainScreenTest.programme("now", -120, 60, "Running"),
                MainScreenTest.programme("done", -90, -30, "Over"),
                MainScreenTest.programme("later", 25 * 60, 26 * 60, "Tomorrow")).getBytes("UTF-8"));

        xmlProg prog = new xmlProg(context);
        MainActivity.tvg_parsed = false;
        prog.loadProgram("http://127.0.0.1:9/unused.xml");
        MainScreenTest.await(() -> MainActivity.tvg_parsed);
        assertEquals(2, prog.tvg.size());
        assertEquals("Running", prog.getCurrentChannelProgram("now"));
        assertEquals("", prog.getCurrentChannelProgram("long"));
        assertEquals("", prog.getCurrentChannelProgram("done"));
    }
}
