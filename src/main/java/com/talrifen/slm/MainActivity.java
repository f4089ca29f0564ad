/*
 * Hosts either the measuring fragment or the sketch fragment, chosen by the "mode" extra. Back
 * presses, activity results and permission results are routed to whichever of them is visible.
 * onCreate clears the fragment back stack and adds the chosen fragment as its only entry, and
 * onBackPressed depends on that count.
 */
package com.talrifen.slm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.talrifen.slm.Adapter.SketchAdapter;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;

import io.realm.Realm;

public class MainActivity extends BaseActivity {
    public Toolbar toolbar;
    public TextView mainTitle;
    String mode;
    FragmentManager fm;
    /**
     * Request codes whose results onActivityResult forwards to a visible sketch fragment.
     */
    static final int REQUEST_PICK_IMAGE = 1001;
    static final int REQUEST_TAKE_PHOTO = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bluetooth = new Bluetooth(this);

        toolbar = findViewById(R.id.toolbar);
        mainTitle = toolbar.findViewById(R.id.main_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Realm is initialized before the fragment transactions run.
        Realm.init(this);

        mode = getIntent().getStringExtra("mode");

        fm = getSupportFragmentManager();
        // Popping inclusively with a null name removes every entry, so the committed fragment
        // becomes the single back stack entry.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // A missing "mode" extra leaves mode null and equals throws; any value other than
        // MEASURING_MODE opens the sketch fragment.
        if (mode.equals(ModeSelectActivity.MEASURING_MODE)) {
            fm.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content_view_container, new MeasureFragment(), ModeSelectActivity.MEASURING_MODE)
                    .commit();
        } else {
            fm.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.content_view_container, new SketchFragment(), ModeSelectActivity.SKETCH_MODE)
                    .commit();
        }
    }

    /**
     * Stores text under "command" in the "SLM" preferences; apply writes asynchronously.
     */
    public void setCommand(String text) {
        SharedPreferences sharedPreferences = getSharedPreferences("SLM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("command", text);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // With more than one entry, the top one is popped. At one entry, a visible sketch edit or
        // delete fragment is replaced by a new sketch fragment without adding to the back stack,
        // so the count stays one; otherwise the activity finishes.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            Fragment mEditFragment = fm.findFragmentByTag(SketchFragment.SKETCH_EDIT);
            Fragment deleteFragment = fm.findFragmentByTag(SketchFragment.SKETCH_DELETE);
            if ((mEditFragment != null && mEditFragment.isVisible()) || (deleteFragment != null && deleteFragment.isVisible())){
                fm.beginTransaction()
                        .replace(R.id.content_view_container, new SketchFragment(), ModeSelectActivity.SKETCH_MODE)
                        .commit();
            } else{
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Act onActivityResult", "" + requestCode);
        // A visible measuring fragment receives every result under LIST_ACTIVITY, whatever code was
        // used. Otherwise only image-pick and photo results reach a visible sketch fragment,
        // and all others are dropped.
        Fragment fragment = fm.findFragmentByTag(ModeSelectActivity.MEASURING_MODE);
        if (fragment != null && fragment.isVisible()) {
            Log.e("Act onActivityResult", "MEASURING_MODE");
            // The request code is replaced by LIST_ACTIVITY, so the measuring fragment receives
            // every result under that one code.
            fragment.onActivityResult(MeasureFragment.LIST_ACTIVITY, resultCode, data);
        } else {
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_TAKE_PHOTO) {
                fragment = fm.findFragmentByTag(ModeSelectActivity.SKETCH_MODE);
                if (fragment != null && fragment.isVisible())
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Fragment fragment = null;
        // Only the two sketch permission requests are forwarded, and only when the first
        // permission was granted and the sketch fragment is visible. Denials never reach the
        // fragment.
        switch (requestCode) {
            case SketchAdapter.PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fragment = fm.findFragmentByTag(ModeSelectActivity.SKETCH_MODE);
                    if (fragment != null && fragment.isVisible())
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case SketchAdapter.PERMISSION_TAKE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fragment = fm.findFragmentByTag(ModeSelectActivity.SKETCH_MODE);
                    if (fragment != null && fragment.isVisible())
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }
}
