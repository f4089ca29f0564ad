/*
 * Runs as a bound service holding at most one GATT connection. connect closes any earlier
 * connection before opening a new one, and the GATT callback turns each event into a broadcast
 * carrying one of the ACTION constants. A connection starts service discovery, and a successful
 * discovery is broadcast so that a listener can take characteristics from getSupportedGattServices
 * and enable their notifications. Notified bytes are broadcast as text under EXTRA_DATA. Clients
 * get the instance through LocalBinder and then call its methods directly.
 */
package com.talrifen.slm.Bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT connection to the meter and broadcasts what happens on it, which
 * BluetoothReceiver handles: connection, disconnection, discovered services and received text.
 */
public class BluetoothLeService extends Service {
    /** The old module's one characteristic, for both directions. */
    public static final UUID UUID_HM_RX_TX = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** The new module's pair. */
    public static final UUID UUID_HM_TX_NEW = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HM_RX_NEW = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * ModeSelectActivity's intent filter registers for these four actions; sendBroadcast delivers
     * them to every receiver registered for a matching action.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * A single binder for this instance; getService returns this same service to every bound
     * client.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothGatt mBluetoothGatt;

    /**
     * An inner, non-static class, so getService can return the enclosing service.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the new state decides which broadcast is sent; status is ignored, and
            // intermediate states send nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery begins as soon as the connection is up; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so no SERVICES_DISCOVERED broadcast follows it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            } else {
                Log.w("BluetoothLeService", "onServicesDiscovered: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Bytes are decoded with the platform default charset. A null or empty value sends
            // nothing, and a reply split over several notifications arrives as several broadcasts.
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                intent.putExtra(EXTRA_DATA, new String(data));
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Connects to the meter at this address; the result arrives as a broadcast.
     */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false only for a missing adapter or a null address; getRemoteDevice throws on a
        // malformed address.
        if (adapter == null || address == null) return false;
        // Closing the previous GATT releases it before a new one replaces it, so only one
        // connection is held at a time.
        if (mBluetoothGatt != null) mBluetoothGatt.close();
        // autoConnect false makes a direct attempt; true below means only that the attempt
        // started, not that a connection exists.
        mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    public void disconnect() {
        // Only disconnects; the GATT object is kept until the next connect closes it.
        if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before any connect; the list stays empty until discovery has finished.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Needs an earlier connect, since mBluetoothGatt is null before that; it enables delivery
        // of this characteristic's changes to onCharacteristicChanged.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Writes the text to the characteristic; false when no meter is connected.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, String text) {
        if (mBluetoothGatt == null || characteristic == null) return false;
        characteristic.setValue(text);
        // The result tells only whether the write was started; its completion would come back
        // through the GATT callback.
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }
}
