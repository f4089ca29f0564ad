/*
 * Drives the sketch mode's grid through Host. The new-sketch tile at position 1 opens a dialog
 * offering an empty sketch, a gallery picture or a camera photo, and each choice stores a
 * SketchItem in Realm. Created sketches are numbered and listed newest first from position 2. The
 * more popup switches the grid into edit or delete mode. Results from the picker and the camera
 * are fed in through onActivityResult, with the host's media store and package manager set up by
 * hand.
 */
package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.DrawMeasurements;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SketchFragmentTest {
    private MainActivity main;

    private MainActivity open() {
        Host.launch().findViewById(R.id.open_sketch).performClick();
        return main = Host.follow(MainActivity.class);
    }

    private View tile(int position) {
        // Idling first lets the grid lay out its latest data before a view holder is asked for.
        Host.idle();
        RecyclerView grid = main.findViewById(R.id.sketch_recylcer);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) tile(position).findViewById(R.id.name)).getText().toString();
    }

    /** The new-sketch tile's dialog, then one of its choices. */
    private void newSketch(int choice) {
        tile(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Host.idle();
    }

    /** An empty sketch, opened for drawing, then back to the grid. */
    private void emptySketch() {
        newSketch(R.id.empty);
        // The drawing screen is finished at once; back then closes it and resumes the grid.
        Host.follow(DrawActivity.class).finish();
        Host.back();
    }

    private Realm realm() {
        return Realm.getInstance(new RealmConfiguration.Builder().build());
    }

    private void more(int choice) {
        main.findViewById(R.id.more).performClick();
        // The choice is looked up inside the content view of the popup that the more button opens.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        Host.idle();
    }

    @Test
    public void emptySketchesAreNumberedNewestFirstAndOpenForDrawing() {
        open();
        assertEquals(main.getString(R.string.sketch_item_new), name(1));
        newSketch(R.id.empty);
        DrawActivity draw = Host.follow(DrawActivity.class);
        assertEquals("Sketch001", ((TextView) draw.findViewById(R.id.main_title)).getText().toString());
        draw.finish();
        Host.back();
        emptySketch();
        // The newer sketch takes position 2 and pushes Sketch001 to position 3.
        assertEquals("Sketch002", name(2));
        assertEquals("Sketch001", name(3));
        assertEquals(2, realm().where(SketchItem.class).count());
    }

    @Test
    public void tappingASketchOpensIt() {
        open();
        emptySketch();
        emptySketch();
        tile(3).performClick();
        assertEquals("Sketch001", ((TextView) Host.follow(DrawActivity.class).findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void theSearchKeepsMatchingNamesAndItsIconClearsIt() {
        open();
        emptySketch();
        emptySketch();
        EditText search = main.findViewById(R.id.search);
        // While searching, the new-sketch tile is not listed: Sketch002 moves to position 1, a
        // search with no match leaves one item, and clearing the search brings back all four.
        search.setText("ch002");
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.sketch_recylcer)).getAdapter().getItemCount());
        assertEquals("Sketch002", name(1));
        // A matching tile's image fills its width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tile(1).findViewById(R.id.image).getLayoutParams().width);
        search.setText("nothing");
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.sketch_recylcer)).getAdapter().getItemCount());
        main.findViewById(R.id.search_img).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.sketch_recylcer)).getAdapter().getItemCount());
    }

    @Test
    public void theGalleryNeedsPermissionThenItsPictureMakesASketch() {
        open();
        newSketch(R.id.select);
        // The first gallery choice only asks for storage permission; once permission is granted,
        // the same choice starts ACTION_PICK for a result.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newSketch(R.id.select);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker answers with the picture's entry in the media store, which holds its file.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        // Request code 1001 with a media-store URI ending in 7, which the provider below answers
        // with the picture's path.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Host.idle();
        assertEquals("/sdcard/Pictures/room.jpg", realm().where(SketchItem.class).findFirst().realmGet$img());
    }

    /** The host's media store, holding one picture. */
    public static class MediaStoreHost extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only id 7 gets a row, holding one value. MatrixCursor.addRow rejects a row whose
            // length differs from the projection, so this answers a one-column query only.
            if (uri.getLastPathSegment().equals("7")) cursor.addRow(new Object[]{"/sdcard/Pictures/room.jpg"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void theCameraNeedsPermissionThenItsPhotoMakesASketch() throws IOException {
        open();
        newSketch(R.id.shoot);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // An activity taking ACTION_IMAGE_CAPTURE in the default category is registered, since an
        // implicit intent must match that category to resolve.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        newSketch(R.id.shoot);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo through the app's file provider.
        try (OutputStream out = main.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Request code 1002 carries no data; the photo is found through the URI the app gave the
        // camera, and the stored path must hold its three bytes.
        main.onActivityResult(1002, Activity.RESULT_OK, null);
        Host.idle();
        String img = realm().where(SketchItem.class).findFirst().realmGet$img();
        assertTrue(img.endsWith(".jpg") && img.contains(photo.getLastPathSegment().replace(".jpg", "")));
        assertEquals(3, new File(img).length());
    }

    @Test
    public void renamingNeedsANameAndTheGridShowsIt() {
        open();
        emptySketch();
        // Edit mode shows the SKETCH_EDIT fragment; there, tile 1 opens the rename dialog for the
        // only sketch.
        more(R.id.edit);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(SketchFragment.SKETCH_EDIT).isVisible());
        tile(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("");
        dialog.findViewById(R.id.confirm).performClick();
        // An empty name is refused with the alert toast, and the dialog stays usable for the
        // second try.
        assertEquals(main.getString(R.string.sketch_name_alert), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.name)).setText("Living room");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Living room", name(2));
        assertEquals("Living room", realm().where(SketchItem.class).findFirst().realmGet$name());
    }

    @Test
    public void deletingTakesTheCheckedSketchesWithTheirMeasurements() {
        open();
        emptySketch();
        emptySketch();
        emptySketch();
        // idx 0 is the first sketch made, Sketch001; the measurement linked to it must go with it.
        final SketchItem first = realm().where(SketchItem.class).equalTo("idx", 0).findFirst();
        final DrawMeasurementItem record = new DrawMeasurements(main).addMeasurementItem("2 m");
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                first.realmGet$measurements().add(record);
            }
        });

        more(R.id.delete);
        tile(3).performClick();
        tile(2).performClick();
        // Tile 2 is clicked twice, which unchecks it again, so only tiles 3 and 1 go and Sketch002
        // is left.
        tile(2).performClick();
        tile(1).performClick();
        main.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.idle();

        assertEquals(1, realm().where(SketchItem.class).count());
        assertEquals("Sketch002", realm().where(SketchItem.class).findFirst().realmGet$name());
        assertEquals(0, realm().where(DrawMeasurementItem.class).count());
        assertEquals("Sketch002", name(2));
        // After the delete, the delete-mode fragment has been removed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SketchFragment.SKETCH_DELETE));
    }
}
