/*
 * Runs the settings screen: the caching switch, the playlist and TVG addresses, the controls hide
 * timeout, the parental PIN, full-version activation and the cloud link state. onCreate reads each
 * value from appSettings and fills the views before it attaches any listener, so every later edit
 * is written straight back. Most edits go to both the SharedPreferences file and appSettings; the
 * caching switch goes only to appSettings. Parental PIN edits are saved only while pin_edit_mode
 * is 1, which parentalShowChangeDialog sets once the user retypes the current PIN. Every way off
 * the screen starts a new activity and finishes this one.
 */
package com.daltenix.fplayer_media3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Same preferences file that WebViewActivity reads, so keys written here such as WebViewShow
     * reach it.
     */
    SharedPreferences prefs;
    appSettings app_settings;
    Switch cachingSwitch;
    TextView textVersion;
    EditText hideTime;
    EditText playlistAddr;
    EditText parentalPin;
    EditText tvgAddr;
    String caching;

    /**
     * 1 means the trial build, which shows the full-version button. It is replaced in onCreate by
     * the stored "trial" value and set to 0 after a successful activation.
     */
    int trial = 1;
    String currentPin;
    String currentPinExpired;
    String appUUID;
    /**
     * Mirror of the "cloud_mode" preference. processCloudConnectOptions refreshes it, and any
     * value other than 0 is treated as linked.
     */
    int cloud_mode = 0;

    String current_parental_pin;
    /**
     * 1 lets typed parental PIN text be saved; 0 means a change first needs the current PIN. It
     * starts at 0 and becomes 1 when no PIN is stored or the right PIN is confirmed.
     */
    int pin_edit_mode = 0;
    TextView textUUID;
    TextView textCurrentPin;
    TextView textCurrentPinExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll turns off every StrictMode thread check, so the blocking activation and unlink
        // calls made from click handlers on the main thread raise no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // checkAndInitSettings runs before the first getParam so that the reads below have stored
        // settings to work from.
        app_settings = new appSettings(getApplicationContext());
        app_settings.checkAndInitSettings();

        prefs = this.getSharedPreferences("com.daltenix.fplayer_media3", Context.MODE_PRIVATE);
        cachingSwitch = findViewById(R.id.switchCache);

        try {
            // Only the stored string "1" turns the switch on; any other value shows it off. A
            // JSONException from the read is rethrown unchecked and ends onCreate.
            caching = app_settings.getParam("caching");
            if (Objects.equals(caching, "1")) {
                cachingSwitch.setChecked(true);
            } else {
                cachingSwitch.setChecked(false);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // Fires only on user or later programmatic changes, because it is attached after the
        // initial setChecked. It writes an int 1 or 0, which the read above sees as "1" or not.
        cachingSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        app_settings.putAndSave("caching", 1);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        app_settings.putAndSave("caching", 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        } );

        PackageManager manager = this.getPackageManager();
        String appVersion = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            int appVersionCode = info.versionCode;
            // Fills the version text with the version name and code, for example name 2.1 and code
            // 42 as the two format arguments. If the package lookup fails, appVersion stays empty
            // and the label shows nothing.
            appVersion = getResources().getString(R.string.app_version_string, info.versionName, Integer.toString(appVersionCode));
        } catch (PackageManager.NameNotFoundException e) {
        }
        textVersion = findViewById(R.id.textViewVersion);
        textVersion.setText(appVersion);

        // On the first visit, the help screen opens and the flag is then stored. openHelp finishes
        // this activity, but onCreate still runs to its end, so the rest of the setup happens
        // anyway.
        if (Objects.equals(prefs.getString("help_readed", "0"), "0")) {
            openHelp();
            prefs.edit().putString("help_readed", "1").apply();
        }

        // Read with an empty default, so a missing UUID shows as an empty value in the label and
        // is sent empty to activation and unlink.
        appUUID = prefs.getString("UUID", "");
        textUUID = findViewById(R.id.textViewUUID);
        textUUID.setText(getResources().getString(R.string.app_uid_string, appUUID));

        // Must run after setContentView, since it toggles the cloud buttons and the title in the
        // layout.
        processCloudConnectOptions();

        try {
            // Integer.parseInt throws NumberFormatException on a non-numeric stored value. That
            // exception is not caught here, unlike JSONException.
            trial = Integer.parseInt(app_settings.getParam("trial"));
            currentPin = app_settings.getParam("pin");
            currentPinExpired = app_settings.getParam("pin_expired");
            current_parental_pin = app_settings.getParam("parentalPin");
            playlistAddr = findViewById(R.id.editTextAddr);
            playlistAddr.setText(app_settings.getParam("playlistUrl"));
            tvgAddr = findViewById(R.id.editTextTvg);
            tvgAddr.setText(app_settings.getParam("tvgUrl"));
            hideTime = findViewById(R.id.editTextHideTime);
            hideTime.setText(app_settings.getParam("controlsHideTimeout"));
            parentalPin = findViewById(R.id.editTextPin);
            parentalPin.setText(current_parental_pin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // A trial build hides the PIN line. A full build hides the buy button and shows the PIN
        // and its expiry only when a PIN is stored; otherwise both stay as laid out.
        if (trial == 1) {
            findViewById(R.id.fullVersionButton).setVisibility(View.VISIBLE);
            findViewById(R.id.textCurrentPin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fullVersionButton).setVisibility(View.GONE);
            if (!Objects.equals(currentPin, "")) {
                textCurrentPin = (TextView) findViewById(R.id.textCurrentPin);
                textCurrentPin.setText(getResources().getString(R.string.current_pin, currentPin));
                findViewById(R.id.textCurrentPin).setVisibility(View.VISIBLE);
                textCurrentPinExpired = (TextView) findViewById(R.id.textCurrentPinExpired);
                textCurrentPinExpired.setText(getResources().getString(R.string.current_pin_expired, currentPinExpired));
                findViewById(R.id.textCurrentPinExpired).setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.fullVersionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(getResources().getString(R.string.activate_full_version_title));
                builder.setMessage(getResources().getString(R.string.activate_full_version_input_pin));

                final EditText input = new EditText(SettingsActivity.this);
                builder.setView(input);

                builder.setPositiveButton(getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String user_pin = String.valueOf(input.getText());

                        try {
                            // res[0] is "1" on success, and res[1] then holds the expiry text
                            // shown and stored. IOException and JSONException from this block give
                            // the generic error toast.
                            String res[] = billing.activatePin(appUUID, user_pin);
                            if (Objects.equals(res[0], "1")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_success), Toast.LENGTH_LONG).show();
                                // The trial flag, the PIN and its expiry are written to both the
                                // preferences file and appSettings. The in-memory trial and the
                                // views are then switched so the screen matches without reloading.
                                prefs.edit().putString("trial", "0").apply();
                                prefs.edit().putString("pin", user_pin).apply();
                                prefs.edit().putString("pin_expired", res[1]).apply();
                                app_settings.putAndSave("trial", "0");
                                app_settings.putAndSave("pin", user_pin);
                                app_settings.putAndSave("pin_expired", res[1]);
                                trial = 0;
                                findViewById(R.id.fullVersionButton).setVisibility(View.GONE);
                                textCurrentPin = (TextView) findViewById(R.id.textCurrentPin);
                                textCurrentPin.setText(getResources().getString(R.string.current_pin, user_pin));
                                findViewById(R.id.textCurrentPin).setVisibility(View.VISIBLE);
                                textCurrentPinExpired = (TextView) findViewById(R.id.textCurrentPinExpired);
                                textCurrentPinExpired.setText(getResources().getString(R.string.current_pin_expired, res[1]));
                                findViewById(R.id.textCurrentPinExpired).setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_wrong_pin), Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException | JSONException e) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
            }
        });

        // afterTextChanged runs on every keystroke, so each character typed saves the whole field
        // again to both stores.
        playlistAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                prefs.edit().putString("playlistUrl", String.valueOf(playlistAddr.getText())).apply();
                try {
                    app_settings.putAndSave("playlistUrl", String.valueOf(playlistAddr.getText()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        tvgAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                prefs.edit().putString("tvgUrl", String.valueOf(tvgAddr.getText())).apply();
                try {
                    app_settings.putAndSave("tvgUrl", String.valueOf(tvgAddr.getText()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        hideTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                prefs.edit().putString("controlsHideTimeout", String.valueOf(hideTime.getText())).apply();
                try {
                    app_settings.putAndSave("controlsHideTimeout", String.valueOf(hideTime.getText()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // With no parental PIN stored, edits are saved at once, because there is nothing to
        // confirm.
        if (Objects.equals(current_parental_pin, "")) {
            pin_edit_mode = 1;
        }

        // Focusing the PIN field while a PIN exists opens the confirmation dialog. That dialog
        // does nothing once pin_edit_mode is 1.
        parentalPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!Objects.equals(current_parental_pin, "")) {
                        parentalShowChangeDialog();
                    }
                }
            }
        });

        parentalPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While edits are locked, typed text stays in the field but is not saved, and the
                // confirmation dialog is shown again. current_parental_pin is not updated here, so
                // confirmation keeps checking against the value read in onCreate.
                if (pin_edit_mode == 1) {
                    prefs.edit().putString("parentalPin", String.valueOf(parentalPin.getText())).apply();
                    try {
                        app_settings.putAndSave("parentalPin", String.valueOf(parentalPin.getText()));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    parentalShowChangeDialog();
                }
            }
        });

        findViewById(R.id.openHelpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });

        findViewById(R.id.enableCloudButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudConnect();
            }
        });

        findViewById(R.id.disableCloudButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectFromCloud();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainScreen();
            }
        });

        // On the very first run the tutorial page is shown. SettingsActivity is recorded as the
        // caller so the page's back action returns here, and this screen is finished.
        if (Objects.equals(prefs.getString("first_run", "1"), "1")) {
            prefs.edit().putString("WebViewShow", "tutorial.html").apply();
            prefs.edit().putString("WebViewCalledFrom", "SettingsActivity").apply();
            prefs.edit().putString("first_run", "0").apply();
            Intent main = new Intent(this, WebViewActivity.class);
            startActivity(main);
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
            finish();
        }
    }

    /**
     * openMainScreen already starts MainActivity and finishes this activity before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        openMainScreen();
        super.onBackPressed();
    }

    /**
     * Starts a new MainActivity rather than returning through the back stack, then finishes this
     * screen.
     */
    public void openMainScreen() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * Uses the opposite transition pair to openMainScreen, and finishes this screen so it leaves
     * the back stack.
     */
    void openHelp() {
        Intent main = new Intent(this, HelpActivity.class);
        startActivity(main);
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
        finish();
    }

    /**
     * Finishes this screen after starting the cloud connect activity, so returning needs a new
     * SettingsActivity.
     */
    void openCloudConnect() {
        Intent main = new Intent(this, CloudConnectActivity.class);
        startActivity(main);
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
        finish();
    }

    /**
     * Sends the UUID and the stored access key, with an empty default. Only success equal to "1"
     * clears cloud_mode and redraws the buttons. Any exception, including a missing "success" key,
     * shows the error toast and leaves the state unchanged.
     */
    void disconnectFromCloud() {
        String access_key = prefs.getString("access_key", "");
        try {
            JSONObject res = cloud.unlinkDevice(appUUID, access_key);
            if (Objects.equals(res.getString("success"), "1")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cloud_disconnect_success), Toast.LENGTH_LONG).show();
                cloud_mode = 0;
                prefs.edit().putString("cloud_mode", "0").apply();
                processCloudConnectOptions();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cloud_disconnect_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cloud_disconnect_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads "cloud_mode" again each time, so it reflects a value just written by
     * disconnectFromCloud. For example, "0" shows the enable button and the plain title, while "1"
     * shows the disable button and the cloud title.
     */
    void processCloudConnectOptions() {
        // A non-numeric stored value makes parseInt throw here.
        cloud_mode = Integer.parseInt(prefs.getString("cloud_mode", "0"));
        if (cloud_mode == 0) {
            findViewById(R.id.enableCloudButton).setVisibility(View.VISIBLE);
            findViewById(R.id.disableCloudButton).setVisibility(View.GONE);
            TextView textView = findViewById(R.id.textViewTitle);
            textView.setText(R.string.title_activity_settings);
        } else {
            findViewById(R.id.enableCloudButton).setVisibility(View.GONE);
            findViewById(R.id.disableCloudButton).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.textViewTitle);
            textView.setText(R.string.label_settings_cloud);
        }
    }

    /**
     * Does nothing while edits are already unlocked. Otherwise it asks for the current PIN with a
     * numeric password field.
     */
    void parentalShowChangeDialog() {
        if (pin_edit_mode != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setTitle(getResources().getString(R.string.label_parental_pin_dialog));
            builder.setMessage(getResources().getString(R.string.input_current_parental_pin));
            final EditText input = new EditText(SettingsActivity.this);
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            builder.setView(input);
            builder.setPositiveButton(getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String user_parental_pin = String.valueOf(input.getText());
                    // A match unlocks editing. On a mismatch, focus moves to the playlist field
                    // and back, which makes the focus listener fire again with hasFocus true and
                    // reopen the dialog.
                    if (Objects.equals(user_parental_pin, current_parental_pin)) {
                        pin_edit_mode = 1;
                    } else {
                        playlistAddr.requestFocus();
                        parentalPin.requestFocus();
                        pin_edit_mode = 0;
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only moves focus off the PIN field and keeps edits locked, so the
                    // dialog does not reopen by itself.
                    playlistAddr.requestFocus();
                    pin_edit_mode = 0;
                }
            });
            builder.show();
        }
    }

}
