/*
 * Settings screen for the launcher: each toggle is restored from the default SharedPreferences and
 * writes its key back through one shared editor whenever it changes. The hidden-apps toggle is
 * gated by a PIN. If a PIN is stored under "hideAppPin", a dialog checks it; if not, the PIN is
 * first set up in HideAppSetPin under request code 14. The other buttons open further screens,
 * store pages, a share sheet or system settings. onActivityResult closes this screen when the
 * color (19) or theme (20) screen returns RESULT_OK, and relabels the PIN button after request 14.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanvolio.launcher.background.BackgroundSelection;

import creative.computer.launcher.forwin10.pclauncher.R;

public class LauncherSettingsActivity extends Activity implements View.OnClickListener{
    /**
     * Kept as a field because the PIN dialog's buttons uncheck it, and each uncheck runs its
     * listener again.
     */
    private ToggleButton cb_hide_apps;
    /**
     * Its label picks the mode HideAppSetPin opens in, and onActivityResult changes it to "Change
     * Pin" once a PIN is stored.
     */
    private Button btn_pin_hide_app;
    /**
     * Read again inside the listeners and onActivityResult, so they see a PIN that was saved after
     * onCreate ran.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_settings_layout);

        btn_pin_hide_app=(Button) findViewById(R.id.btn_pin_hide_app);

        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor serves every listener and the PIN dialog; each put is followed by apply(), so
        // each change is written at once rather than when the screen is left.
        final SharedPreferences.Editor editor=sharedPreferences.edit();

        ToggleButton cb_widgets =(ToggleButton) findViewById(R.id.cb_widgets);
        // An empty string is the default, so any non-empty stored value means a PIN exists.
        if (!sharedPreferences.getString("hideAppPin", "").equals("")) {
            btn_pin_hide_app.setText("Change Pin");
        }

        // Each toggle is set checked before its listener is attached, so restoring the stored
        // state writes nothing back.
        if(sharedPreferences.getBoolean("isShowWidgets",false)){
            cb_widgets.setChecked(true);
        }

        // Read before any listener exists, and used only to restore the hidden-apps toggle below.
        final boolean isShowHiddenApp = sharedPreferences.getBoolean("isShowHiddenApp", false);

        cb_widgets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("isShowWidgets",isChecked);
                editor.apply();
            }
        });

        ToggleButton cb_recent_apps =(ToggleButton) findViewById(R.id.cb_recent_apps);

        // Unlike the other keys this one defaults to true, so with nothing stored the recent-apps
        // toggle starts checked.
        if(sharedPreferences.getBoolean("isRecentAppsEnabled",true)){
            cb_recent_apps.setChecked(true);
        }
        cb_recent_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean("isRecentAppsEnabled",true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("isRecentAppsEnabled",false);
                    editor.apply();
                }
            }
        });

        ToggleButton cb_transparent_taskbar =(ToggleButton) findViewById(R.id.cb_transparent_taskbar);
        if(sharedPreferences.getBoolean("isTransparentTaskBar",false)){
            cb_transparent_taskbar.setChecked(true);
        }
        cb_transparent_taskbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean("isTransparentTaskBar",true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("isTransparentTaskBar",false);
                    editor.apply();
                }
            }
        });

        ToggleButton cb_temp_unit =(ToggleButton) findViewById(R.id.cb_temp_unit);
        if(sharedPreferences.getBoolean("isFahrenheitUnit",false)){
            cb_temp_unit.setChecked(true);
        }
        cb_temp_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean("isFahrenheitUnit",true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("isFahrenheitUnit",false);
                    editor.apply();
                }
            }
        });

        ToggleButton cb_hide_taskbar_icons =(ToggleButton) findViewById(R.id.cb_hide_taskbar_icons);
        if(sharedPreferences.getBoolean("isTaskbarIconsHidden",false)){
            cb_hide_taskbar_icons.setChecked(true);
        }
        cb_hide_taskbar_icons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean("isTaskbarIconsHidden",true);
                    editor.apply();
                }
                else{
                    editor.putBoolean("isTaskbarIconsHidden",false);
                    editor.apply();
                }
            }
        });

        cb_hide_apps =(ToggleButton) findViewById(R.id.cb_hide_apps);
        // Restored before the listener is set, so opening the screen with hidden apps shown does
        // not prompt for the PIN.
        cb_hide_apps.setChecked(isShowHiddenApp);

        cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Three cases: checked with a stored PIN asks for it; checked without one reverts
                // the toggle and opens PIN setup; any uncheck stores false. Turning the toggle on
                // therefore never writes true here; only a correct PIN in the dialog does.
                if(isChecked && !sharedPreferences.getString("hideAppPin","").equals("")){
                    takePinToShowHiddenApps(editor);
                }
                else if(isChecked && sharedPreferences.getString("hideAppPin","").equals("")){
                    // This uncheck re-enters the listener and takes the last branch, storing false
                    // before the setup screen opens; after a PIN is set, the user has to turn the
                    // toggle on again.
                    cb_hide_apps.setChecked(false);
                    // Request code 14 makes onActivityResult refresh the PIN button label when
                    // setup returns.
                    startActivityForResult(new Intent(LauncherSettingsActivity.this,HideAppSetPin.class).
                            putExtra("isSetPin",true),14);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                }
                else {
                    editor.putBoolean("isShowHiddenApp",false);
                    editor.apply();
                }
            }
        });

        findViewById(R.id.btn_lock_screen).setOnClickListener(this);
        findViewById(R.id.btn_computer_launcher_apps).setOnClickListener(this);
        findViewById(R.id.btn_select_theme).setOnClickListener(this);
        findViewById(R.id.btn_select_color).setOnClickListener(this);
        findViewById(R.id.btn_background).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate_us).setOnClickListener(this);
        findViewById(R.id.btn_default_launcher_settings).setOnClickListener(this);

        // The notification settings row is hidden on KitKat (API 19) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            findViewById(R.id.ll_notification_settings).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides out to the left, the reverse of the right-side entry used when screens
                // are opened from here.
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        btn_pin_hide_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "isSetPin" is true for first-time setup and false for changing an existing PIN;
                // a label that matches neither string starts nothing, but the transition below
                // still runs.
                if(btn_pin_hide_app.getText().toString().equals("Set Pin")){
                    startActivityForResult(new Intent(LauncherSettingsActivity.this,HideAppSetPin.class)
                            .putExtra("isSetPin",true),14);
                }
                else if(btn_pin_hide_app.getText().toString().equals("Change Pin")){
                    startActivityForResult(new Intent(LauncherSettingsActivity.this,HideAppSetPin.class)
                            .putExtra("isSetPin",false),14);
                }
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
        findViewById(R.id.btn_notification_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notification access screen through its action string rather than a
                // Settings constant.
                Intent notificationListenerIntent=new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(notificationListenerIntent);

            }
        });
        findViewById(R.id.btn_system_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because a device may have no activity for ACTION_SETTINGS; in that case
                // a toast is shown instead.
                try{

                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(LauncherSettingsActivity.this,"Settings not found",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Plays the same left slide when leaving by the Back key as the back icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);

    }

    /**
     * Handles only the views registered with this; the back icon, the PIN button and the two
     * settings buttons have their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case  R.id.iv_share:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The share text is the store listing address for this app's own package name,
                // sent as plain text to any app that accepts ACTION_SEND.
                String appPackageName = getApplicationInfo().packageName;
                String shareMessage="https://play.google.com/store/apps/details?id=" + appPackageName;
                i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(i);
                break;

            case  R.id.iv_rate_us:
                // Tries the store app's market: scheme first; if no activity handles it, the same
                // listing is opened as a web page.
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));

                }
                catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                }
                break;

            case  R.id.btn_default_launcher_settings:
                SetDefaultLauncher setDefaultLauncher=new SetDefaultLauncher(this);

                setDefaultLauncher.launchHomeOrClearDefaultsDialog();
                break;

            case  R.id.btn_background:
                startActivity(new Intent(LauncherSettingsActivity.this, BackgroundSelection.class));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.btn_lock_screen:
                    try{
                        // Same fallback as rate-us, but for a fixed package id rather than this
                        // app's.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.computerlauncher.lock.screen")));
                    }
                    catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.computerlauncher.lock.screen")));
                    }

                break;
            case R.id.btn_computer_launcher_apps:
                // ThemeOrLockScreenActivity picks its list from the "activity_name" extra; this
                // value loads the apps section and, unlike the theme case, expects no result.
                startActivity(new Intent(LauncherSettingsActivity.this, ThemeOrLockScreenActivity.class)
                        .putExtra("activity_name","computer.launcher_apps_activity"));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);

                break;
            case R.id.btn_select_theme:
                Intent themeIntent = new Intent(LauncherSettingsActivity.this, ThemeOrLockScreenActivity.class);
                themeIntent.putExtra("activity_name","theme_activity");
                // Request 20: if the theme screen returns RESULT_OK, onActivityResult closes this
                // screen as well.
                startActivityForResult(themeIntent,20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.btn_select_color:
                // Request 19, handled the same way as request 20.
                startActivityForResult(new Intent(LauncherSettingsActivity.this, ColorsActivity.class), 19);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Requests 19 and 20 close this screen only on RESULT_OK. For 14 the result code is
        // ignored and the stored PIN decides the label, so backing out of setup leaves the label
        // unchanged.
        switch (requestCode){
            case 19:
                if(resultCode == Activity.RESULT_OK){
                    finish();
                }
                break;
            case 20:
                if(resultCode == Activity.RESULT_OK){
                    finish();
                }
                break;
            case 14:
                if (!sharedPreferences.getString("hideAppPin", "").equals("")) {
                    btn_pin_hide_app.setText("Change Pin");
                }
                break;

        }
    }

    /**
     * Asks for the PIN in a modal dialog and resolves the hidden-apps toggle: a match stores
     * isShowHiddenApp=true and leaves the toggle checked, while any other outcome unchecks it.
     */
    private void takePinToShowHiddenApps(final SharedPreferences.Editor editor){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
        builder.setTitle("Enter Pin");
        builder.setMessage("Please enter your pin to show the hidden apps.");
        builder.setIcon(R.drawable.privacy);
        final EditText input = new EditText(this);
        // Numeric password keyboard with masked digits; the length filter caps entry at four
        // characters, so typing 12345 keeps 1234.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setMaxLines(1);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        builder.setView(input);
        // Back and outside taps are off, so only the two buttons close it and set the toggle.
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Plain string comparison with the stored PIN; e.g. a stored "1234" matches only
                // the input "1234", and an empty entry never matches, since this dialog opens only
                // when a PIN is stored.
                if(sharedPreferences.getString("hideAppPin","").equals(input.getText().toString())){
                    editor.putBoolean("isShowHiddenApp",true);
                    editor.apply();
                    // The toggle is already checked, so only the preference and the dialog need
                    // handling here.
                    dialog.cancel();
                }
                else{
                    // Unchecking re-enters the toggle listener, which stores isShowHiddenApp=false.
                    Toast.makeText(LauncherSettingsActivity.this, "Pin is incorrect",Toast.LENGTH_SHORT).show();
                    cb_hide_apps.setChecked(false);
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unchecking triggers the toggle listener, which writes isShowHiddenApp=false.
                cb_hide_apps.setChecked(false);
                dialog.cancel();

            }
        });

        builder.create().show();
    }

}
