/*
 * Lets the user set or change the PIN kept under "hideAppPin" in the default shared preferences.
 * The "isSetPin" extra, true when absent, picks the mode. Set mode needs the new PIN typed twice
 * the same. Change mode also shows an old-PIN field that must equal the stored value. The Done
 * button either saves through setOrUpdatePin or explains the failure through checkPinValidation,
 * and back navigation closes with a left slide animation.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import creative.computer.launcher.forwin10.pclauncher.R;

public class HideAppSetPin extends Activity {

    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;
    private boolean isSetPin;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);
        et_enter_pin = (EditText) findViewById(R.id.et_enter_pin);
        et_confirm_pin = (EditText) findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = (EditText) findViewById(R.id.et_enter_old_pin);
        TextView tv_old_pin = (TextView) findViewById(R.id.tv_old_pin);

        // The old-PIN views are shown only in change mode. In set mode they keep their layout
        // visibility and their text is never read.
        if (!isSetPin) {
            tv_old_pin.setVisibility(View.VISIBLE);
            et_enter_old_pin.setVisibility(View.VISIBLE);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetPin) {
                    if (et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() ||
                            !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation();

                    } else {
                        setOrUpdatePin();
                    }
                } else {
                    // In change mode every check must pass before saving. A missing stored PIN
                    // reads as "", so it can never match an old PIN that got past the empty check.
                    if (et_enter_old_pin.getText().toString().isEmpty() ||
                            et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() ||
                            !et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", "")) ||
                            !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation();
                    } else {
                        setOrUpdatePin();
                    }
                }


            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
    }

    private void setOrUpdatePin() {
        // apply writes to disk in the background, while the new value is visible to later reads in
        // this process straight away. The activity then finishes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hideAppPin", et_enter_pin.getText().toString());
        editor.apply();
        if (isSetPin) {
            Toast.makeText(this, "Hide app pin setup successful", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Hide app pin updated successfully", Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    /**
     * Marks only the first empty field with an error, then always shows one toast. In set mode the
     * toast reads Pin doesn't match even when the cause was an empty field. In change mode, with
     * stored PIN 1234, old 1234, new 5678 and confirm 5679, the old PIN matches and the toast
     * reads New Pin doesn't match; an old PIN of 1111 gives Incorrect old Pin.
     */
    private void checkPinValidation() {
        // The old pin field is only shown when updating an existing pin
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
            et_enter_old_pin.setError("Empty");
        } else if (et_enter_pin.getText().toString().isEmpty()) {
            et_enter_pin.setError("Empty");
        } else if (et_confirm_pin.getText().toString().isEmpty()) {
            et_confirm_pin.setError("Empty");
        }

        if (isSetPin) {
            Toast.makeText(this, "Pin doesn't match", Toast.LENGTH_SHORT).show();
        } else {
            if (et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin", ""))) {
                Toast.makeText(this, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Incorrect old Pin", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
