/*
 * Drives the app under Robolectric from the launcher screen into MainActivity and checks the mode
 * switch, back handling, the settings screen, and how permission and activity results reach the
 * visible fragment. Each test opens a mode by clicking its launcher button and then follows the
 * activity that click starts. The mode button swaps MeasureFragment and SketchFragment, which the
 * tests find by a fragment tag equal to the mode string.
 */
package com.talrifen.slm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;

import com.talrifen.slm.Bluetooth.BluetoothActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The mode argument is a launcher button id such as R.id.open_measuring, not a mode string;
     * the MainActivity that the click starts is returned.
     */
    private MainActivity open(int mode) {
        Host.launch().findViewById(mode).performClick();
        return Host.follow(MainActivity.class);
    }

    /**
     * A fragment that the manager still holds but that is hidden or replaced counts as null, so a
     * check fails unless that fragment is on screen.
     */
    private Fragment shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void launcherOpensEitherModeAndTheModeButtonSwitches() {
        MainActivity main = open(R.id.open_measuring);
        assertEquals(ModeSelectActivity.MEASURING_MODE, main.getIntent().getStringExtra("mode"));
        assertTrue(shown(main, ModeSelectActivity.MEASURING_MODE) instanceof MeasureFragment);
        assertEquals(main.getString(R.string.title_measure_fragment), main.mainTitle.getText().toString());

        main.findViewById(R.id.mode).performClick();
        // The fragment change from the click has to have run before the visible fragment and the
        // title are checked.
        Host.idle();
        assertTrue(shown(main, ModeSelectActivity.SKETCH_MODE) instanceof SketchFragment);
        assertEquals(main.getString(R.string.title_sketch_fragment), main.mainTitle.getText().toString());

        main.findViewById(R.id.mode).performClick();
        Host.idle();
        assertTrue(shown(main, ModeSelectActivity.MEASURING_MODE) instanceof MeasureFragment);
    }

    @Test
    public void backLeavesTheSketchEditorForTheGridThenCloses() {
        MainActivity main = open(R.id.open_sketch);
        // commitNow puts the editor in place at once under the SKETCH_EDIT tag, so the first back
        // press has an editor to leave.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_view_container, new SketchEditFragment(), SketchFragment.SKETCH_EDIT).commitNow();
        main.onBackPressed();
        Host.idle();
        assertTrue(shown(main, ModeSelectActivity.SKETCH_MODE) instanceof SketchFragment);
        // The first back press only returns to the grid; the second one finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsStoreAutoscaleAndOpenTheConnectionScreen() {
        MainActivity main = open(R.id.open_sketch);
        main.findViewById(R.id.setting).performClick();
        SettingActivity setting = Host.follow(SettingActivity.class);
        SwitchCompat autoscale = setting.findViewById(R.id.autoscale_switch);
        // Autoscale starts off, and one click both checks the switch and writes autoscaleOn into
        // the SLM preferences.
        assertFalse(autoscale.isChecked());
        autoscale.performClick();
        assertTrue(setting.getSharedPreferences("SLM", Context.MODE_PRIVATE).getBoolean("autoscaleOn", false));
        setting.findViewById(R.id.bluetooth_entry).performClick();
        Host.follow(BluetoothActivity3.class);

        // The measuring mode's setting button opens them too.
        Host.top().finish();
        // The connection screen and then the settings screen are finished, in that order, to get
        // back to MainActivity before it is switched to measuring mode.
        Host.back().finish();
        Host.back();
        main.findViewById(R.id.mode).performClick();
        Host.idle();
        main.findViewById(R.id.setting).performClick();
        // The switch is checked here because the preference written earlier outlives the settings
        // screen that wrote it.
        assertTrue(((SwitchCompat) Host.follow(SettingActivity.class).findViewById(R.id.autoscale_switch)).isChecked());
    }

    @Test
    public void resultsReachTheVisibleFragment() {
        MainActivity main = open(R.id.open_sketch);
        // A permission granted for the gallery runs the picker the sketch grid asked for.
        main.onRequestPermissionsResult(2001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Request code 2001 with a granted storage permission starts an ACTION_PICK intent, while
        // 2002 with a denied camera permission starts nothing.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(2002, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The measuring fragment rebuilds its table when the list comes back with RESULT_OK.
        main.findViewById(R.id.mode).performClick();
        Host.idle();
        MeasureFragment measure = (MeasureFragment) shown(main, ModeSelectActivity.MEASURING_MODE);
        // A null entry is added so that a rebuilt table shows as the list going from one entry
        // back to zero after request 7 returns RESULT_OK.
        measure.adapter.list.add(null);
        main.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(0, measure.adapter.list.size());
    }
}
