/*
 * Builds the sketch list screen inside MainActivity. onCreateView rewires the activity's shared
 * toolbar, inflates a header view for SketchAdapter, and loads every SketchItem from Realm, newest
 * first, into a two-column grid where the header spans both columns. A "more" popup leads to the
 * edit and delete fragments, and the toolbar buttons switch to measuring mode or open the list and
 * settings screens. When a picked or newly taken photo comes back, newSketch stores a new
 * SketchItem in Realm, puts it at the front of the adapter's lists, saves its idx to
 * SharedPreferences and starts DrawActivity. The Realm field is opened in onCreateView, replaced
 * in newSketch, and closed in onDestroyView.
 */
package com.talrifen.slm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrifen.slm.Adapter.SketchAdapter;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.RealPathUtil;
import com.talrifen.slm.Util.SketchItemDecoration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SketchFragment extends Fragment implements  View.OnClickListener {
    /**
     * Request codes that onActivityResult matches to decide which photo path to use.
     */
    static final int REQUEST_TAKE_PHOTO = 1002;
    static final int REQUEST_PICK_IMAGE = 1001;
    public static String SKETCH_DELETE = "SKETCH_DELETE";
    public static String SKETCH_EDIT = "SKETCH_EDIT";
    RecyclerView recyclerView;
    SketchAdapter adapter;
    FragmentManager fm;
    String sketch_header;
    private static final int REQUEST_ENABLE_BT = 1;
    ImageView mode_icon;
    RelativeLayout list, setting, mode;
    /**
     * Set by initiatePopupWindow; the edit and delete cases in onClick dismiss it, and those ids
     * only get this listener from the popup.
     */
    PopupWindow mDropdown;
    Intent intent;
    /**
     * Realm query results and the Realm they come from; the instance in realm must stay open while
     * those results are used.
     */
    RealmResults<SketchItem> values;
    Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sketch_mode, container, false);

        // The fragment assumes its host is MainActivity, both for the fragment manager and for the
        // toolbar field.
        fm = ((MainActivity) getActivity()).getSupportFragmentManager();

        sketch_header = getString(R.string.new_sketch);

        MainActivity main_activity = (MainActivity) getActivity();
        Toolbar toolbar = main_activity.toolbar;
        TextView title = toolbar.findViewById(R.id.main_title);
        title.setText(getString(R.string.title_sketch_fragment));
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.NO_GRAVITY;
        title.setLayoutParams(lp);
        final float scale = getContext().getResources().getDisplayMetrics().density;

        LinearLayout menu = toolbar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);

        mode = toolbar.findViewById(R.id.mode);
        mode.setOnClickListener(this);
        mode_icon = toolbar.findViewById(R.id.mode_icon);
        // The mode icon is sized in dp; for example at density 2.0 it becomes 48 by 54 px.
        mode_icon.setLayoutParams(new RelativeLayout.LayoutParams((int) (24 * scale + 0.5f), (int) (27 * scale + 0.5f)));
        mode_icon.setImageResource(R.drawable.measure_mode);

        list = toolbar.findViewById(R.id.list);
        list.setOnClickListener(this);
        setting = toolbar.findViewById(R.id.setting);
        setting.setOnClickListener(this);

        // The settings button is set to 40 dp square with no right margin.
        int dpWidthInPx = (int) (40 * scale + 0.5f);
        int dpHeightInPx = (int) (40 * scale + 0.5f);

        LinearLayout.LayoutParams lp2 =new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);

        lp2.rightMargin = 0;
        setting.setLayoutParams(lp2);

        RelativeLayout more = toolbar.findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);


        // Export, close and delete are hidden here, so this screen starts with none of those
        // controls visible.
        RelativeLayout export = toolbar.findViewById(R.id.export);
        export.setVisibility(View.GONE);
        RelativeLayout close = toolbar.findViewById(R.id.close);
        close.setVisibility(View.GONE);
        RelativeLayout delete = toolbar.findViewById(R.id.delete);
        delete.setVisibility(View.GONE);

        // The header belongs to the adapter; the search view is shown and the text field hidden.
        View header = LayoutInflater.from(getContext())
                .inflate(R.layout.sketch_header, recyclerView, false);

        LinearLayout searchView = header.findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        TextView editText = header.findViewById(R.id.edit_text);
        editText.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.sketch_recylcer);
        recyclerView.setHasFixedSize(true); // 크기는 변하지않음

        // Two columns; the span lookup further down lets the header take the full row.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SketchItemDecoration(10));

        // deleteRealmIfMigrationNeeded drops the stored data instead of migrating when the schema
        // has changed.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        realm = Realm.getInstance(config);

        values = realm.where(SketchItem.class)
                .findAll();

        // 이름, 시간 순으로 내림차 순 정리 -> 이름이 거의 동일하므로 시간 순으로만 해도 된다.
        values = values.sort("time", Sort.DESCENDING, "name", Sort.DESCENDING);

        // The sorted results are copied into a RealmList so newSketch can insert new items at
        // index 0.
        RealmList<SketchItem> list = new RealmList<>();
        list.addAll(values.subList(0, values.size()));

        // Stable ids are turned on, so SketchAdapter must supply consistent item ids.
        adapter = new SketchAdapter(getContext(), list, header, SketchAdapter.Mode.MAIN);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes both spans of the row; every other item takes one.
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm so the results held in values are not used after the view is gone.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the grid on return, for example after DrawActivity has changed a sketch.
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {
        FragmentTransaction ft;

        switch (v.getId()) {
            case R.id.delete:
                ft = fm.beginTransaction();
                ft.replace(R.id.content_view_container, new SketchDeleteFragment(), SKETCH_DELETE);
                ft.commit();
                // The popup is dismissed after the fragment is swapped.
                mDropdown.dismiss();
                break;
            case R.id.edit:
                ft = fm.beginTransaction();
                ft.replace(R.id.content_view_container, new SketchEditFragment(), SKETCH_EDIT);
                ft.commit();
                mDropdown.dismiss();
                break;

            case R.id.mode:
                // Clears the whole back stack first, then adds the switch to MeasureFragment, so
                // only that one entry can be popped.
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft = fm.beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_view_container, new MeasureFragment(), ModeSelectActivity.MEASURING_MODE);
                ft.commit();
                break;
            case R.id.list:
                // The list and settings screens are separate activities, so this fragment stays
                // underneath them.
                intent = new Intent(getContext(), MListActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.more:
                initiatePopupWindow(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Context mContext = this.getContext();

        Log.e("Frag onActivityResult", "" + requestCode);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A pick without data is ignored, and so is a cancelled result.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String imagePath;
                    // From API 19 (KITKAT) the content URI is resolved with the API19 helper, and
                    // with the older helper before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        imagePath = RealPathUtil.getRealImagePathFromAPI19(mContext, data.getData());
                    else
                        imagePath = RealPathUtil.getRealImagePath(mContext, data.getData());

                    Log.e("realpath", imagePath);
                    newSketch(imagePath);

                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A taken photo carries no data here; its file path is read from the adapter's
                    // mCurrentPhotoPath.
                    newSketch(adapter.mCurrentPhotoPath);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // The permission requests tied to picking a photo and taking a picture. On a grant, the
        // matching adapter action is retried.
        switch (requestCode) {
            // Only the first grant result is checked, matching one permission per request.
            case SketchAdapter.PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.selectPhoto();
                }
            }
            break;
            case SketchAdapter.PERMISSION_TAKE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.dispatchTakePictureIntent();
                }
            }
            break;
        }
    }


    private PopupWindow initiatePopupWindow(View v) {
        // Cleared first so that if the popup cannot be built, null is returned and mDropdown is
        // left null.
        mDropdown = null;

        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_sketch, null);



            TextView edit = layout.findViewById(R.id.edit);
            TextView delete = layout.findViewById(R.id.delete);

            edit.setOnClickListener(this);
            delete.setOnClickListener(this);


            final float scale = getContext().getResources().getDisplayMetrics().density;

            // A focusable window with a transparent background, so a touch outside it dismisses
            // it.
            mDropdown = new PopupWindow(
                    layout,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            mDropdown.setOutsideTouchable(true);
            mDropdown.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


            // Offsets from the top right corner, for example at density 3.0 this is 15 px across
            // and 186 px down.
            int dpLeft = (int) (5 * scale + 0.5f);
            int dpTop = (int) (62 * scale + 0.5f);

            mDropdown.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, dpLeft, dpTop);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mDropdown;
    }

    public void startDrawAct(SketchItem newItem){
        Context mContext = getContext();
        // 새로운 itemIdx 쉐어드에 저장
        SharedPreferences sp = mContext.getSharedPreferences("SLM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The idx is saved before DrawActivity starts; apply writes to disk in the background, but
        // readers of the same preferences in the process see the new value at once.
        editor.putInt("sketch_idx", newItem.realmGet$idx());

        editor.apply();

        // 그려야 될 스케치 정보를 넘기는 대신 쉐어드에 저장하고 스케치 아이템 구분용 idx만 넘기면서 액티비티 호출
        Intent intent = new Intent(getContext(), DrawActivity.class);
        startActivity(intent);
    }

    public void newSketch(final String img) {
        // The creation time is formatted as year-month-day hour:minute with Locale.KOREA, so
        // digits do not depend on the device locale.
        long now = System.currentTimeMillis();
        final Date d = new Date(now);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.KOREA);

        // Initializing a new Realm object. The default constructor - `Realm.getDefaultInstance()`
        // can only be called if you have set a default RealmConfiguration by `Realm.setDefaultConfiguration()`.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        // Reassigns the field with a new instance, replacing the one opened in onCreateView;
        // onDestroyView closes whichever is current.
        realm = Realm.getInstance(config);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void execute(Realm realm) {
                // The primary key is one above the largest idx stored, so it is computed inside
                // the transaction with this same Realm.
                SketchItem newItem = realm.createObject(SketchItem.class, getNextKey());
                int max = getTodayIdx();

                newItem.realmSet$img(img);
                // The name is the header text plus a three-digit zero-padded number, for example
                // "007" when getTodayIdx returns 7.
                newItem.realmSet$name(sketch_header + String.format("%1$03d", getTodayIdx()));
                newItem.realmSet$time(sdf.format(d));
                newItem.realmSet$items(new RealmList<>());

                // Both adapter lists get the item at the front, matching the newest-first order of
                // onCreateView.
                adapter.shownList.add(0, newItem);
                adapter.list.add(0, newItem);
                adapter.notifyDataSetChanged();
                // DrawActivity is started from inside the transaction, after the idx has been
                // saved.
                startDrawAct(newItem);
                Log.e("sketches", newItem.realmGet$name() + " " + newItem.realmGet$time());
            }
        });
    }

    public int getNextKey(){
        int nextKey = 0;
        try {
            // Returns max + 1, for example 42 when the largest idx is 41, and 0 when there are no
            // items and max returns null.
            Number currentIdNum = realm.where(SketchItem.class).max("idx");

            if (currentIdNum != null) {
                nextKey = currentIdNum.intValue() + 1;
            }
        }catch(ArrayIndexOutOfBoundsException e){
        }
        return nextKey;
    }

    public int getTodayIdx(){
        int max = 1;
        try {
            // The filter is "name contains the header", but the number is read from just after the
            // header, so names must begin with it.
            if (realm.where(SketchItem.class).contains("name", sketch_header).count() != 0) {
                // 이름 내림차순으로 정렬해 가장 큰 번호부터 확인
                RealmResults<SketchItem> results = realm.where(SketchItem.class)
                        .contains("name", sketch_header)
                        .findAllSorted("name", Sort.DESCENDING);

                // Descending name order puts the highest zero-padded number first, since "010"
                // sorts above "009".
                for (SketchItem ms : results) {
                    String name = ms.realmGet$name();

                    if (name != null) {
                        Integer idx = null;

                        try {
                            // Reads the three characters after the header; a name that is too
                            // short or not numeric throws, and the loop moves on to the next name.
                            idx = Integer.parseInt(name.substring(
                                    sketch_header.length(),
                                    sketch_header.length() + 3));

                            // The first name that parses sets the next number, for example "…012"
                            // gives 13; without a match the result stays 1.
                            max = idx + 1;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(ArrayIndexOutOfBoundsException e){
        }

        return max;
    }

}
