/*
 * Exercises the sketch editor. A sketch is opened from the grid in MainActivity; then drawing
 * tools, canvas touches, undo and redo, text dialogs, renaming and a photo background are driven,
 * and the results are checked against both the CanvasView's drawItems list and what Realm has
 * stored for the sketch. The helpers keep the current MainActivity, DrawActivity and canvas in
 * fields, so openNewSketch or the photo setup has to run before any tool, tap or drag. Taps and
 * drags use canvas coordinates, and the text checks also account for the canvas offset that addcX
 * gives.
 */
package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.graphics.CanvasView;
import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.RealmData.DrawItem;
import com.talrifen.slm.RealmData.SketchItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    /**
     * openNewSketch and opened set these fields; reopen swaps draw and canvas for those of the
     * sketch opened again.
     */
    private MainActivity main;
    private DrawActivity draw;
    private CanvasView canvas;

    /** A new empty sketch from the grid, open for drawing. */
    private void openNewSketch() {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        main = Host.follow(MainActivity.class);
        // Position 1 gives the dialog whose empty choice starts a blank grid sketch; reopen later
        // uses position 2, where the saved sketch is found.
        tile(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty).performClick();
        Host.idle();
        opened();
    }

    private View tile(int position) {
        Host.idle();
        // findViewHolderForAdapterPosition returns null for a row that is not bound yet, which
        // would make itemView throw, so the layout pass has to have run first.
        return ((RecyclerView) main.findViewById(R.id.sketch_recylcer)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void opened() {
        draw = Host.follow(DrawActivity.class);
        canvas = draw.findViewById(R.id.canvas);
    }

    /**
     * The sketch is closed and then opened again from the grid, so the checks that follow see what
     * was read back from storage and not the canvas that was in memory.
     */
    private void reopen() {
        draw.finish();
        Host.back();
        tile(2).performClick();
        opened();
    }

    private void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
        Host.drag(canvas, x1, y1, x2, y2);
    }

    private void tap(float x, float y) throws InterruptedException {
        Host.tap(canvas, x, y);
    }

    private void tool(int id) {
        draw.findViewById(id).performClick();
    }

    private int stored() {
        // The sketch is found in the default Realm by the idx of the open sketch, so a test can
        // compare what is stored with the canvas list.
        return Realm.getInstance(new RealmConfiguration.Builder().build()).where(SketchItem.class)
                .equalTo("idx", DrawActivity.sketchItem.realmGet$idx()).findFirst().realmGet$items().size();
    }

    @Test
    public void aNewSketchOpensOnTheGridWithItsName() {
        openNewSketch();
        assertEquals("Sketch001", ((TextView) draw.findViewById(R.id.main_title)).getText().toString());
        assertTrue(canvas.isGridCanvas);
    }

    @Test
    public void linesAndRectanglesAreDrawnAndKept() throws Exception {
        openNewSketch();
        tool(R.id.line_layout);
        assertTrue(draw.findViewById(R.id.line).isSelected());
        drag(60, 100, 260, 100);
        tool(R.id.rect_layout);
        drag(60, 200, 260, 360);
        assertEquals(2, canvas.drawItems.size());
        // Type 1 is the line and type 2 the rectangle, in the order they were drawn.
        assertEquals(1, canvas.drawItems.get(0).realmGet$type());
        assertEquals(2, canvas.drawItems.get(1).realmGet$type());
        assertEquals(2, stored());

        reopen();
        assertEquals(2, canvas.drawItems.size());
        DrawItem rect = canvas.drawItems.get(1);
        // The rectangle dragged from (60,200) to (260,360) reads back 200 wide and 160 high after
        // reopening, so its size has been kept.
        assertEquals(200, rect.realmGet$endX() - rect.realmGet$startX(), 0.1);
        assertEquals(160, rect.realmGet$endY() - rect.realmGet$startY(), 0.1);
    }

    @Test
    public void aTapSelectsADragMovesAHandleResizesAndDeleteRemoves() throws Exception {
        openNewSketch();
        tool(R.id.line_layout);
        drag(60, 100, 260, 100);
        tap(160, 100);
        // A tap on the middle of the line at (160,100) selects item 0.
        assertEquals(0, canvas.selectedIdx);

        drag(160, 100, 160, 160);
        DrawItem line = canvas.drawItems.get(0);
        assertEquals(line.realmGet$startY(), line.realmGet$endY(), 0.1);
        float y = line.realmGet$startY();
        // The expression equals 60 only when the stored item's startY equals the canvas one, which
        // shows that the move has already been saved.
        assertEquals(60, y - DrawActivity.sketchItem.realmGet$items().get(0).realmGet$startY() + 60, 0.1);

        // The right handle stretches the line.
        float right = line.realmGet$endX();
        // The drag starts on the right end at (260,160), where that end is after the move, and
        // pulls it 60 to the right; endX grows by exactly 60.
        drag(260, 160, 320, 160);
        assertEquals(right + 60, canvas.drawItems.get(0).realmGet$endX(), 0.1);

        tap(160, 160);
        tap(160, 160);
        tool(R.id.delete_layout);
        assertEquals(0, canvas.drawItems.size());
        // Delete removes the line from both the canvas and storage.
        assertEquals(0, stored());
    }

    @Test
    public void undoAndRedoStepThroughDrawMoveAndDelete() throws Exception {
        openNewSketch();
        ImageView undo = draw.findViewById(R.id.undo);
        ImageView redo = draw.findViewById(R.id.redo);
        assertFalse(undo.isSelected());
        tool(R.id.line_layout);
        drag(60, 100, 260, 100);
        tap(160, 100);
        drag(160, 100, 160, 160);
        float moved = canvas.drawItems.get(0).realmGet$startY();
        tap(160, 160);
        tap(160, 160);
        tool(R.id.delete_layout);
        // After draw, move and delete, undo is marked selected because it has steps to take, and
        // redo is not, because nothing has been undone yet.
        assertTrue(undo.isSelected());
        assertFalse(redo.isSelected());

        tool(R.id.undo_layout);
        assertEquals(1, canvas.drawItems.size());
        tool(R.id.undo_layout);
        // The second undo reverses the move, which puts startY back 60 higher, where the line was
        // drawn.
        assertEquals(moved - 60, canvas.drawItems.get(0).realmGet$startY(), 0.1);
        tool(R.id.undo_layout);
        assertEquals(0, canvas.drawItems.size());
        // Once all three steps are undone, undo is unselected and redo is selected; the redos then
        // replay draw, move and delete in that order.
        assertFalse(undo.isSelected());
        assertTrue(redo.isSelected());

        tool(R.id.redo_layout);
        assertEquals(1, canvas.drawItems.size());
        tool(R.id.redo_layout);
        assertEquals(moved, canvas.drawItems.get(0).realmGet$startY(), 0.1);
        tool(R.id.redo_layout);
        assertEquals(0, canvas.drawItems.size());
        assertFalse(redo.isSelected());
    }

    @Test
    public void undoOfADrawRemovesThatItemWhereverItStands() throws Exception {
        openNewSketch();
        tool(R.id.line_layout);
        drag(60, 100, 260, 100);
        float first = canvas.drawItems.get(0).realmGet$startY();
        tool(R.id.line_layout);
        drag(60, 300, 260, 300);
        // The tap at (160,100) selects the first line, so delete removes that line and leaves the
        // second.
        tap(160, 100);
        tool(R.id.delete_layout);
        // The deleted line comes back last; the undo of the second line's drawing takes that one.
        tool(R.id.undo_layout);
        tool(R.id.undo_layout);
        assertEquals(1, canvas.drawItems.size());
        // After the two undos only the first line is left, at its original y, and storage also
        // holds one item.
        assertEquals(first, canvas.drawItems.get(0).realmGet$startY(), 0.1);
        assertEquals(1, stored());
        tool(R.id.redo_layout);
        // Redo draws the second line again, so the two items have different y.
        assertNotEquals(canvas.drawItems.get(0).realmGet$startY(), canvas.drawItems.get(1).realmGet$startY(), 0.1);
    }

    @Test
    public void undoKeepsTenStepsAndANewStepClearsRedo() throws Exception {
        openNewSketch();
        // Twelve lines are drawn, but only ten steps are kept: ten undos leave the two oldest
        // lines, and the eleventh undo does nothing.
        for (int i = 0; i < 12; i++) {
            tool(R.id.line_layout);
            drag(40, 60 + 40 * i, 200, 60 + 40 * i);
        }
        for (int i = 0; i < 11; i++) tool(R.id.undo_layout);
        assertEquals(2, canvas.drawItems.size());
        tool(R.id.line_layout);
        drag(40, 600, 200, 600);
        assertFalse(((ImageView) draw.findViewById(R.id.redo)).isSelected());
        tool(R.id.redo_layout);
        // The three items are the two kept lines plus the new one, so the redo press added
        // nothing.
        assertEquals(3, canvas.drawItems.size());
    }

    /** Taps twice on the text box, which is centred on the point it was placed at. */
    private void doubleTap(DrawItem text) throws InterruptedException {
        // x is the tapped 180, shifted by the item's startX less the canvas offset addcX(0); y is
        // the tapped 300.
        float x = 180 + text.realmGet$startX() - canvas.addcX(0);
        Thread.sleep(250);
        for (int i = 0; i < 2; i++) {
            Host.touch(canvas, MotionEvent.ACTION_DOWN, x, 300);
            Host.touch(canvas, MotionEvent.ACTION_UP, x, 300);
        }
    }

    private Dialog textDialog(float x, float y) throws InterruptedException {
        tool(R.id.text_layout);
        tap(x, y);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTextBoxNeedsTextAndTakesAUnit() throws Exception {
        openNewSketch();
        Dialog dialog = textDialog(180, 300);
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming with an empty name shows the alert toast and leaves the dialog open.
        assertEquals(draw.getString(R.string.sketch_text_name_alert), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.name)).setText("2.5");
        dialog.findViewById(R.id.m2).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas.drawItems.size());
        DrawItem text = canvas.drawItems.get(0);
        assertEquals(3, text.realmGet$type());
        // The chosen unit is added to the typed number, so 2.5 with m² gives 2.5m².
        assertEquals("2.5m²", text.realmGet$text());
        assertEquals(1, stored());

        // A double tap on the text, centred where it was placed, edits it with its unit chosen
        // again.
        doubleTap(text);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, edit);
        assertEquals("2.5", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        // The edit dialog splits the stored text back into its number and unit, and checks m2
        // again.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.m2)).isChecked());
        ((EditText) edit.findViewById(R.id.name)).setText("3");
        edit.findViewById(R.id.ft).performClick();
        edit.findViewById(R.id.confirm).performClick();
        assertEquals("3ft", canvas.drawItems.get(0).realmGet$text());
    }

    @Test
    public void onFirmwareV3FractionsAreTypedAndReadBack() throws Exception {
        openNewSketch();
        BluetoothReceiver.firmware = BluetoothReceiver.Firmware.v3;
        Dialog dialog = textDialog(180, 300);
        dialog.findViewById(R.id.ftf).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.doubleQuotes_layout).getVisibility());
        ((EditText) dialog.findViewById(R.id.singleQuotes)).setText("5");
        ((EditText) dialog.findViewById(R.id.doubleQuotes)).setText("3");
        ((EditText) dialog.findViewById(R.id.numerator)).setText("4");
        ((EditText) dialog.findViewById(R.id.denominator)).setText("8");
        dialog.findViewById(R.id.confirm).performClick();
        DrawItem text = canvas.drawItems.get(0);
        assertEquals("5'3\" ¹⁄₂", text.realmGet$text());
        // 5 feet, 3 inches and 4/8 are stored with the fraction reduced to ¹⁄₂; the double is
        // (5·12 + 3 + 0.5) × 0.0254 = 63.5 × 0.0254 = 1.6129.
        assertEquals(1.6129, text.realmGet$text_m(), 1e-4);

        doubleTap(text);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("5", ((EditText) edit.findViewById(R.id.singleQuotes)).getText().toString());
        assertEquals("3", ((EditText) edit.findViewById(R.id.doubleQuotes)).getText().toString());
        // The fraction reads back reduced, as 1 over 2, not as the 4 over 8 that was typed.
        assertEquals("1", ((EditText) edit.findViewById(R.id.numerator)).getText().toString());
        assertEquals("2", ((EditText) edit.findViewById(R.id.denominator)).getText().toString());

        // Inches with a fraction hide the feet field.
        sevenAndThreeEighthsInches(edit);
        assertEquals(View.GONE, edit.findViewById(R.id.doubleQuotes_layout).getVisibility());
        // 7 inches and 3/8 are written as 7 ³⁄₈ In, with the fraction already in lowest terms.
        assertEquals("7 ³⁄₈ In", canvas.drawItems.get(0).realmGet$text());
    }

    private void sevenAndThreeEighthsInches(Dialog dialog) {
        // Choosing inches hides the second quote field, so only the first field and the fraction
        // fields take input.
        dialog.findViewById(R.id.in).performClick();
        ((EditText) dialog.findViewById(R.id.singleQuotes)).setText("7");
        ((EditText) dialog.findViewById(R.id.numerator)).setText("3");
        ((EditText) dialog.findViewById(R.id.denominator)).setText("8");
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aFractionTextIsEditedWholeWithAV2Meter() throws Exception {
        openNewSketch();
        BluetoothReceiver.firmware = BluetoothReceiver.Firmware.v3;
        sevenAndThreeEighthsInches(textDialog(180, 300));

        // The v2 dialog has no fraction fields, so the name field takes the whole text.
        BluetoothReceiver.firmware = BluetoothReceiver.Firmware.v2;
        doubleTap(canvas.drawItems.get(0));
        // The whole stored text, fraction glyphs and unit included, ends up in the name field.
        assertEquals("7 ³⁄₈ In", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theTitleRenamesTheSketch() {
        openNewSketch();
        draw.findViewById(R.id.main_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Hall");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Hall", ((TextView) draw.findViewById(R.id.main_title)).getText().toString());
        // The new name reaches both the title and the name of the static sketchItem.
        assertEquals("Hall", DrawActivity.sketchItem.realmGet$name());
    }

    @Test
    public void aPhotoSketchShowsItsPictureWhichPansAndZoomsByTouch() throws Exception {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        main = Host.follow(MainActivity.class);
        File photo = new File(main.getExternalFilesDir(null), "room.png");
        // A 40 by 30 blue PNG in the app's external files directory is used as the picked photo.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select).performClick();
        Host.idle();
        // The picker's result is delivered directly, with request code 1001 and a file Uri for the
        // PNG.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.idle();
        opened();
        assertFalse(canvas.isGridCanvas);
        ImageView image = draw.findViewById(R.id.image_container);
        // The picture is not there at once, so the loop waits up to 250 × 20 ms = 5 s, idling each
        // time, until the image has a drawable.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertTrue(image.getDrawable() != null);
        // Touches on no item reach the picture under the canvas: one finger pans it, two zoom it.
        drag(100, 100, 130, 140);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // A one-finger drag from (100,100) to (130,140) on no item moves the picture by 30 across
        // and 40 down.
        assertEquals(30, values[Matrix.MTRANS_X], 0.1);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.1);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100; at[0].y = 100; at[1].x = 200; at[1].y = 100;
        Host.touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at (200,100), 100 px from the first; pointer index 1 is
        // packed into the high bits of the action.
        Host.window(canvas, MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = 300;
        // Moving the second finger to (300,100) doubles the span between the fingers from 100 to
        // 200, so the scale becomes 2.
        Host.window(canvas, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        image.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);

        // Lines are still drawn, selected and moved on it.
        tool(R.id.line_layout);
        drag(60, 300, 260, 300);
        tap(160, 300);
        assertEquals(0, canvas.selectedIdx);
        drag(160, 300, 160, 360);
        // The selected line, dragged 60 down, lands at 360, and the scale of 2 is unchanged, so
        // touches on an item do not reach the picture.
        assertEquals(360, canvas.drawItems.get(0).realmGet$startY(), 0.1);
        image.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
    }
}
