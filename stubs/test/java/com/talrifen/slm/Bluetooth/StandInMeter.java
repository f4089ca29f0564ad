/*
 * Stand-in for the laser meter, which is a device: on Robolectric's Bluetooth shadows it is one
 * meter that a scan finds, that serves the serial module's service on connect, tells what the app
 * last wrote to it, and sends the app the text its caller gives, through the characteristic in
 * notifications of at most 20 bytes, as the module does. It holds no answers of its own.
 */
package com.talrifen.slm.Bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import java.util.UUID;

public class StandInMeter {
    public final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    public StandInMeter(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(UUID.fromString(SampleGattAttributes.HM_10_SERIAL),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BluetoothLeService.UUID_HM_RX_TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
    }

    /** Makes the meter visible to the scans that run now and later. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -50, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Answers the app's last connection attempt: serves the service and reports connected. */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** What the app last wrote to the meter, or null. */
    public String lastCommand() {
        byte[] written = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
        return written == null ? null : new String(written);
    }

    /** Sends the text to the app as the module's notifications do, at most 20 bytes each. */
    public void send(String text) {
        byte[] bytes = text.getBytes();
        for (int start = 0; start < bytes.length; start += 20) {
            characteristic.setValue(Arrays.copyOfRange(bytes, start, Math.min(start + 20, bytes.length)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }
    }
}
