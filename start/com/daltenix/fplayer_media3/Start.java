package com.daltenix.fplayer_media3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: stores the playlist URL (-Dplaylist) and the
 * optional guide URL (-Dguide) as the settings screen does, launches MainActivity as the launcher
 * does, runs the main looper and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        appSettings settings = new appSettings(context);
        settings.putAndSave("playlistUrl", System.getProperty("playlist", ""));
        settings.putAndSave("tvgUrl", System.getProperty("guide", ""));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Downloads run on background threads; the main looper runs what they post. The guide
        // refresh of the channel rows comes a minute in.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        System.out.println("message: " + ((TextView) main.findViewById(R.id.loadingChannelTitle)).getText());
        print("group", main.findViewById(R.id.groups_list), R.id.item_group_title, 0);
        print("channel", main.findViewById(R.id.channels_list), R.id.item_channel_title, R.id.item_channel_program);
        System.out.println("playing: " + (main.player == null || main.player.getCurrentMediaItem() == null
                ? "nothing" : main.player.getCurrentMediaItem().localConfiguration.uri));
    }

    static void print(String label, ListView list, int titleId, int programId) {
        if (list.getAdapter() == null) return;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String program = programId == 0 ? "" : "  | " + ((TextView) row.findViewById(programId)).getText();
            System.out.println(label + ": " + ((TextView) row.findViewById(titleId)).getText() + program);
        }
    }
}
