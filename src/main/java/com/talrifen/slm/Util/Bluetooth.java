package com.talrifen.slm.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.ModeSelectActivity;

/**
 * Sends a screen's commands to the meter. sendcommand tells that a command went out since the
 * screen cleared it, and commandcount how many.
 */
public class Bluetooth {
    public boolean sendcommand;
    public int commandcount;
    private final Activity activity;

    public Bluetooth(Activity activity) {
        this.activity = activity;
    }

    /**
     * The command is stored under "command" first, where BluetoothReceiver reads it back when the
     * reply arrives, and the receive buffer starts afresh for its reply. Throws when the Bluetooth
     * service is not bound.
     */
    public void sendCommand(String command) {
        BluetoothReceiver.stringBuilder.setLength(0);
        SharedPreferences.Editor editor = activity.getSharedPreferences("SLM", Context.MODE_PRIVATE).edit();
        editor.putString("command", command);
        editor.apply();

        if (ModeSelectActivity.mBluetoothLeService.writeCharacteristic(BluetoothReceiver.characteristicTX, command)) {
            sendcommand = true;
            commandcount++;
        }
    }
}
