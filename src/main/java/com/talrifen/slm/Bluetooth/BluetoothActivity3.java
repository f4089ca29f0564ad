/*
 * Scans for Bluetooth LE devices while the screen lives, lists each device once, and on a tap
 * records the chosen device and asks the service bound by ModeSelectActivity to connect, with a
 * progress dialog showing meanwhile. The static adapter and mConnectedDeviceAddress are state
 * shared with other code. getConnectedDevice copies BluetoothReceiver's address into
 * mConnectedDeviceAddress, which the row view compares against to mark a row. setBluetoothInfo
 * reads BluetoothReceiver's shared text buffer.
 */
package com.talrifen.slm.Bluetooth;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrifen.slm.ModeSelectActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;

import java.util.ArrayList;

/**
 * The connection screen: lists the meters a scan finds and connects to the one tapped. The
 * connected one is marked.
 */
public class BluetoothActivity3 extends BaseActivity {
    /**
     * Static, and replaced by each onCreate before the scan starts, so the scan callback and row
     * taps always go through the current list.
     */
    public static ArrayAdapter<BluetoothDevice> adapter;
    /**
     * Empty until a connection's services are discovered, so no row is marked at first; being
     * static, it still marks a device connected earlier when the screen is opened again.
     */
    public static String mConnectedDeviceAddress = "";
    public static BluetoothGattCharacteristic characteristicTX, characteristicRX;
    public ProgressDialog progressDialog;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // A device is reported on each advertisement it sends; getPosition uses
            // BluetoothDevice.equals, which compares addresses, so each address is listed once.
            if (adapter.getPosition(device) < 0) adapter.add(device);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        bluetooth = new Bluetooth(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.bluetooth_connecting));

        // Two-line rows: the first shows the name, or the address when the device reports none,
        // with a check mark on the connected device; the second shows the address.
        adapter = new ArrayAdapter<BluetoothDevice>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<BluetoothDevice>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                BluetoothDevice device = getItem(position);
                String name = device.getName() == null ? device.getAddress() : device.getName();
                boolean connected = device.getAddress().equals(mConnectedDeviceAddress);
                ((TextView) row.findViewById(android.R.id.text1)).setText(connected ? "✔ " + name : name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(device.getAddress());
                return row;
            }
        };
        ListView list = findViewById(R.id.device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = adapter.getItem(position);
                // The name is stored before the connection is tried, so it changes even if
                // connecting fails; a nameless device puts null, which SharedPreferences treats as
                // removing the key.
                getSharedPreferences("SLM", MODE_PRIVATE).edit().putString("device_name", device.getName()).apply();
                // getConnectedDevice later reads this address back, and the buffer is emptied so
                // that text left from an earlier device does not mix into the new device's
                // replies.
                BluetoothReceiver.mDeviceAddress = device.getAddress();
                BluetoothReceiver.stringBuilder.setLength(0);
                progressDialog.show();
                // Needs the service that ModeSelectActivity binds; while mBluetoothLeService is
                // null this throws. The outcome arrives later as a broadcast, so the dialog stays
                // up until getConnectedDevice dismisses it.
                ModeSelectActivity.mBluetoothLeService.connect(device.getAddress());
            }
        });

        // The request is asynchronous and its answer is not awaited; the scan below starts in this
        // same call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, no scan starts and scanner stays null, which
        // onDestroy checks.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            scanner.startScan(scanCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping needs the same callback object that started the scan; otherwise scanning would
        // go on adding devices to the static adapter.
        if (scanner != null) scanner.stopScan(scanCallback);
    }

    /**
     * Called when the connected meter's services are discovered: it is marked, and kept as the
     * receiver's address and the "device_address" preference.
     */
    public void getConnectedDevice() {
        mConnectedDeviceAddress = BluetoothReceiver.mDeviceAddress;
        // ModeSelectActivity reads this key at start and hands the address to a new
        // BluetoothReceiver.
        getSharedPreferences("SLM", MODE_PRIVATE).edit().putString("device_address", mConnectedDeviceAddress).apply();
        progressDialog.dismiss();
    }

    /**
     * Called on the meter's "RC,OK!" or "RO,OK!" reply, whose lines give the body's size and its
     * left and right offsets, as "Body_Size:0.120m". They are kept for the measuring mode once the
     * reply has come whole, up to its "Body_Cal_R" line, as the module sends it in parts.
     */
    public void setBluetoothInfo() {
        // (?s) lets .* span line breaks, so the buffer must contain a Body_Cal_R line with an m
        // somewhere after the label; until then the partial reply stays and a later call tries
        // again.
        if (!BluetoothReceiver.stringBuilder.toString().matches("(?s).*Body_Cal_R[^\n]*m.*")) return;
        SharedPreferences.Editor editor = getSharedPreferences("SLM", MODE_PRIVATE).edit();
        // Lines are trimmed so that a trailing carriage return or space does not sit where
        // bodyValue expects the unit letter.
        for (String line : BluetoothReceiver.stringBuilder.toString().split("\n")) {
            line = line.trim();
            // Labels match only at the start of a line; "Body_Cal_L:0.050m" is stored as 0.05
            // under BODY_LEFT.
            if (line.startsWith("Body_Size")) editor.putFloat("BODY_SIZE", bodyValue(line, "Body_Size"));
            if (line.startsWith("Body_Cal_L")) editor.putFloat("BODY_LEFT", bodyValue(line, "Body_Cal_L"));
            if (line.startsWith("Body_Cal_R")) editor.putFloat("BODY_RIGHT", bodyValue(line, "Body_Cal_R"));
        }
        editor.apply();
        // Cleared only after a complete parse, so the next reply starts from an empty buffer.
        BluetoothReceiver.stringBuilder.setLength(0);
    }

    /** The number between the label with its separator and the unit letter at the end. */
    private float bodyValue(String line, String label) {
        // Skips the label and one separator character, then drops the last character:
        // "Body_Size:0.120m" has a label of length 9, so substring(10, 15) is "0.120", giving
        // 0.12. A line that is too short or not numeric throws.
        return Float.parseFloat(line.substring(label.length() + 1, line.length() - 1));
    }
}
