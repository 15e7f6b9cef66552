/*
 * Shows a bundled HTML page chosen through shared preferences, then returns to whichever activity
 * asked for it. The caller writes WebViewShow (the asset file name) and WebViewCalledFrom (a
 * simple class name) before starting this activity. returnToPrevScreen resolves that name to a
 * class and starts it again instead of relying on the back stack.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WebViewActivity extends AppCompatActivity {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_webview);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        prefs = this.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);

        // Falls back to help.html when no page was requested. The name is appended to the asset
        // URL as given.
        String showPage = prefs.getString("WebViewShow", "help.html");

        WebView webView = findViewById(R.id.showWebView);
        webView.loadUrl("file:///android_asset/" + showPage);

        findViewById(R.id.webViewBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPrevScreen();
            }
        });
    }

    /**
     * The default back handling runs first, and the caller is then restarted as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnToPrevScreen();
    }

    public void returnToPrevScreen() {
        // The class name is prefixed with the application package name, for example
        // "SettingsActivity" becomes "<package>.SettingsActivity". An unknown name throws
        // ClassNotFoundException, which is rethrown unchecked.
        String className = prefs.getString("WebViewCalledFrom", "SettingsActivity");
        try {
            Class classView = Class.forName(getApplicationContext().getPackageName() + "." + className);
            Intent main = new Intent(this, classView);
            startActivity(main);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            finish();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

}
