package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.Bluetooth.StandInMeter;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.Util.Measurements;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MListActivityTest {
    /**
     * Its name is what the download dialog must show, as checked in download.
     */
    private final StandInMeter meter = new StandInMeter("SLM-100", "00:11:22:33:44:55");
    /**
     * Set by open, by download or by the tests that build the screen themselves; row reads from
     * it, so it must be assigned first.
     */
    private MListActivity list;

    /** Two stored measurements, a rectangle in m and a line in feet-inches, then the list. */
    private MListActivity open() {
        // The measurements and the list button belong to MainActivity in measuring mode, so
        // connecting comes first.
        MainActivity main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        Measurements measurements = new Measurements(main);
        measurements.addMeasurementItem(2f, 3f, 0f, 6f, 2, 3);
        // Stored after the rectangle, so it is the newer one and appears at row 0; 0.3937 shows as
        // 1'3" ½, which is 15.5 inches.
        measurements.addMeasurementItem(0.3937f, 0f, 0f, 0.3937f, 1, 8);
        main.findViewById(R.id.list).performClick();
        // follow throws an AssertionError unless the list click started MListActivity.
        return list = Host.follow(MListActivity.class);
    }

    private View row(int position) {
        RecyclerView rows = list.findViewById(R.id.list);
        // A view holder exists only for a row that has been laid out, which Host's drawing in idle
        // does; a missing row fails here with a NullPointerException.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Realm realm() {
        // Opens a new default-configuration instance on each call; the tests never close these
        // instances.
        return Realm.getInstance(new RealmConfiguration.Builder().build());
    }

    @Test
    public void newestFirstAndOneDetailTableOpenAtATime() {
        open();
        assertEquals("1'3\" ¹⁄₂", text(row(0), R.id.result));
        assertEquals("6.000m²", text(row(1), R.id.result));
        assertEquals("2.000m", text(row(1), R.id.left));

        // A click opens a row's detail table; clicking another row must close the first, which
        // shows only after idle lets the list rebind.
        row(1).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.table).getVisibility());
        row(0).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.table).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.table).getVisibility());
    }

    @Test
    public void aLongPressSelectsAndBackLeavesSelection() {
        open();
        // A long press enters selection mode, which shows close and hides download.
        row(0).performLongClick();
        Host.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.download).getVisibility());
        // A second long press on the checked row keeps it selected once.
        row(0).performLongClick();
        Host.idle();
        // With one row selected the edit icon is fully opaque (255). Selecting a second row drops
        // it to 100, and edit then only toasts the edit message.
        assertEquals(255, ((android.widget.ImageView) list.findViewById(R.id.edit_icon)).getImageAlpha());
        row(1).performClick();
        assertTrue(row(1).findViewById(R.id.checkbox).isSelected());
        assertEquals(100, ((android.widget.ImageView) list.findViewById(R.id.edit_icon)).getImageAlpha());

        list.findViewById(R.id.edit).performClick();
        assertEquals(list.getString(R.string.activity_measurements_list_edit_message), ShadowToast.getTextOfLatestToast());

        // Close ends selection mode without finishing the screen; edit with nothing selected asks
        // for a selection.
        list.findViewById(R.id.close).performClick();
        Host.idle();
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.download).getVisibility());
        list.findViewById(R.id.edit).performClick();
        assertEquals(list.getString(R.string.activity_measurements_list_select_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameNeedsANameAndStoresIt() {
        open();
        // Row 1 is the older rectangle, stored with idx 0, which is why the name is looked up
        // there.
        row(1).performLongClick();
        Host.idle();
        list.findViewById(R.id.edit).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.name);
        name.setText("");
        // An empty name is refused with the alert toast, and the dialog stays usable for the
        // second try.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(list.getString(R.string.measurements_name_alert), ShadowToast.getTextOfLatestToast());
        name.setText("Kitchen");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Kitchen", realm().where(MeasurementItem.class).equalTo("idx", 0).findFirst().realmGet$name());
    }

    @Test
    public void deleteTakesTheRowsAndTheStoredMeasurementsOnlyOnOk() {
        open();
        row(0).performLongClick();
        Host.idle();
        list.findViewById(R.id.delete).performClick();
        // Cancel must leave both rows and both stored items.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(2, list.adapter.getItemCount());
        assertEquals(2, realm().where(MeasurementItem.class).count());

        // Row 0 is still selected from the long press, so this click adds row 1 and confirm takes
        // both.
        row(1).performClick();
        list.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(0, realm().where(MeasurementItem.class).count());
    }

    @Test
    public void aRowLeftAfterADeleteShowsAndGivesItsOwnValues() {
        MainActivity main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        new Measurements(main).addMeasurementItem(1.64f, 0f, 0f, 1.64f, 1, 1);
        // The newer item, with three values, is the one deleted below; the remaining line has no
        // right or height value.
        new Measurements(main).addMeasurementItem(0.8f, 0.5f, 2f, 0.8f, 3, 4);
        // Opened as a sketch opens it, to pick a value.
        list = Robolectric.buildActivity(MListActivity.class,
                new Intent(main, MListActivity.class).putExtra("from", "DRAW ACT")).setup().get();
        row(0).performLongClick();
        Host.idle();
        list.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.idle();
        row(0).performClick();
        // After the delete, row 0 must show the remaining line's own empty cells rather than
        // values left from the deleted row.
        assertEquals("", text(row(0), R.id.right));
        assertEquals("", text(row(0), R.id.height));
        // The empty cells give nothing back to the sketch.
        row(0).findViewById(R.id.right).performClick();
        row(0).findViewById(R.id.height).performClick();
        assertFalse(list.isFinishing());
    }

    private void download(String firmware, String... lines) {
        MainActivity main = Host.connect(meter, ModeSelectActivity.MEASURING_MODE);
        // The receiver's shared text buffer is emptied before and after the firmware line, so that
        // line is read alone and none of it is left when the download's lines arrive.
        BluetoothReceiver.stringBuilder.setLength(0);
        meter.send(firmware + "\n");
        Host.idle();
        BluetoothReceiver.stringBuilder.setLength(0);
        main.findViewById(R.id.list).performClick();
        list = Host.follow(MListActivity.class);
        list.findViewById(R.id.download).performClick();
        // The download button must send "m" and show the dialog with the connected meter's name.
        assertEquals("m", meter.lastCommand());
        assertTrue(list.dialog.isShowing());
        assertEquals("SLM-100", list.dialog.name.getText().toString());
        for (String line : lines) {
            meter.send(line + "\n");
            Host.idle();
        }
        // Once every line has been sent, the dialog must have closed.
        assertFalse(list.dialog.isShowing());
    }

    @Test
    public void aV2DownloadSavesEachGoodLineOnTop() {
        // The line with the value "bad" is skipped, so three of four are saved, with the last line
        // sent on top. Traced by the asserts: meter unit 4 is stored as 5, unit 2 as 1 and unit 0
        // as 3; Fig:1 becomes shape 2.
        download("F/W=V2.1", "M1 1.234 Unit:0 Fig:0", "M2 bad Unit:0 Fig:0", "M3 2.500 Unit:2 Fig:1", "M9 3.000 Unit:4 Fig:0");
        // Units 0 and 2 of the meter are the app's m and mm.
        assertEquals(3, list.adapter.getItemCount());
        MeasurementItem top = list.adapter.list.get(0);
        assertEquals(5, top.realmGet$unitType());
        assertEquals(3.0, top.realmGet$result(), 1e-6);
        MeasurementItem rectangle = list.adapter.list.get(1);
        assertEquals(1, rectangle.realmGet$unitType());
        assertEquals(2, rectangle.realmGet$shapeType());
        assertEquals(3, list.adapter.list.get(2).realmGet$unitType());
        assertEquals(3, realm().where(MeasurementItem.class).count());
    }

    @Test
    public void aV3DownloadReadsFractions() {
        // Traced: "5' 3"1/2" with unit 5 is 63.5 inches, 63.5 × 0.0254 = 1.6129 m, stored with
        // unit type 8. "7,3/8" with unit 3 is 7.375 inches, which is 0.1873 m, stored with unit
        // type 7.
        download("F/W=V3.0", "M1 5' 3\"1/2 Unit:5 Fig:0", "M2 7,3/8 Unit:3 Fig:0", "M9 1.500 Unit:1 Fig:0");
        assertEquals(1, list.adapter.list.get(0).realmGet$unitType());
        MeasurementItem inches = list.adapter.list.get(1);
        assertEquals(7, inches.realmGet$unitType());
        assertEquals(0.1873, inches.realmGet$result(), 1e-4);
        MeasurementItem feet = list.adapter.list.get(2);
        assertEquals(8, feet.realmGet$unitType());
        assertEquals(1.6129, feet.realmGet$result(), 1e-4);
    }

    @Test
    public void withoutAMeterDownloadFails() {
        Host.launch().findViewById(R.id.open_measuring).performClick();
        Host.follow(MainActivity.class).findViewById(R.id.list).performClick();
        list = Host.follow(MListActivity.class);
        // With no meter connected, download only toasts the connection failure; the dialog's
        // progress bar is never set.
        list.findViewById(R.id.download).performClick();
        assertEquals(list.getString(R.string.bluetooth_connection_failure), ShadowToast.getTextOfLatestToast());
        assertNull(list.dialog.progressBar);
    }

    @Test
    public void pickedForASketchAValueGoesBack() {
        open();
        Intent intent = new Intent(list, MListActivity.class).putExtra("from", "DRAW ACT");
        // A second list, built with the sketch's extra over the same two stored items, is not on
        // Host's stack. Clicking a filled cell finishes it with RESULT_OK, LIST_VALUE 0 and
        // DRAW_IDX 1.
        list = Robolectric.buildActivity(MListActivity.class, intent).setup().get();
        row(1).performClick();
        row(1).findViewById(R.id.right).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(list).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(list).getResultIntent();
        assertEquals(0, result.getIntExtra(MListActivity.LIST_VALUE, -1));
        assertEquals(1, result.getIntExtra(MListActivity.DRAW_IDX, -1));
    }
}
