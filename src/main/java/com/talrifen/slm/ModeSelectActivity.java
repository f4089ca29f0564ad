/*
 * Builds the BluetoothReceiver with the last saved device address, registers it for the service's
 * four actions and binds BluetoothLeService, all through the application context. Once binding
 * completes, the service is put in the static mBluetoothLeService and handed to the receiver. The
 * two buttons open MainActivity with a mode extra.
 */
package com.talrifen.slm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.talrifen.slm.Bluetooth.BluetoothLeService;
import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;

/**
 * The launcher: opens the measuring mode or the sketch mode. It binds the Bluetooth service and
 * registers the receiver on the application, so both serve every later screen while it lives.
 */
public class ModeSelectActivity extends BaseActivity implements View.OnClickListener {
    public static final String MEASURING_MODE = "MEASURING_MODE";
    public static final String SKETCH_MODE = "SKETCH_MODE";
    /**
     * Static so other screens can reach the service; null until onServiceConnected runs, which is
     * after onCreate returns, and null again after a disconnect.
     */
    public static BluetoothLeService mBluetoothLeService;
    BluetoothReceiver receiver;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // The receiver was built with the static field, which is still null on a first start,
            // so it is given the service here.
            receiver.mBluetoothLeService = mBluetoothLeService;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the static field is cleared; the receiver keeps its own reference.
            mBluetoothLeService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_select);
        bluetooth = new Bluetooth(this);
        findViewById(R.id.open_measuring).setOnClickListener(this);
        findViewById(R.id.open_sketch).setOnClickListener(this);

        Context app = getApplicationContext();
        // Empty when no device has connected before; BluetoothActivity3 writes this key when a
        // connection's services are discovered.
        String address = getSharedPreferences("SLM", MODE_PRIVATE).getString("device_address", "");
        receiver = new BluetoothReceiver(app, address, mBluetoothLeService);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        // Registered on the application context, so onDestroy must unregister it on that same
        // context.
        app.registerReceiver(receiver, filter);
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while it is bound.
        app.bindService(new Intent(app, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /** The launcher is the app's root, so the app closes with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(receiver);
        getApplicationContext().unbindService(serviceConnection);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // Any view other than the measuring button selects sketch mode.
        intent.putExtra("mode", v.getId() == R.id.open_measuring ? MEASURING_MODE : SKETCH_MODE);
        startActivity(intent);
    }
}
