/*
 * Checks the Bluetooth path end to end: the connection screen lists an advertising meter and
 * connects to it on a tap, and the meter's newline-ended reply lines then set the connected flag,
 * device_address, firmware and body sizes in the SLM preferences. The meter object advertises,
 * accepts, sends lines, reports the last command it got and disconnects. After each of these steps
 * the tests idle so that the app has handled it before the asserts. The firmware lives in the
 * static BluetoothReceiver.firmware, so a later connection has to overwrite whatever an earlier
 * one left there.
 */
package com.talrifen.slm.Bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.talrifen.slm.Host;
import com.talrifen.slm.MainActivity;
import com.talrifen.slm.MeasureFragment;
import com.talrifen.slm.ModeSelectActivity;
import com.talrifen.slm.R;
import com.talrifen.slm.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * The fixed address is what the stored device_address and the static connected address are
     * compared against.
     */
    private final StandInMeter meter = new StandInMeter("SLM-100", "00:11:22:33:44:55");

    @Test
    public void theConnectionScreenConnectsTheMeterAndMarksIt() {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        Host.follow(MainActivity.class).findViewById(R.id.setting).performClick();
        Host.follow(SettingActivity.class).findViewById(R.id.bluetooth_entry).performClick();
        BluetoothActivity3 screen = Host.follow(BluetoothActivity3.class);
        meter.advertise();
        Host.idle();
        ListView list = screen.findViewById(R.id.device_list);
        assertEquals(1, list.getCount());

        shadowOf(list).performItemClick(0);
        // The progress dialog is shown from the tap until the meter accepts, and it is gone once
        // the connection has been handled.
        assertTrue(screen.progressDialog.isShowing());
        meter.acceptConnection();
        Host.idle();

        SharedPreferences pref = screen.getSharedPreferences("SLM", Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean("connected", false));
        assertEquals("00:11:22:33:44:55", pref.getString("device_address", ""));
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(meter.device.getAddress(), BluetoothActivity3.mConnectedDeviceAddress);
        // The row for the connected device starts with a check mark; the row is read from a view
        // the adapter builds fresh for position 0.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString().startsWith("✔"));

        meter.send("F/W=V3.02\n");
        Host.idle();
        // A version reply beginning V3 selects v3 and also stores the string "v3".
        assertEquals(BluetoothReceiver.Firmware.v3, BluetoothReceiver.firmware);
        assertEquals("v3", pref.getString("firmware", ""));

        // The meter's body sizes come with its remote-control reply, in parts: they are kept once
        // it is whole.
        meter.send("RC,OK!\nBody_Size:0.120m\nBody_Cal_L:0.010m\nBody_Cal_R:0.020m\n");
        Host.idle();
        // The meter sends these sizes in metres as text; 0.120m is kept as the float 0.12 under
        // BODY_SIZE, and the comparison allows 1e-6 because a float can't hold 0.12 exactly.
        assertEquals(0.12f, pref.getFloat("BODY_SIZE", 0), 1e-6);
        assertEquals(0.01f, pref.getFloat("BODY_LEFT", 0), 1e-6);
        assertEquals(0.02f, pref.getFloat("BODY_RIGHT", 0), 1e-6);
    }

    @Test
    public void aSecondMeterIsReadAfreshAndAnyOtherFirmwareIsV2() {
        MainActivity main = Host.connect(meter, ModeSelectActivity.SKETCH_MODE, "F/W=V3.07\n");
        assertEquals(BluetoothReceiver.Firmware.v3, BluetoothReceiver.firmware);
        // A command and its OK reply are finished before the disconnect, so the next connection
        // starts with no exchange still open.
        main.bluetooth.sendCommand("m");
        meter.send("OK\n");
        meter.disconnect();
        Host.idle();

        // The second meter reports V2.41, and the firmware goes back to v2 both in the static
        // field and in the stored string, so the v3 set by the first meter does not carry over.
        Host.connectFrom(main, new StandInMeter("DLM-Tern V2", "00:11:22:33:44:66"), "F/W=V2.41\n");
        assertEquals(BluetoothReceiver.Firmware.v2, BluetoothReceiver.firmware);
        assertEquals("v2", main.getSharedPreferences("SLM", Context.MODE_PRIVATE).getString("firmware", ""));
    }

    @Test
    public void commandsReachTheMeterAndDisconnectingTurnsTheLaserOff() {
        MainActivity main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        MeasureFragment measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
        main.bluetooth.sendCommand("m");
        assertEquals("m", meter.lastCommand());
        // Each command sent is both delivered to the meter and written to the command preference.
        assertEquals("m", main.getSharedPreferences("SLM", Context.MODE_PRIVATE).getString("command", ""));

        // After "h" the app answers the meter's reply with "f".
        main.bluetooth.sendCommand("h");
        meter.send("OK\n");
        Host.idle();
        // The OK reply to h makes the app send f by itself, so f is the last command the meter
        // saw.
        assertEquals("f", meter.lastCommand());

        measure.laser.setChecked(true);
        meter.disconnect();
        Host.idle();
        assertFalse(main.getSharedPreferences("SLM", Context.MODE_PRIVATE).getBoolean("connected", true));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.bluetooth_connection_disconnect)));
        // Losing the link clears connected, shows the disconnect toast and unchecks the laser
        // switch that was turned on just before.
        assertFalse(measure.laser.isChecked());

        // The connection screen no longer marks it.
        main.findViewById(R.id.setting).performClick();
        Host.follow(SettingActivity.class).findViewById(R.id.bluetooth_entry).performClick();
        ListView list = Host.follow(BluetoothActivity3.class).findViewById(R.id.device_list);
        meter.advertise();
        Host.idle();
        // After the disconnect the row shows the bare device name, with no check mark in front of
        // it.
        assertEquals("SLM-100", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
