/*
 * Robolectric tests that drive the sketch screen end to end. Each one opens a new empty sketch,
 * draws lines by dragging on the canvas and then checks labels, stored measurements, autoscale
 * results or shared files. The helpers share the main, draw and canvas fields, which openNewSketch
 * sets, so every test calls it before anything else. A stored value only reaches a line in one
 * order: draw with line, select with a tap on the line, then pickStoredValue. Results are read
 * back from canvas.drawItems and from the static DrawActivity.sketchItem.
 */
package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.graphics.CanvasView;
import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.Bluetooth.StandInMeter;
import com.talrifen.slm.RealmData.DrawItem;
import com.talrifen.slm.Util.Measurements;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SketchMeasurementsTest {
    /**
     * A final field, so each test gets its own meter; tests hand it to Host.connect and then read
     * the commands it received or push readings through it.
     */
    private final StandInMeter meter = new StandInMeter("SLM-100", "00:11:22:33:44:55");
    private MainActivity main;
    private DrawActivity draw;
    private CanvasView canvas;

    /**
     * Idling first lets the grid lay out its rows, since findViewHolderForAdapterPosition returns
     * null for a row that is not bound yet. Row 1 opens a dialog, and its empty choice leads to
     * DrawActivity; the canvas is captured from there for the drawing helpers.
     */
    private void openNewSketch(MainActivity from) {
        main = from;
        Host.idle();
        RecyclerView grid = main.findViewById(R.id.sketch_recylcer);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty).performClick();
        Host.idle();
        draw = Host.follow(DrawActivity.class);
        canvas = draw.findViewById(R.id.canvas);
    }

    /**
     * Opens the sketch list from the launch screen with no meter connected.
     */
    private void openNewSketch() {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        openNewSketch(Host.follow(MainActivity.class));
    }

    private void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
        Host.drag(canvas, x1, y1, x2, y2);
    }

    private void tap(float x, float y) throws InterruptedException {
        Host.tap(canvas, x, y);
    }

    /**
     * Picks the line tool before dragging, so the drag draws a line from the first point to the
     * second.
     */
    private void line(float x1, float y1, float x2, float y2) throws InterruptedException {
        draw.findViewById(R.id.line_layout).performClick();
        drag(x1, y1, x2, y2);
    }

    /** Picks the stored measurement's left value in the list opened for the sketch. */
    private void pickStoredValue() {
        // Needs a line that is already selected and at least one stored measurement; the first row
        // of the list is that measurement.
        draw.findViewById(R.id.list).performClick();
        MListActivity list = Host.follow(MListActivity.class);
        View row = ((RecyclerView) list.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        row.findViewById(R.id.left).performClick();
        // Going back returns to the same DrawActivity, so draw and canvas stay valid for the
        // caller.
        Host.back();
    }

    @Test
    public void aStoredMeasurementGoesOnTheSelectedLine() throws Exception {
        openNewSketch();
        draw.findViewById(R.id.list).performClick();
        // With nothing drawn or selected, the list button only shows the condition toast.
        assertEquals(draw.getString(R.string.activity_draw_list_condition), ShadowToast.getTextOfLatestToast());

        // The stored measurement has a left value of 2, which shows as "2.000m" once it is
        // attached.
        new Measurements(draw).addMeasurementItem(2f, 0f, 0f, 2f, 1, 3);
        line(60, 100, 260, 100);
        // (160, 100) is the midpoint of the line from 60 to 260, so the tap selects that line.
        tap(160, 100);
        pickStoredValue();
        DrawItem line = canvas.drawItems.get(0);
        assertEquals("2.000m", line.realmGet$shapetext0());
        // Attaching the value also records the measurement with the sketch.
        assertEquals(1, DrawActivity.sketchItem.realmGet$measurements().size());
        assertEquals("2.000m", DrawActivity.sketchItem.realmGet$measurements().get(0).realmGet$left());

        // Undo clears the label and redo puts the same text back.
        draw.findViewById(R.id.undo_layout).performClick();
        assertNull(canvas.drawItems.get(0).realmGet$shapetext0());
        draw.findViewById(R.id.redo_layout).performClick();
        assertEquals("2.000m", canvas.drawItems.get(0).realmGet$shapetext0());
    }

    @Test
    public void aFractionValueIsRedoneAsItWasAttached() throws Exception {
        // With this reply string from the meter, the sketch shows values in feet and inch
        // fractions.
        openNewSketch(Host.connect(meter, ModeSelectActivity.SKETCH_MODE, "F/W=V3.07\n"));
        new Measurements(draw).addMeasurementItem(0.3937f, 0f, 0f, 0.3937f, 1, 8);
        line(60, 100, 260, 100);
        tap(160, 100);
        pickStoredValue();
        // 0.3937 m is 15.5 in, which is 1 ft 3 in and a half.
        assertEquals("1'3\" ¹⁄₂", canvas.drawItems.get(0).realmGet$shapetext0());

        draw.findViewById(R.id.undo_layout).performClick();
        draw.findViewById(R.id.redo_layout).performClick();
        assertEquals("1'3\" ¹⁄₂", canvas.drawItems.get(0).realmGet$shapetext0());
        // The metre value stays beside the text after redo, so the label is not the only source of
        // the length.
        assertEquals(0.3937, canvas.drawItems.get(0).realmGet$shapetext0_m(), 1e-4);
    }

    @Test
    public void theMeterFillsTheMeasurePanelAndAValueIsPlaced() throws Exception {
        openNewSketch(Host.connect(meter, ModeSelectActivity.SKETCH_MODE));
        // The receiver's buffer is static, so text left over from an earlier test would otherwise
        // be parsed together with these readings.
        BluetoothReceiver.stringBuilder.setLength(0);
        draw.findViewById(R.id.measure).performClick();
        // Pressing measure sends "z" to the meter.
        assertEquals("z", meter.lastCommand());
        // Each send carries an LD line and an S line. The third also carries the A total, which
        // appears as 6.000m³ and brings up the depth row.
        meter.send("LD: 1.000m,0\nS=1.000m,Unit:0,Fig:2\n");
        Host.idle();
        meter.send("LD: 2.000m,0\nS=2.000m,Unit:0,Fig:2\n");
        Host.idle();
        meter.send("LD: 3.000m,0\nS=3.000m,Unit:0,Fig:2\nA=6.000m,Unit:0,Fig:2\n");
        Host.idle();
        assertEquals(View.VISIBLE, draw.findViewById(R.id.measure_layout).getVisibility());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.measure_depth_layout).getVisibility());
        assertEquals("1.000m", ((TextView) draw.findViewById(R.id.measure_left)).getText().toString());
        assertEquals("2.000m", ((TextView) draw.findViewById(R.id.measure_right)).getText().toString());
        assertEquals("3.000m", ((TextView) draw.findViewById(R.id.measure_depth)).getText().toString());
        assertEquals("6.000m³", ((TextView) draw.findViewById(R.id.measure_total)).getText().toString());

        // A value, then the canvas: it is placed there as a text box and kept with the sketch.
        Host.touch(draw.findViewById(R.id.measure_total), MotionEvent.ACTION_DOWN, 5, 5);
        // A tap on the canvas drops the held total there as a single text item.
        tap(180, 300);
        assertEquals(1, canvas.drawItems.size());
        assertEquals("6.000m³", canvas.drawItems.get(0).realmGet$text());
        assertEquals(1, DrawActivity.sketchItem.realmGet$measurements().size());

        // Closing the panel hides it again.
        draw.findViewById(R.id.measure_close).performClick();
        assertEquals(View.GONE, draw.findViewById(R.id.measure_layout).getVisibility());
    }

    @Test
    public void withoutAMeterMeasureFailsOnce() {
        openNewSketch();
        draw.findViewById(R.id.measure).performClick();
        // The first press with no meter shows the connection-failure toast and disables the
        // button.
        assertEquals(draw.getString(R.string.bluetooth_connection_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(draw.findViewById(R.id.measure).isEnabled());
        // Resetting the toast counter lets the next assertion see only what the second press
        // shows.
        ShadowToast.reset();
        draw.findViewById(R.id.measure).performClick();
        // The second press shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void autoscaleScalesLinesFromAReference() throws Exception {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        MainActivity sketches = Host.follow(MainActivity.class);
        // The preference is set before the sketch opens so that DrawActivity sees it when it
        // starts and shows the autoscale control.
        sketches.getSharedPreferences("SLM", Context.MODE_PRIVATE).edit().putBoolean("autoscaleOn", true).apply();
        openNewSketch(sketches);
        assertEquals(View.VISIBLE, draw.autoscale.getVisibility());

        new Measurements(draw).addMeasurementItem(2f, 0f, 0f, 2f, 1, 3);
        // Two lines of 200 and 100 pixels; the longer one later gets the 2 m value.
        line(60, 100, 260, 100);
        line(60, 200, 160, 200);
        // A line labelled with a word is no reference.
        dropText(textDialog("wall"), 110, 200);
        assertEquals("wall", canvas.drawItems.get(1).realmGet$shapetext0());
        // Autoscale is armed by touching its control and then tapping the reference line.
        Host.touch(draw.autoscale, MotionEvent.ACTION_DOWN, 5, 5);
        tap(110, 200);
        assertEquals(draw.getString(R.string.activity_draw_autoscale_condition), ShadowToast.getTextOfLatestToast());
        // A rejected reference leaves the sketch's autoscale flag off.
        assertFalse(DrawActivity.sketchItem.realmGet$autoscale());

        tap(160, 100);
        pickStoredValue();
        Host.touch(draw.autoscale, MotionEvent.ACTION_DOWN, 5, 5);
        // With the 200-pixel line labelled 2 m as the reference, the 100-pixel line scales to 2 ×
        // 100 / 200 = 1.0 m.
        tap(160, 100);
        assertTrue(DrawActivity.sketchItem.realmGet$autoscale());
        assertEquals(1.0f, canvas.getScaledValue(1, 0), 0.01f);
    }

    /** The text dialog, opened at the foot of the sketch, with the given text in its name field. */
    private Dialog textDialog(String name) throws InterruptedException {
        // Picks the text tool and taps near the foot of the sketch to open the dialog. The dialog
        // comes back still open, so the caller can fill in its other fields.
        draw.findViewById(R.id.text_layout).performClick();
        tap(160, 400);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        return dialog;
    }

    /** Confirms the dialog, then drags its text from the foot of the sketch onto a line. */
    private void dropText(Dialog dialog, float x2, float y2) throws InterruptedException {
        // After confirm, the new text is the last draw item. The grab point is worked out from its
        // startX, so the tap selects the text and the drag moves it onto the line at (x2, y2).
        dialog.findViewById(R.id.confirm).performClick();
        float x = 160 + canvas.drawItems.get(canvas.drawItems.size() - 1).realmGet$startX() - canvas.addcX(0);
        tap(x, 400);
        drag(x, 400, x2, y2);
    }

    @Test
    public void autoscaleFromAFeetInchReferenceKeepsItsMetres() throws Exception {
        // This reply string also puts the sketch in feet and inch fractions.
        MainActivity sketches = Host.connect(meter, ModeSelectActivity.SKETCH_MODE, "F/W=V3.17\n");
        sketches.findViewById(R.id.setting).performClick();
        View autoscaleOn = Host.follow(SettingActivity.class).findViewById(R.id.autoscale_switch);
        // Tapping the middle of the switch turns autoscale on in the settings.
        Host.tap(autoscaleOn, autoscaleOn.getWidth() / 2f, autoscaleOn.getHeight() / 2f);
        Host.top().finish();
        // With settings finished, going back lands on the sketch list, and the new sketch opens
        // from there.
        openNewSketch((MainActivity) Host.back());
        line(60, 100, 260, 100);
        // Lines of 200 and 300 pixels.
        line(60, 200, 360, 200);
        Dialog feetInch = textDialog("");
        // Switches the dialog to its fraction fields: 1 ft, 3 in and 1/2, which is 0.3937 m, go on
        // the 200-pixel line.
        feetInch.findViewById(R.id.ftf).performClick();
        ((EditText) feetInch.findViewById(R.id.singleQuotes)).setText("1");
        ((EditText) feetInch.findViewById(R.id.doubleQuotes)).setText("3");
        ((EditText) feetInch.findViewById(R.id.numerator)).setText("1");
        ((EditText) feetInch.findViewById(R.id.denominator)).setText("2");
        dropText(feetInch, 160, 100);
        // The 300-pixel line gets a word, so only the fraction line can serve as the reference.
        dropText(textDialog("Hall"), 210, 200);

        Host.touch(draw.autoscale, MotionEvent.ACTION_DOWN, 5, 5);
        tap(160, 100);
        // From the 200-pixel reference, the 300-pixel line becomes 0.3937 × 300 / 200 = 0.59055 m
        // = 23.25 in, that is 1'11" and a quarter.
        assertEquals("1'11\" ¹⁄₄", canvas.drawItems.get(1).realmGet$shapetext0());
        assertEquals(0.3937, canvas.drawItems.get(0).realmGet$shapetext0_m(), 1e-4);
        assertEquals(0.5905, canvas.drawItems.get(1).realmGet$shapetext0_m(), 1e-4);
        // The 300 line as the reference gives the 200 line its own length back.
        Host.touch(draw.autoscale, MotionEvent.ACTION_DOWN, 5, 5);
        tap(210, 200);
        // Scaling back, 0.5905 × 200 / 300 returns 0.3937 m, shown as 1'3" and a half.
        assertEquals("1'3\" ¹⁄₂", canvas.drawItems.get(0).realmGet$shapetext0());
    }

    /** Share, then a tap on a choice, which shows whole on one line in the menu. */
    private Intent shared(int choice) throws InterruptedException {
        // Idling lets the share menu's popup window open before its entry is looked up.
        draw.findViewById(R.id.share).performClick();
        Host.idle();
        TextView entry = shadowOf(draw.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice);
        assertEquals(1, entry.getLineCount());
        Host.tap(entry, entry.getWidth() / 2f, entry.getHeight() / 2f);
        // The app starts a chooser, and the intent inside it carries the files.
        Intent chooser = shadowOf(draw.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the wrapped intent, not the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aSketchIsSharedAsJpegPdfOrSpreadsheet() throws Exception {
        openNewSketch();
        line(60, 100, 260, 100);
        // The picture share gives one stream whose path ends in .jpg and whose file is not empty.
        File jpeg = new File(((Uri) shared(R.id.jpg).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);

        Thread.sleep(1000);
        File pdf = new File(((Uri) shared(R.id.pdf).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(pdf.getName().endsWith(".pdf") && pdf.length() > 0);

        // The spreadsheet share gives a list of two streams, the first ending in Sketch001.xls.
        Intent both = shared(R.id.excel);
        ArrayList<Uri> files = both.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertTrue(files.get(0).getPath().endsWith("Sketch001.xls"));
        // The receiving app reads both through the file provider.
        for (Uri file : files) {
            try (InputStream in = draw.getContentResolver().openInputStream(file)) {
                assertTrue(in.read() >= 0);
            }
        }

        // With no folder to keep the picture in, a PDF share starts nothing and the sketch stays.
        File pictures = draw.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder is emptied first, since delete only removes an empty directory. A plain file
        // is then put in its place.
        for (File file : pictures.listFiles()) file.delete();
        assertTrue(pictures.delete() && pictures.createNewFile());
        draw.findViewById(R.id.share).performClick();
        Host.idle();
        TextView pdfEntry = shadowOf(draw.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pdf);
        Host.tap(pdfEntry, pdfEntry.getWidth() / 2f, pdfEntry.getHeight() / 2f);
        // No activity starts, and the sketch screen does not close.
        assertNull(shadowOf(draw.getApplication()).getNextStartedActivity());
        assertFalse(draw.isFinishing());
    }
}
