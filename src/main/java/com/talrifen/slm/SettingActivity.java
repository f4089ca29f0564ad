/*
 * Shows a switch tied to the autoscaleOn preference, off by default, and an entry that opens the
 * Bluetooth connection screen.
 */
package com.talrifen.slm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.talrifen.slm.Bluetooth.BluetoothActivity3;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;

/**
 * Settings: autoscale on sketches, and the way to the Bluetooth connection screen.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bluetooth = new Bluetooth(this);
        // "SLM" is the preference file that the other screens read and write too.
        final SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);

        SwitchCompat autoscale = findViewById(R.id.autoscale_switch);
        // The stored value is set before the listener is attached, so loading it does not write it
        // back.
        autoscale.setChecked(pref.getBoolean("autoscaleOn", false));
        autoscale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; apply writes to disk asynchronously.
                pref.edit().putBoolean("autoscaleOn", isChecked).apply();
            }
        });

        findViewById(R.id.bluetooth_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, BluetoothActivity3.class));
            }
        });
    }
}
