package com.daltenix.fplayer_media3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class CloudConnectActivity extends AppCompatActivity {


    SharedPreferences prefs;
    String appUUID;
    String access_key;

    /**
     * Callbacks run on the thread that created the activity. The cloud calls run on their own
     * threads and post their replies here.
     */
    Handler check_handler = new Handler();

    /**
     * Counts the stops of polling; a reply to a request made before the last stop is dropped.
     */
    int poll_round = 0;

    /**
     * Static, so the flag is shared by every instance of this activity; the last one to call
     * requestCode or stopCheckIsLinked decides whether polling continues.
     */
    static Boolean check_is_linked = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lifts the thread policy, so the preference reads on the main thread pass strict mode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cloud_connect);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Button upd_btn = findViewById(R.id.buttonNewCloudCode);
        upd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudConnectActivity.this.requestCode();
            }
        });

        findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudConnectActivity.this.onBackPressed();
            }
        });

        requestCode();

    }

    void setCodeText(String code){
        TextView code_label = findViewById(R.id.textViewCloudCode);
        code_label.setText(code);
    }

    void requestCode(){
        // Clears any pending poll before a new code is requested, so only one poll chain runs; the
        // flag is raised again right after.
        stopCheckIsLinked();
        check_is_linked = true;
        prefs = getSharedPreferences("com.daltenix.fplayer_media3", MODE_PRIVATE);
        appUUID = prefs.getString("UUID", "");
        setCodeText("Загрузка...");
        askCloud(() -> cloud.linkDevice(appUUID), code_response -> {
            try {
                if (Objects.equals(code_response.getString("success"), "1")){
                    String pin = code_response.getString("pin");
                    Integer pin_expired =  code_response.getInt("expired");
                    access_key = code_response.getString("access_key");
                    setCodeText(pin);
                    // Saves the key before polling starts, so it is already stored if linking
                    // completes.
                    prefs.edit().putString("access_key", access_key).apply();
                    checkIsLinked();
                }else{
                    setCodeText(getResources().getString(R.string.cloud_get_code_error));
                }
            } catch (Exception e) {
                // Any failure, including a missing JSON field or a failed request, leaves the error
                // text showing and starts no polling.
                setCodeText(getResources().getString(R.string.cloud_internal_error));

            }
        });
    }

    interface CloudReply {
        void handle(JSONObject reply);
    }

    /**
     * Runs the cloud request on its own thread and hands its reply, or null when the request
     * failed, to then on the main thread. A reply to a request made before polling last stopped is
     * dropped.
     */
    void askCloud(Callable<JSONObject> request, CloudReply then) {
        int round = poll_round;
        new Thread(() -> {
            JSONObject reply = null;
            try {
                reply = request.call();
            } catch (Exception e) {
                // A failed request hands on null, which then shows as an error.
            }
            JSONObject answer = reply;
            check_handler.post(() -> {
                if (round == poll_round) then.handle(answer);
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        openSettingsScreen();

        // openSettingsScreen has already called finish, so the default back handling closes
        // nothing further.
        super.onBackPressed();
    }

    public void openSettingsScreen(){
        stopCheckIsLinked();
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        finish();
    }

    public void finishCloudConnect(){
        prefs.edit().putString("cloud_mode", "1").apply();
        openSettingsScreen();
    }

    public void stopCheckIsLinked(){
        check_is_linked = false;
        poll_round++;
        check_handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Ends this screen's poll when the system destroys it without back or close; the shared
        // flag is left to the instance that follows.
        poll_round++;
        check_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void checkIsLinked(){
        // Polls every 3000 ms. Each run posts the next one only while the flag is set; a link
        // reported as 1 ends the chain through openSettingsScreen.
        check_handler.postDelayed(new Runnable() {
            public void run() {
                askCloud(() -> cloud.isLinked(appUUID, access_key), linked_response -> {
                    try {
                        if (Objects.equals(linked_response.getString("success"), "1")){
                            Integer is_linked =  linked_response.getInt("linked");
                            if (is_linked == 1){
                                finishCloudConnect();
                            }
                        }else{
                            setCodeText(getResources().getString(R.string.cloud_get_code_error));
                        }
                    } catch (Exception e) {
                        setCodeText(getResources().getString(R.string.cloud_check_code_error));
                    }
                    if (check_is_linked) {
                        checkIsLinked();
                    }
                });
            }
        }, 3000);

    }


}
