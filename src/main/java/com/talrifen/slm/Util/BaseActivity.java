package com.talrifen.slm.Util;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: each keeps the helper that sends its commands to the meter.
 */
public class BaseActivity extends AppCompatActivity {
    public Bluetooth bluetooth;
}
