/*
 * Displays a bundled HTML help page in a WebView padded clear of the system bars, and sends Back
 * to the settings screen instead of the previous activity. onCreate turns on edge-to-edge drawing
 * before setting the layout, then the insets listener turns the bar sizes into padding on the root
 * view.
 */
package com.daltenix.fplayer_media3;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows help.html from the app's assets. Back returns to the settings screen.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_help);
        // Edge-to-edge lets content draw under the status and navigation bars, so this listener
        // pads the root view by each bar's size to keep the page text visible. It returns the
        // insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        WebView webView = findViewById(R.id.helpWebView);
        webView.loadUrl("file:///android_asset/help.html");
    }

    @Override
    public void onBackPressed() {
        // openSettingsScreen has already called finish, so the default back handling closes
        // nothing further.
        openSettingsScreen();
        super.onBackPressed();
    }

    public void openSettingsScreen() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        // The slide animation pair applies to this transition only, and finish then removes this
        // screen from the back stack, so Back from settings does not return here.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        finish();
    }
}
