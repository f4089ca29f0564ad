package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

import com.talrifen.slm.Bluetooth.StandInMeter;
import com.talrifen.slm.RealmData.MeasurementItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {
    private final StandInMeter meter = new StandInMeter("SLM-100", "00:11:22:33:44:55");
    private MainActivity main;
    private MeasureFragment measure;

    private void connected() {
        main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        // The fragment is looked up under the mode's tag each time, since every connect starts
        // from a new launch with a new MainActivity.
        measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Measures; the meter answers with each line in turn. */
    private String reading(String... lines) {
        click(R.id.measure);
        // Read right after the click and before any reply, so it is the measure button's own
        // command.
        String command = meter.lastCommand();
        for (String line : lines) {
            meter.send(line + "\n");
            // Idling after each line runs the receiver's queued work before the next line arrives.
            Host.idle();
        }
        return command;
    }

    private String row(int column) {
        // Columns are 0 left, 1 right, 2 height and 3 result; the method returns null for an empty
        // table, and any other column index throws.
        return measure.adapter.list.isEmpty() ? null : new String[]{measure.adapter.list.get(0).left,
                measure.adapter.list.get(0).right, measure.adapter.list.get(0).height, measure.adapter.list.get(0).result}[column];
    }

    @Test
    public void theLaserFollowsTheSwitchAndNeedsAMeter() {
        // Without a meter, the laser switch toasts the connection failure and stays off.
        Host.launch().findViewById(R.id.open_measuring).performClick();
        main = Host.follow(MainActivity.class);
        measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
        measure.laser.performClick();
        assertEquals(main.getString(R.string.bluetooth_connection_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(measure.laser.isChecked());

        Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        // connected connects again from a new launch and takes that MainActivity; d turns the
        // laser on and g turns it off.
        connected();
        click(R.id.laser_both);
        measure.laser.performClick();
        assertTrue(measure.isLaserOn);
        assertEquals("d", meter.lastCommand());
        measure.laser.performClick();
        assertEquals("g", meter.lastCommand());
    }

    @Test
    public void choicesShowAreKeptAndFollowTheShape() {
        connected();
        // A cube does not take cm: choosing it resets the unit to 0, toasts the unit message and
        // disables cm.
        click(R.id.laser_right);
        click(R.id.unit_cm);
        click(R.id.shape_cube);
        // A cube takes m, ft or yd only: cm is cleared with the unit message.
        assertEquals(0, measure.set.unit);
        assertEquals(main.getString(R.string.fragment_measure_mode_unit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.unit_cm).isEnabled());
        click(R.id.unit_ft);
        assertTrue(main.findViewById(R.id.unit_ft).isSelected());

        // The panels fold and unfold.
        click(R.id.direction);
        assertEquals(View.GONE, main.findViewById(R.id.direction_container).getVisibility());
        click(R.id.direction);
        assertEquals(View.VISIBLE, main.findViewById(R.id.direction_container).getVisibility());

        // Back in the mode later, the choices are there.
        click(R.id.mode);
        Host.idle();
        click(R.id.mode);
        Host.idle();
        measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
        assertEquals(3, measure.set.direction);
        assertEquals(3, measure.set.shape);
        assertEquals(5, measure.set.unit);
        assertTrue(main.findViewById(R.id.shape_cube).isSelected());
    }

    @Test
    public void measuringNeedsEveryChoiceAndRefusesChangesMidway() {
        connected();
        // The checks run in a fixed order (laser, direction, shape, unit), and the first missing
        // choice gives its own message.
        click(R.id.measure);
        assertEquals(main.getString(R.string.fragment_measure_mode_laseron_message), ShadowToast.getTextOfLatestToast());
        measure.laser.performClick();
        click(R.id.measure);
        assertEquals(main.getString(R.string.fragment_measure_mode_direction_message), ShadowToast.getTextOfLatestToast());
        click(R.id.laser_left);
        click(R.id.measure);
        assertEquals(main.getString(R.string.fragment_measure_mode_shape_message), ShadowToast.getTextOfLatestToast());
        click(R.id.shape_rect);
        click(R.id.measure);
        assertEquals(main.getString(R.string.fragment_measure_mode_unit_message), ShadowToast.getTextOfLatestToast());

        click(R.id.unit_m);
        reading("L: 2.000m,0");
        // After the rectangle's first side, a shape change is refused with the alert, and the
        // shape stays 2.
        click(R.id.line_container);
        assertEquals(main.getString(R.string.fragment_measure_alert_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, measure.set.shape);
    }

    @Test
    public void aLineARectangleAndACubeAreMeasuredAndStored() {
        connected();
        measure.laser.performClick();
        click(R.id.laser_both);
        click(R.id.line_container);
        click(R.id.unit_m);
        // Both lasers: each side's reading is kept, and the line is both added.
        assertEquals("a", reading("L: 1.000m,0", "R: 2.000m,0"));
        assertEquals("1.000 m", row(0));
        assertEquals("2.000 m", row(1));
        assertEquals("3.000 m", row(3));

        click(R.id.laser_left);
        click(R.id.shape_rect);
        // A rectangle sends "b", and its first side is toasted as the width; 2.000 × 3.000 gives
        // 6.000 m².
        assertEquals("b", reading("L: 2.000m,0"));
        assertEquals("W: 2.000 ", ShadowToast.getTextOfLatestToast());
        // With the sound at 0, as here, the reading's beep is a short vibration.
        assertEquals(0, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(100, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        reading("L: 3.000m,0");
        assertEquals("6.000 m²", row(3));

        click(R.id.laser_right);
        click(R.id.shape_cube);
        click(R.id.unit_m);
        // A cube sends "c"; 1 × 2 × 3 = 6.000 m³. The stored item with idx 2 is the third
        // measurement, and its height is the third reading.
        assertEquals("c", reading("R: 1.000m,0"));
        reading("R: 2.000m,0");
        reading("R: 3.000m,0");
        assertEquals("6.000 m³", row(3));

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        MeasurementItem cube = realm.where(MeasurementItem.class).equalTo("idx", 2).findFirst();
        assertEquals(3, cube.realmGet$shapeType());
        assertEquals(6.0, cube.realmGet$result(), 1e-4);
        assertEquals(3.0, cube.realmGet$height(), 1e-4);
        assertEquals(3, measure.adapter.list.size());
    }

    @Test
    public void eachReadingIsTakenFromTheRepliesToItsOwnCommand() {
        // The firmware and body calibration lines are announced while connecting, before any
        // reading is taken.
        main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE, "F/W=V3.07\n",
                "RC,OK!\nBody_Size:0.140m\nBody_Cal_L:0.015m\nBody_Cal_R:0.025m\n");
        measure = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
        measure.laser.performClick();
        click(R.id.laser_right);
        click(R.id.line_container);
        click(R.id.unit_m);
        reading("R: 2.000m,0");
        reading("R: 1.500m,0");
        // The right column must come from the second reading's reply (1.500 sent, 1.475 shown),
        // not from the first reading's 2.000.
        assertEquals("1.475 m", row(1));

        click(R.id.laser_both);
        click(R.id.unit_cm);
        reading("L: 0.655m,0", "R: 1.020m,0");
        // There are three rows, the two right-laser lines and this one, and the newest is on top
        // in cm; its result is the sum 71.000 + 106.500 = 177.500.
        assertEquals(3, measure.adapter.list.size());
        assertEquals("71.000 cm", row(0));
        assertEquals("106.500 cm", row(1));
        assertEquals("177.500 cm", row(3));
    }

    @Test
    public void bodySizesAreReadFromTheirOwnLines() {
        connected();
        // Called directly with the whole text. Each value is parsed from its own line into the SLM
        // preferences, including "0.14m" written with two decimals.
        measure.setBluetoothInfo("F/W=V3.07\nRC,OK!\nBody_Size:0.14m\nBody_Cal_L:0.015m\nBody_Cal_R:0.025m\n");
        android.content.SharedPreferences pref = main.getSharedPreferences("SLM", Context.MODE_PRIVATE);
        assertEquals(0.14f, pref.getFloat("BODY_SIZE", 0), 1e-6f);
        assertEquals(0.015f, pref.getFloat("BODY_LEFT", 0), 1e-6f);
        assertEquals(0.025f, pref.getFloat("BODY_RIGHT", 0), 1e-6f);
    }

    @Test
    public void exportMailsTheNewestTen() {
        connected();
        measure.laser.performClick();
        click(R.id.laser_left);
        click(R.id.line_container);
        click(R.id.unit_ft);
        // Eleven readings leave ten rows in the table.
        for (int i = 1; i <= 11; i++) reading("L: " + i + ".000m,0");
        assertEquals(10, measure.adapter.list.size());

        click(R.id.export);
        // Export starts a chooser that wraps the mail intent; the stream extra's path names a
        // non-empty .xls file.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File file = new File(((android.net.Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.getName().endsWith(".xls"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void theListOpensAndItsResultRebuildsTheTable() throws Exception {
        connected();
        click(R.id.list);
        MListActivity list = Host.follow(MListActivity.class);
        // Stored while the list is on top. Back then hands the list's result to MainActivity,
        // whose table is rebuilt with that one item.
        new com.talrifen.slm.Util.Measurements(list).addMeasurementItem(1f, 0f, 0f, 1f, 1, 3);
        list.onBackPressed();
        Host.back();
        assertEquals(1, measure.adapter.list.size());
        click(R.id.measurements_more);
        // The table's more button also opens the list, and follow asserts that it does.
        Host.follow(MListActivity.class);
    }
}
