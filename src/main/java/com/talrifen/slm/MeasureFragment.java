/*
 * Runs a screen for measuring with a Bluetooth laser device. The user picks a laser direction, a
 * shape and a unit, switches the laser on, and presses measure once for each reading the shape
 * needs. onClick sends the direction's measure command to the device. getReceiverString parses the
 * device reply stored in the "SLM" preferences, corrects it with the stored body offsets, converts
 * it to the chosen unit and advances currentCount; the final reading computes a result, saves it
 * through Measurements and updates the table. The selections, laser state, section flags and body
 * offsets are all kept in the "SLM" preferences, and getMeasureMode reloads them in onCreateView
 * and onResume. The table shows at most the ten newest Realm MeasurementItem records through
 * TableListAdapter.
 */
package com.talrifen.slm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrifen.slm.Adapter.TableListAdapter;
import com.talrifen.slm.Bluetooth.BluetoothLeService;
import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.Util.Bluetooth;
import com.talrifen.slm.Util.BluetoothMeasurement;
import com.talrifen.slm.Util.Export;
import com.talrifen.slm.Util.FractionUnitConverter;
import com.talrifen.slm.Util.Mail;
import com.talrifen.slm.Util.Measurements;
import com.kyleduo.switchbutton.SwitchButton;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is the click listener for the measure button, the toolbar buttons and every
 * direction, shape and unit view. The three section headers and the laser switch have their own
 * anonymous listeners.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    TableListAdapter adapter;
    MediaPlayer mediaPlayer;
    RecyclerView table;
    Realm realm;
    /**
     * tablesize is how many rows getTable last loaded, which is never more than ten.
     */
    int rowsize, tablesize;
    Toast toast;
    RealmResults<MeasurementItem> values;
    Bluetooth mBluetooth;
    /**
     * mConnected is a cached copy of the "connected" preference and is re-read before each device
     * action. The three section flags mean expanded when true. isFirmwareV3 decides whether unit
     * codes 7 and 8 can be offered.
     */
    boolean mConnected, directionFlag, shapeFlag, unitFlag, isLaserOn, isMeasured, isFirmwareV3;
    BluetoothMeasurement bMeasurement;
    /**
     * Chosen by setComand only when a sequence starts (currentCount 0) and then resent for each
     * later reading of that sequence.
     */
    String command = "";
    /**
     * Holds the current direction (0 none, 1 left, 2 both, 3 right), shape (0 none, 1 line, 2
     * rect, 3 cube, 4 triangle, 5 pythagoras) and unit (0 none, 1 mm, 2 cm, 3 m, 4 in, 5 ft, 6 yd,
     * 7 in on v3 firmware, 8 ftf). These codes come from the views each code selects.
     */
    public measurement set;
    /**
     * measureCount is the number of readings the shape needs, taken from bMeasurement.setCount.
     * currentCount is how many readings have been accepted so far. While 0 < currentCount <
     * measureCount a sequence is in progress, and onClick refuses any change of direction, shape
     * or unit.
     */
    public int measureCount = 0;
    public int currentCount = 0;
    String alert_msg;
    /**
     * Readings already corrected and converted to the selected unit. Stage 1 fills left_value,
     * stage 2 fills right_value and stage 3 fills height_value. All four are zeroed after a result
     * is stored and again in onResume.
     */
    float left_value = 0f;
    float right_value = 0f;
    float height_value = 0f;
    float result_value = 0f;
    /**
     * resultString is the unit label editTableRow appends to the result, and it is cleared after
     * each finished row. unitString is the label for unit codes 1–6, taken from unit_array.
     */
    String resultString = "", unitString, date;
    String[] unit_array, upper_num, lower_num;
    ImageView mode_icon, laser_right, laser_left, laser_both,
            shape_line, shape_rect, shape_cube, shape_triangle, shape_pythagoras,
            unit_arrow, direction_arrow, shape_arrow;
    RelativeLayout setting, more, export, list, mode;
    LinearLayout direction_container, shape_container, unit_container;
    TextView unit_mm, unit_cm, unit_m, unit_in, unit_ft, unit_yd, unit_ftf;
    public SwitchButton laser;
    public TextView measure;

    /**
     * Request code for MListActivity; onActivityResult uses it to decide when to reload the table.
     */
    public static final int LIST_ACTIVITY = 101;

    /**
     * Device body dimensions in metres, loaded from preferences. getLeftValue and getRightValue
     * add them to the raw readings. A body_size of 0 makes getReceiverString parse them again from
     * the device reply.
     */
    float body_size, body_left, body_right;

    /**
     * Preference keys in the "SLM" file. The three flag keys store whether each option section is
     * expanded.
     */
    static String MEASURE_MODE_UNIT = "MEASURE_MODE_UNIT",
            MEASURE_MODE_SHAPE = "MEASURE_MODE_SHAPE",
            MEASURE_MODE_DIRECTION = "MEASURE_MODE_DIRECTION",
            MEASURE_MODE_D_FLAG = "MEASURE_MODE_D_FLAG",
            MEASURE_MODE_S_FLAG = "MEASURE_MODE_S_FLAG",
            MEASURE_MODE_U_FLAG = "MEASURE_MODE_U_FLAG";
    private BluetoothLeService mBluetoothLeService;

    FragmentManager fm;
    Intent intent;
    View uDivider, sDivider, dDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be looked up before setFirmwareView, getTable and getMeasureMode run, because
        // all three touch views. The Realm instance opened here is closed in onDestroy.
        View root = inflater.inflate(R.layout.fragment_measure_mode, container, false);
        bMeasurement = new BluetoothMeasurement(getContext());
        upper_num = getContext().getResources().getStringArray(R.array.upper_num);
        lower_num = getContext().getResources().getStringArray(R.array.lower_num);
        mBluetooth = ((MainActivity) getActivity()).bluetooth;
        // exitAppMode sends its exit command only while this flag of the shared Bluetooth helper
        // is true.
        mBluetooth.sendcommand = false;
        isFirmwareV3 = BluetoothReceiver.firmware == BluetoothReceiver.Firmware.v3;
        alert_msg = getContext().getString(R.string.fragment_measure_alert_msg);
        unit_array = getContext().getResources().getStringArray(R.array.unit_list);
        set = new measurement();

        MainActivity activity = (MainActivity) getActivity();
        fm = activity.getSupportFragmentManager();

        isMeasured = false;
        // ring releases this player and creates a new one for every beep, so this instance lives
        // only until the first beep.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.beep);
        mBluetoothLeService = ModeSelectActivity.mBluetoothLeService;
        mConnected = getConnected();
        // Body offsets are read only when connected. If body_size is still 0, getReceiverString
        // later parses them from the device reply.
        if (mConnected) getBluetoothInfo();

        Toolbar toolbar = activity.toolbar;
        TextView mTitleTextView = toolbar.findViewById(R.id.main_title);
        mTitleTextView.setText(getString(R.string.title_measure_fragment));
        Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.NO_GRAVITY;
        mTitleTextView.setLayoutParams(layoutParams);
        LinearLayout menu = toolbar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);

        float scale = getContext().getResources().getDisplayMetrics().density;

        mode = toolbar.findViewById(R.id.mode);
        mode.setOnClickListener(this);
        mode_icon = toolbar.findViewById(R.id.mode_icon);
        mode_icon.setImageResource(R.drawable.sketch_mode);
        // Converts 25 dp to pixels with rounding. For example, at density 3.0 it gives (int)(75.5)
        // = 75 px.
        RelativeLayout.LayoutParams modeParams = new RelativeLayout.LayoutParams((int) (25 * scale + 0.5f), (int) (25 * scale + 0.5f));
        mode_icon.setLayoutParams(modeParams);

        list = toolbar.findViewById(R.id.list);
        list.setOnClickListener(this);
        setting = toolbar.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        LinearLayout.LayoutParams settingParams =
                new LinearLayout.LayoutParams((int) (40 * scale + 0.5f), (int) (40 * scale + 0.5f));
        settingParams.rightMargin = (int) (8 * scale + 0.5f);
        setting.setLayoutParams(settingParams);
        more = toolbar.findViewById(R.id.more);
        more.setVisibility(View.GONE);
        export = toolbar.findViewById(R.id.export);
        export.setVisibility(View.VISIBLE);
        export.setOnClickListener(this);

        laser = root.findViewById(R.id.laser);
        laser_left = root.findViewById(R.id.laser_left);
        laser_both = root.findViewById(R.id.laser_both);
        laser_right = root.findViewById(R.id.laser_right);
        shape_line = root.findViewById(R.id.shape_line);
        shape_rect = root.findViewById(R.id.shape_rect);
        shape_cube = root.findViewById(R.id.shape_cube);
        shape_triangle = root.findViewById(R.id.shape_triangle);
        shape_pythagoras = root.findViewById(R.id.shape_pythagoras);
        unit_mm = root.findViewById(R.id.unit_mm);
        unit_cm = root.findViewById(R.id.unit_cm);
        unit_m = root.findViewById(R.id.unit_m);
        unit_in = root.findViewById(R.id.unit_in);
        unit_ft = root.findViewById(R.id.unit_ft);
        unit_yd = root.findViewById(R.id.unit_yd);
        unit_ftf = root.findViewById(R.id.unit_ftf);
        // This must run after unit_ftf has been found, because it shows that view only on v3
        // firmware and hides it otherwise.
        setFirmwareView();
        measure = root.findViewById(R.id.measure);
        measure.setOnClickListener(this);
        // When disconnected, the laser-off state is saved first, so deviceLaserSet below sends the
        // off command.
        if (!mConnected) setLaserOn(false);
        // isLaserOn still holds whatever value the field had before this call, since
        // getMeasureMode loads the saved value only at the end of onCreateView. onResume then
        // resyncs the switch and the device with the loaded value.
        deviceLaserSet();

        if (isLaserOn) {
            laser.setCheckedImmediatelyNoEvent(true);
            measure.setSelected(true);
        } else {
            laser.setCheckedImmediatelyNoEvent(false);
            measure.setSelected(false);
        }

        // Connection is re-checked on every toggle. Switching off also ends any half-finished
        // sequence by zeroing both counters, and deviceLaserSet then sends the new state to the
        // device.
        laser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mConnected = getConnected();
                if (mConnected) {
                    if (isChecked) {
                        setLaserOn(true);
                        measure.setSelected(true);
                    } else {
                        setLaserOn(false);
                        currentCount = 0;
                        measureCount = 0;
                        measure.setSelected(false);
                        Log.e("laser", "false");
                    }
                    deviceLaserSet();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.bluetooth_connection_failure), Toast.LENGTH_SHORT).show();
                    // Turns the switch back off when there is no connection, so the UI never shows
                    // the laser on while disconnected.
                    laser.setChecked(false);
                }
            }
        });

        LinearLayout dLayout = root.findViewById(R.id.direction);
        direction_arrow = root.findViewById(R.id.direction_arrow);
        direction_container = root.findViewById(R.id.direction_container);
        dDivider = root.findViewById(R.id.direction_divider);
        LinearLayout sLayout = root.findViewById(R.id.shape);
        shape_arrow = root.findViewById(R.id.shape_arrow);
        shape_container = root.findViewById(R.id.shape_container);
        sDivider = root.findViewById(R.id.shape_divider);
        LinearLayout uLayout = root.findViewById(R.id.unit);
        unit_arrow = root.findViewById(R.id.unit_arrow);
        unit_container = root.findViewById(R.id.unit_container);
        uDivider = root.findViewById(R.id.unit_divider);

        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDirectionFlag();
            }
        });
        sLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShapeFlag();
            }
        });
        uLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUnitFlag();
            }
        });
        laser_left.setOnClickListener(this);
        laser_both.setOnClickListener(this);
        laser_right.setOnClickListener(this);
        LinearLayout lineLayout = root.findViewById(R.id.line_container);
        lineLayout.setOnClickListener(this);
        shape_rect.setOnClickListener(this);
        shape_cube.setOnClickListener(this);
        shape_triangle.setOnClickListener(this);
        shape_pythagoras.setOnClickListener(this);

        unit_mm.setOnClickListener(this);
        unit_cm.setOnClickListener(this);
        unit_m.setOnClickListener(this);
        unit_in.setOnClickListener(this);
        unit_ft.setOnClickListener(this);
        unit_yd.setOnClickListener(this);
        unit_ftf.setOnClickListener(this);
        TextView morebtn = root.findViewById(R.id.measurements_more);
        morebtn.setOnClickListener(this);
        // With deleteRealmIfMigrationNeeded, a schema change deletes the local Realm file instead
        // of migrating it, which loses the stored measurements.
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded();

        realm = Realm.getInstance(builder.build());
        table = root.findViewById(R.id.table_list);
        // Fixed size and disabled auto-measure keep the RecyclerView from resizing to its content.
        // Stable ids let the adapter keep row identity across notifyDataSetChanged.
        table.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setAutoMeasureEnabled(false);
        table.setLayoutManager(mLayoutManager);
        adapter = new TableListAdapter(getContext());
        adapter.setHasStableIds(true);
        table.setAdapter(adapter);
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // The date is kept as digits in yyyyMMdd form. this.date is needed because the local Date
        // variable has the same name as the field.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        this.date = sdfNow.format(date);

        // getTable goes first, then getMeasureMode restores the saved selections. Both rely on the
        // views and the set object created above.
        getTable();
        getMeasureMode();
        return root;
    }

    /**
     * Re-reads the firmware type each time it is called. The null checks let it run safely when
     * unit_ftf has not been found yet.
     */
    public void setFirmwareView() {
        isFirmwareV3 = BluetoothReceiver.firmware == BluetoothReceiver.Firmware.v3;
        if (isFirmwareV3) {
            if (unit_ftf != null)
                unit_ftf.setVisibility(View.VISIBLE);
        } else {
            if (unit_ftf != null)
                unit_ftf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The table is rebuilt only when the list screen returns RESULT_OK.
        if (requestCode == LIST_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                getTable();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device is told to leave this mode before the Realm instance is closed; after that,
        // results from realm can no longer be used.
        exitAppMode();
        realm.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure:
                // A measurement needs four things: the laser on and a non-zero unit, shape and
                // direction. Otherwise the toast names the first missing item, checked in that
                // order.
                if (isLaserOn && set.unit != 0 && set.shape != 0 && set.direction != 0) {
                    mConnected = getConnected();
                    if (mConnected) {
                        // A counter that has gone past the needed count is treated as a new
                        // sequence.
                        if (currentCount > measureCount) currentCount = 0;

                        // Only the first reading of a sequence fixes the reading count and the
                        // command. Later presses resend the same command even if the selection
                        // changed in between, although onClick blocks such changes mid-sequence.
                        if (currentCount == 0) {
                            measureCount = bMeasurement.setCount(set.shape);
                            command = setComand(set);
                        }
                        try {
                            measure();
                            // The button stays disabled until getReceiverString accepts a reading
                            // or gets an error line. If measure() throws, this line is skipped and
                            // the button stays enabled.
                            measure.setEnabled(false);
                        } catch (Exception e) {
                            Log.e("measure exception", e.toString());
                        }
                    } else
                        Toast.makeText(getContext(), getContext().getString(R.string.bluetooth_connection_failure), Toast.LENGTH_SHORT).show();
                } else if (!isLaserOn) {
                    Toast.makeText(getContext(), getString(R.string.fragment_measure_mode_laseron_message), Toast.LENGTH_SHORT).show();
                } else if (set.direction == 0) {
                    Toast.makeText(getContext(), getString(R.string.fragment_measure_mode_direction_message), Toast.LENGTH_SHORT).show();
                } else if (set.shape == 0) {
                    Toast.makeText(getContext(), getString(R.string.fragment_measure_mode_shape_message), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.fragment_measure_mode_unit_message), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mode:
                exitAppMode();
                // Clears the whole back stack before adding the sketch screen, so back from it
                // does not return to a stack of earlier fragments.
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction().addToBackStack(null)
                        .replace(R.id.content_view_container, new SketchFragment(), ModeSelectActivity.SKETCH_MODE)
                        .commit();
                break;
            case R.id.list:
            case R.id.measurements_more:
                exitAppMode();
                // Started for a result so that onActivityResult can reload the table when the list
                // screen reports changes.
                intent = new Intent(getContext(), MListActivity.class);
                startActivityForResult(intent, LIST_ACTIVITY);
                break;
            case R.id.setting:
                exitAppMode();
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.export:
                // Exports the same ten newest records the table shows to a spreadsheet file, then
                // hands that file to Mail.
                Export exl = new Export(getContext());
                List<MeasurementItem> tablelist = getTableList();
                File fileName = exl.saveDrawExcelFile("Measurement List", tablelist);
                Mail mail = new Mail(getContext());
                mail.mail(fileName);
                break;
            case R.id.laser_left:
                // The same guard repeats for every direction, shape and unit view. A change is
                // refused with alert_msg while a sequence is part way through, meaning at least
                // one reading is taken but not all.
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.direction != 1) {
                    setDirection(1);
                    // A direction change sends the deviceLaserChange letters, which differ from
                    // deviceLaserSet's for left and right, so the device is told about the switch.
                    deviceLaserChange();
                }
                break;
            case R.id.laser_both:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.direction != 2) {
                    setDirection(2);
                    deviceLaserChange();
                }
                break;
            case R.id.laser_right:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.direction != 3) {
                    setDirection(3);
                    deviceLaserChange();
                }
                break;
            case R.id.line_container:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (set.shape != 1) setShape(1);
                    // unabledUnit runs even when the shape is unchanged, so the unit buttons are
                    // always re-enabled or disabled to match the shape.
                    unabledUnit();
                }
                break;
            case R.id.shape_rect:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (set.shape != 2) setShape(2);
                    unabledUnit();
                }
                break;
            case R.id.shape_cube:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (set.shape != 3) setShape(3);
                    unabledUnit();
                }
                break;
            case R.id.shape_triangle:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (set.shape != 4) setShape(4);
                    unabledUnit();
                }
                break;
            case R.id.shape_pythagoras:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (set.shape != 5) setShape(5);
                    unabledUnit();
                }
                break;
            case R.id.unit_ft:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 5) setUnit(5);
                break;
            case R.id.unit_ftf:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 8) setUnit(8);
                break;
            case R.id.unit_yd:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 6) setUnit(6);
                break;
            case R.id.unit_mm:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 1) setUnit(1);
                break;
            case R.id.unit_cm:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 2) setUnit(2);
                break;
            case R.id.unit_m:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else if (set.unit != 3) setUnit(3);
                break;
            case R.id.unit_in:
                if (currentCount > 0 && currentCount < measureCount) {
                    Toast.makeText(getContext(), alert_msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The same inch view stands for code 7 on v3 firmware and code 4 otherwise.
                    // getValueString formats code 7 with the fraction converter.
                    if (isFirmwareV3) {
                        if (set.unit != 7) setUnit(7);
                    } else {
                        if (set.unit != 4) setUnit(4);
                    }
                }
                break;
        }
    }

    /**
     * Runs the same query and sort as getTable and returns at most the first ten. For example,
     * with 25 records, subList(0, 10) returns the ten newest by time, with name breaking ties.
     */
    public List<MeasurementItem> getTableList() {
        RealmResults<MeasurementItem> listItems = realm.where(MeasurementItem.class).findAll();
        listItems = listItems.sort("time", Sort.DESCENDING, "name", Sort.DESCENDING);
        List<MeasurementItem> mList = listItems.subList(0, listItems.size() < 10 ? listItems.size() : 10);
        return mList;
    }

    /**
     * Loads the saved state with these defaults: laser off, no direction, shape or unit, and all
     * sections expanded. Each setter called below writes its value back to preferences.
     */
    public void getMeasureMode() {
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);

        isLaserOn = pref.getBoolean("isLaserOn", false);
        set.direction = pref.getInt(MEASURE_MODE_DIRECTION, 0);
        set.shape = pref.getInt(MEASURE_MODE_SHAPE, 0);
        set.unit = pref.getInt(MEASURE_MODE_UNIT, 0);
        directionFlag = pref.getBoolean(MEASURE_MODE_D_FLAG, true);
        shapeFlag = pref.getBoolean(MEASURE_MODE_S_FLAG, true);
        unitFlag = pref.getBoolean(MEASURE_MODE_U_FLAG, true);

        onClickDirectionFlag();
        onClickShapeFlag();
        onClickUnitFlag();

        setDirection(set.direction);
        setShape(set.shape);
        // Units 7 and 8 exist only on v3 firmware, so a saved 7 or 8 becomes "no unit" on other
        // firmware.
        if (!isFirmwareV3 && (set.unit == 7 || set.unit == 8)) set.unit = 0;
        setUnit(set.unit);
        // This must run after setShape and setUnit. For shapes 2–4 it can clear a unit that was
        // restored above and show the unit prompt.
        unabledUnit();
    }

    /**
     * Toggles, saves and applies the expanded state of the direction section. setShapeFlag and
     * setUnitFlag do the same for their sections.
     */
    public void setDirectionFlag() {
        directionFlag = !directionFlag;
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(MEASURE_MODE_D_FLAG, directionFlag);
        editor.apply();
        onClickDirectionFlag();
    }

    /**
     * Collapsed means the arrow points down and the container and divider are GONE. Expanded means
     * the arrow points up and both are shown.
     */
    public void onClickDirectionFlag() {
        if (!directionFlag) {
            direction_arrow.setImageResource(R.drawable.arrow_down);
            direction_container.setVisibility(View.GONE);
            dDivider.setVisibility(View.GONE);
        } else {
            direction_arrow.setImageResource(R.drawable.arrow_up);
            direction_container.setVisibility(View.VISIBLE);
            dDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setShapeFlag() {
        shapeFlag = !shapeFlag;
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(MEASURE_MODE_S_FLAG, shapeFlag);
        editor.apply();
        onClickShapeFlag();
    }

    public void onClickShapeFlag() {
        if (!shapeFlag) {
            shape_arrow.setImageResource(R.drawable.arrow_down);
            shape_container.setVisibility(View.GONE);
            sDivider.setVisibility(View.GONE);
        } else {
            shape_arrow.setImageResource(R.drawable.arrow_up);
            shape_container.setVisibility(View.VISIBLE);
            sDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setUnitFlag() {
        unitFlag = !unitFlag;
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(MEASURE_MODE_U_FLAG, unitFlag);
        editor.apply();
        onClickUnitFlag();
    }

    public void onClickUnitFlag() {
        if (!unitFlag) {
            unit_arrow.setImageResource(R.drawable.arrow_down);
            unit_container.setVisibility(View.GONE);
            uDivider.setVisibility(View.GONE);
        } else {
            unit_arrow.setImageResource(R.drawable.arrow_up);
            unit_container.setVisibility(View.VISIBLE);
            uDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the adapter from Realm, newest first by time and then by name, with at most ten
     * rows.
     */
    public void getTable() {
        clearTable();
        values = realm.where(MeasurementItem.class).findAll();
        values = values.sort("time", Sort.DESCENDING, "name", Sort.DESCENDING);
        tablesize = values.size() < 10 ? values.size() : 10;
        for (int i = 0; i < tablesize; i++) {
            MeasurementItem item = values.get(i);
            // After clearTable the list size equals i at each call, so position i appends, and the
            // rows keep the query order.
            addTableRow(item, i);
        }
    }

    public void clearTable() {
        adapter.list.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The exit command is sent only when connected and when the Bluetooth helper's sendcommand
     * flag is set. The toast field is cancelled if it has been set.
     */
    public void exitAppMode() {
        if (mConnected && mBluetooth.sendcommand)
            mBluetooth.sendCommand("gx");
        if (toast != null) toast.cancel();
    }

    /**
     * Updates the field and saves it under "isLaserOn". Sending the state to the device is left to
     * the caller, through deviceLaserSet.
     */
    public void setLaserOn(boolean isChecked) {
        isLaserOn = isChecked;
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLaserOn", isLaserOn);
        editor.apply();
    }

    /**
     * Each return to the screen starts a fresh sequence. Saved selections are reloaded and all
     * counters and readings are zeroed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMeasureMode();
        // Sends the off command first. deviceLaserSet further down then sends the command for the
        // reloaded laser state and direction.
        mBluetooth.sendCommand("g");
        setFirmwareView();
        measureCount = 0;
        currentCount = 0;
        isMeasured = false;
        result_value = 0f;
        height_value = 0f;
        right_value = 0f;
        left_value = 0f;

        mConnected = getConnected();
        // When disconnected the laser is treated as off for this session, but the saved
        // "isLaserOn" value is not changed here.
        if (!mConnected) isLaserOn = false;
        currentCount = 0;
        measureCount = 0;
        deviceLaserSet();
        // setCheckedImmediatelyNoEvent updates the switch without calling its listener. This
        // avoids a second toggle and a duplicate device command.
        if (isLaserOn) {
            laser.setCheckedImmediatelyNoEvent(true);
            measure.setSelected(true);
        } else {
            laser.setCheckedImmediatelyNoEvent(false);
            measure.setSelected(false);
        }
    }

    /**
     * unselectDirection reads set.direction, so it must run before the new value is assigned. A
     * direction outside 1–3 selects no view but is still saved.
     */
    public void setDirection(int direction) {
        unselectDirection();
        set.direction = direction;

        switch (direction) {
            case 1:
                laser_left.setSelected(true);
                break;
            case 2:
                laser_both.setSelected(true);
                break;
            case 3:
                laser_right.setSelected(true);
                break;
        }

        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MEASURE_MODE_DIRECTION, set.direction);
        editor.apply();
    }

    /**
     * It works the same way as setDirection. The old shape's view is deselected before set.shape
     * changes, and the new value is saved even when it is 0.
     */
    public void setShape(int shape) {
        unselectShape();
        set.shape = shape;

        switch (shape) {
            case 1:
                shape_line.setSelected(true);
                break;
            case 2:
                shape_rect.setSelected(true);
                break;
            case 3:
                shape_cube.setSelected(true);
                break;
            case 4:
                shape_triangle.setSelected(true);
                break;
            case 5:
                shape_pythagoras.setSelected(true);
                break;
        }

        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MEASURE_MODE_SHAPE, set.shape);
        editor.apply();
    }

    /**
     * Code 0 clears the selection, and both 4 and 7 select the inch view.
     */
    public void setUnit(int unit) {
        unselectUnit();
        set.unit = unit;

        switch (unit) {
            case 0:
                break;
            case 1:
                unit_mm.setSelected(true);
                break;
            case 2:
                unit_cm.setSelected(true);
                break;
            case 3:
                unit_m.setSelected(true);
                break;
            case 4:
                unit_in.setSelected(true);
                break;
            case 5:
                unit_ft.setSelected(true);
                break;
            case 6:
                unit_yd.setSelected(true);
                break;
            case 7:
                unit_in.setSelected(true);
                break;
            case 8:
                unit_ftf.setSelected(true);
                break;
        }

        // Only codes 1–6 index unit_array, at unit − 1. For 0, 7 and 8, unitString keeps its
        // previous value; 7 and 8 are formatted by the converter and do not use it. An array
        // shorter than six entries leaves an empty label.
        if (set.unit > 0 && set.unit < 7) {
            try {
                unitString = unit_array[set.unit - 1];
            } catch (Exception e) {
                unitString = "";
                Log.e("Exception e", e.toString());
            }
        }

        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MEASURE_MODE_UNIT, set.unit);
        editor.apply();
    }

    /**
     * Builds the size of a shape icon from 17 dp square, a 10 dp left margin and weight 3, and
     * sets the height per shape. For example, at density 2.0: d = 34, margin = 20, line height
     * (int)(9.5) = 9, and cube and triangle height (int)(36.5) = 36. An unknown shape keeps the
     * constructor height, which is the margin value.
     */
    private LinearLayout.LayoutParams getTableParams(int shape) {
        LinearLayout.LayoutParams layoutParams;
        int dip = 17;
        float scale = getContext().getResources().getDisplayMetrics().density;
        int d = (int) (dip * scale + 0.5f);
        int margin = (int) (10 * scale + 0.5f);

        layoutParams = new LinearLayout.LayoutParams(d, margin);
        // This right margin is 12 raw pixels, not dp, so it does not scale with density.
        layoutParams.rightMargin = 12;
        layoutParams.width = d;
        switch (shape) {
            case 1:
                layoutParams.height = (int) (4.5 * scale + 0.5);
                break;
            case 2:
                layoutParams.height = d;
                break;
            case 3:
                layoutParams.height = (int) (18 * scale + 0.5f);
                break;
            case 4:
                layoutParams.height = (int) (18 * scale + 0.5f);
                break;
            case 5:
                layoutParams.height = d;
                break;
        }
        layoutParams.weight = 3;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = margin;
        return layoutParams;
    }

    /**
     * Turns a stored MeasurementItem into a display row. Values that are zero or negative show
     * "-", and all values are formatted with the item's own unit code and labels.
     */
    public void addTableRow(MeasurementItem item, int pos) {
        TableListAdapter.TableItem item_row = new TableListAdapter.TableItem();
        if (item.realmGet$left() > 0)
            item_row.left = getValueString(item.realmGet$unitType(), (float) item.realmGet$left(), item.realmGet$unitString());
        else item_row.left = "-";

        if (item.realmGet$right() > 0)
            item_row.right = getValueString(item.realmGet$unitType(), (float) item.realmGet$right(), item.realmGet$unitString());
        else item_row.right = "-";

        if (item.realmGet$height() > 0) {
            // For rectangles the height column holds an area figure. It is shown with the "평"
            // suffix only for metres under a Korean default locale; otherwise it is "-".
            if (item.realmGet$shapeType() == 2) {
                if (item.realmGet$unitType() == 3 && Locale.getDefault().getLanguage().toLowerCase().equals("ko"))
                    item_row.height = getFloatString(item.realmGet$height()) + "평";
                else item_row.height = "-";
            } else
                item_row.height = getValueString(item.realmGet$unitType(), (float) item.realmGet$height(), item.realmGet$unitString());

        } else item_row.height = "-";
        // The result is always formatted, even when it is 0, because the NaN handling in
        // getReceiverString stores 0 for a failed calculation.
        item_row.result = getValueString(item.realmGet$unitType(), (float) item.realmGet$result(), item.realmGet$resultString());
        item_row.shape = item.realmGet$shapeType();

        // The list is capped at ten. When full, the last row is dropped and the new one goes to
        // the top, ignoring pos; otherwise the row goes at pos.
        if (adapter.list.size() >= 10) {
            adapter.list.remove(adapter.list.size() - 1);
            adapter.list.add(0, item_row);
        } else adapter.list.add(pos, item_row);

        adapter.notifyDataSetChanged();
        Log.e("adapter.size", "" + adapter.list.size());
    }

    /**
     * Units 7 and 8 get their text from FractionUnitConverter. Every other unit gets three
     * decimals, a space and the label. For example, 1.5f with "cm" gives "1.500 cm". An empty
     * label leaves a trailing space.
     */
    public String getValueString(int unit, float value, String unitString) {
        FractionUnitConverter converter = new FractionUnitConverter(getContext());
        Log.e("value, unittype", unit + " " + value);
        if (unit == 7) {
            return converter.MeterToinfString(value);
        } else if (unit == 8) {
            return converter.MeterToftfString(value);
        } else return getFloatString(value) + " " + unitString;
    }

    /**
     * Fills the top table row step by step during a multi-reading shape. Stage 1 inserts a new row
     * with the left value, stage 2 sets right and the rectangle area, and stage 3 sets height. On
     * the final stage the shape and result are added as well.
     */
    public void editTableRow() {
        TableListAdapter.TableItem item;
        switch (currentCount) {
            // The new row goes to the top. When the list already holds ten rows, the oldest is
            // removed first to keep the cap.
            case 1:
                item = new TableListAdapter.TableItem();

                if (left_value > 0)
                    item.left = getValueString(set.unit, left_value, unitString);
                if (adapter.list.size() >= 10) {
                    adapter.list.remove(adapter.list.size() - 1);
                    adapter.list.add(0, item);
                } else adapter.list.add(0, item);
                break;
            case 2:
                // Stages 2 and 3 edit index 0 and rely on the row that stage 1 inserted there.
                item = adapter.list.get(0);
                if (right_value > 0)
                    item.right = getValueString(set.unit, right_value, unitString);

                // In stage 2 the height column shows the area with "평" only for a rectangle in
                // metres under a Korean locale; otherwise it shows "-". height_value is positive
                // here only after getReceiverString has computed that area.
                if (height_value > 0) {
                    if (Locale.getDefault().getLanguage().toLowerCase().equals("ko")
                            && set.shape == 2 && set.unit == 3)
                        item.height = getFloatString(height_value) + "평";
                    else item.height = "-";
                }
                break;
            case 3:
                item = adapter.list.get(0);
                if (height_value > 0) {
                    item.height = getValueString(set.unit, height_value, unitString);
                }
                break;
        }
        // On the last reading the row gets its shape and result, a height that was never set
        // becomes "-", and resultString is cleared for the next sequence.
        if (currentCount == measureCount) {
            item = adapter.list.get(0);
            item.shape = set.shape;
            item.result = getValueString(set.unit, result_value, resultString);
            if (item.height == null) item.height = "-";
            resultString = "";
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * String.format with no locale uses the default locale, so the decimal separator may be a
     * comma. The double overload below behaves the same way.
     */
    public String getFloatString(float float_item) {
        return String.format("%.3f", float_item);
    }

    public String getFloatString(double float_item) {
        return String.format("%.3f", float_item);
    }

    /**
     * When the music stream is muted the phone vibrates for 100 ms instead of beeping. Otherwise a
     * new player is created for each beep, which restarts the sound even if the previous beep is
     * still playing. Player errors are only logged.
     */
    public void ring() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        } else {
            try {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.beep);
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("mediaplayer", e.toString());
            }
        }
    }

    /**
     * Deselects the view for the current code. Code 0 or an unknown code leaves every view
     * unchanged.
     */
    public void unselectDirection() {
        switch (set.direction) {
            case 1:
                laser_left.setSelected(false);
                break;
            case 2:
                laser_both.setSelected(false);
                break;
            case 3:
                laser_right.setSelected(false);
                break;
        }
    }

    public void unselectShape() {
        switch (set.shape) {
            case 1:
                shape_line.setSelected(false);
                break;
            case 2:
                shape_rect.setSelected(false);
                break;
            case 3:
                shape_cube.setSelected(false);
                break;
            case 4:
                shape_triangle.setSelected(false);
                break;
            case 5:
                shape_pythagoras.setSelected(false);
                break;
        }
    }

    /**
     * Rectangles, cubes and triangles allow only m, ft and yd. Lines, pythagoras and "no shape"
     * enable every unit button, including ftf even when that view is hidden.
     */
    public void unabledUnit() {
        switch (set.shape) {
            case 2:
            case 3:
            case 4:
                unit_m.setEnabled(true);
                unit_mm.setEnabled(false);
                unit_cm.setEnabled(false);
                unit_in.setEnabled(false);
                unit_ftf.setEnabled(false);
                unit_ft.setEnabled(true);
                unit_yd.setEnabled(true);
                // If the current unit is one now disabled (mm, cm or either inch code, or ftf), it
                // is cleared to 0. The toast asks for a unit, and the measure button stays refused
                // until one is picked.
                if (set.unit == 1 || set.unit == 2 || set.unit == 4 || set.unit == 7 || set.unit == 8) {
                    setUnit(0);
                    Toast.makeText(getContext(), getString(R.string.fragment_measure_mode_unit_message), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                unit_m.setEnabled(true);
                unit_mm.setEnabled(true);
                unit_cm.setEnabled(true);
                unit_in.setEnabled(true);
                unit_ft.setEnabled(true);
                unit_yd.setEnabled(true);
                unit_ftf.setEnabled(true);
                break;
        }
    }

    public void unselectUnit() {
        switch (set.unit) {
            case 0:
                break;
            case 1:
                unit_mm.setSelected(false);
                break;
            case 2:
                unit_cm.setSelected(false);
                break;
            case 3:
                unit_m.setSelected(false);
                break;
            case 4:
                unit_in.setSelected(false);
                break;
            case 5:
                unit_ft.setSelected(false);
                break;
            case 6:
                unit_yd.setSelected(false);
                break;
            case 7:
                unit_in.setSelected(false);
                break;
            case 8:
                unit_ftf.setSelected(false);
                break;
        }
    }

    /**
     * Starts playback as soon as a player reports that it is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * The connection state comes only from the "connected" preference, which defaults to false
     * when it has never been written.
     */
    public boolean getConnected() {
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        return pref.getBoolean("connected", false);
    }

    /**
     * Processes the latest device reply stored under RECEIVER_STRING and advances the measuring
     * sequence by one reading. It returns null on an error line, a parse failure or a reply with
     * no positive reading. Otherwise it returns the raw reply. Each accepted reading re-enables
     * the measure button, resends the laser state and beeps.
     */
    public String getReceiverString() {
        String receiverString;
        String s = "";
        float left = 0f, right = 0f, left_data = 0f, right_data = 0f;
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        receiverString = pref.getString(BluetoothReceiver.RECEIVER_STRING, "");

        // While the body size is unknown, the same reply is first searched for the body dimension
        // lines. setBluetoothInfo also clears BluetoothReceiver.stringBuilder.
        if (body_size == 0) setBluetoothInfo(receiverString);
        String[] splited = receiverString.split("\n");

        // Each line is checked separately. A later matching line overwrites the left or right
        // value taken from an earlier one.
        for (String line : splited) {
            if (line.contains("LD") || line.contains("L:")) {
                // A line containing "ER" is shown as a toast, the receiver buffer is cleared, the
                // button is re-enabled and the laser state is resent. The sequence counter does
                // not advance.
                if (line.contains("ER")) {
                    BluetoothReceiver.stringBuilder.setLength(0);
                    Toast.makeText(getContext(), line, Toast.LENGTH_SHORT).show();
                    measure.setEnabled(true);
                    deviceLaserSet();
                    return null;
                } else {
                    try {
                        // Takes the text after the colon up to one character before the first
                        // comma. For example, "L: 1.250m,ok" gives " 1.250", which parses to 1.25.
                        // A line without a comma makes substring throw, and the method returns
                        // null.
                        s = line.substring(line.indexOf(":") + 1, line.indexOf(",") - 1);
                        left = Float.parseFloat(s.trim());
                    } catch (Exception e) {
                        Log.e("getReceiverString()", e.toString());
                        return null;
                    }
                }
            }

            // Right-side lines are parsed the same way as the left-side lines above, including the
            // error handling.
            if (line.contains("RD") || line.contains("R:")) {
                if (line.contains("ER")) {
                    BluetoothReceiver.stringBuilder.setLength(0);
                    Toast.makeText(getContext(), line, Toast.LENGTH_SHORT).show();
                    measure.setEnabled(true);
                    deviceLaserSet();
                    return null;
                } else {
                    try {
                        s = line.substring(line.indexOf(":") + 1, line.indexOf(",") - 1);
                        right = Float.parseFloat(s.trim());
                    } catch (Exception e) {
                        Log.e("getReceiverString()", e.toString());
                        return null;
                    }
                }
            }

        }

        Log.e(currentCount + "/" + measureCount + ": left, right", left + " " + right);
        // Readings are accepted only while the sequence is not past its count. A reply that
        // arrives after that is returned without being processed.
        if (currentCount <= measureCount) {
            // At least one side must read above zero, or the reply is ignored and nothing
            // advances.
            if (left > 0 || right > 0) {
                ++currentCount;

                // The stage number picks the field that gets the reading: 1 fills left_value,
                // shown as L or W; 2 fills right_value, shown as R or H; 3 fills height_value,
                // shown as D.
                switch (currentCount) {
                    case 1:
                        switch (set.direction) {
                            case 1:
                                left_data = getLeftValue(left);
                                left_value = getValueByUnit(left_data);

                                s = getValueString(set.unit, left_value, "");
                                if (set.shape == 1) Toast("L: " + s);
                                else Toast("W: " + s);
                                break;
                            case 2:
                                // A line measured with both lasers takes its left and right values
                                // from one reading. Other shapes add the two corrected sides into
                                // a single width.
                                if (set.shape == 1) {
                                    left_data = getLeftValue(left);
                                    right_data = getRightValue(right);
                                    left_value = getValueByUnit(left_data);
                                    right_value = getValueByUnit(right_data);

                                    Toast("L: " + getValueString(set.unit, left_value, "") +
                                            " /R: " + getValueString(set.unit, right_value, ""));
                                } else {
                                    // For example, body_size 0.1, body_left 0.02 and body_right
                                    // 0.03 with raw readings of 1.0 and 2.0 give (1.0 + 0.05 −
                                    // 0.02) + (2.0 + 0.05 − 0.03) = 3.05 m before unit conversion.
                                    left_data = getLeftValue(left) + getRightValue(right);
                                    left_value = getValueByUnit(left_data);

                                    s = getValueString(set.unit, left_value, "");
                                    Toast("W: " + s);
                                }

                                break;
                            case 3:
                                if (set.shape == 1) {
                                    right_data = getRightValue(right);
                                    right_value = getValueByUnit(right_data);

                                    s = getValueString(set.unit, right_value, "");
                                    Toast("R: " + s);
                                } else {
                                    right_data = getRightValue(right);
                                    // With the right laser only, a non-line shape still stores its
                                    // first reading as the width in left_value.
                                    left_value = getValueByUnit(right_data);

                                    s = getValueString(set.unit, left_value, "");
                                    Toast("W: " + s);
                                }

                                break;
                        }
                        measure.setEnabled(true);
                        deviceLaserSet();
                        ring();
                        break;
                    // The second reading always goes to right_value. With both lasers it is the
                    // sum of the two corrected sides, as in stage 1.
                    case 2:
                        switch (set.direction) {
                            case 1:
                                left_data = getLeftValue(left);
                                right_value = getValueByUnit(left_data);
                                break;
                            case 2:
                                right_data = getLeftValue(left) + getRightValue(right);
                                right_value = getValueByUnit(right_data);
                                break;
                            case 3:
                                right_data = getRightValue(right);
                                right_value = getValueByUnit(right_data);
                                break;
                        }
                        s = getValueString(set.unit, right_value, "");
                        if (set.shape == 1) Toast("R: " + s);
                        else Toast("H: " + s);
                        measure.setEnabled(true);
                        deviceLaserSet();
                        ring();
                        break;
                    // The third reading is stored in height_value.
                    case 3:
                        switch (set.direction) {
                            case 1:
                                left_data = getLeftValue(left);
                                height_value = getValueByUnit(left_data);
                                break;
                            case 2:
                                left_data = getLeftValue(left) + getRightValue(right);
                                height_value = getValueByUnit(left_data);
                                break;
                            case 3:
                                right_data = getRightValue(right);
                                height_value = getValueByUnit(right_data);
                                break;
                        }
                        s = getValueString(set.unit, height_value, "");
                        Toast("D: " + s);
                        measure.setEnabled(true);
                        deviceLaserSet();
                        ring();
                        break;
                }

                // Intermediate stages of multi-reading shapes update the table row in place. The
                // final stage edits the row in the result block below, and lines add their row
                // only after the result.
                if (set.shape != 1 && currentCount != measureCount) {
                    editTableRow();
                }

                // getResultValue takes the shape and the three converted values. The text s is
                // built before the NaN check, so only the stored value is replaced by 0.
                if (currentCount == measureCount) {
                    result_value = bMeasurement.getResultValue(set.shape, left_value, right_value, height_value);

                    s = getValueString(set.unit, result_value, "");
                    if (Float.isNaN(result_value)) {
                        result_value = 0;
                        Log.e(result_value + "", "isnan");
                    }
                    // For a rectangle in metres under a Korean locale, height_value is replaced by
                    // the area from getPyeong. Both the stored item and the table row then carry
                    // it.
                    if (set.shape == 2 && set.unit == 3 && Locale.getDefault().getLanguage().toLowerCase().equals("ko")) {
                        height_value = getPyeong(left_value * right_value);
                    }
                    Toast("Result: " + s);
                    ring();

                    Measurements mMeasurements = new Measurements(getContext());
                    MeasurementItem item;
                    // Lines get a new row built from the saved item. Other shapes take the saved
                    // item's result label into resultString before editTableRow, because
                    // editTableRow reads it for the result text.
                    if (set.shape == 1) {
                        item = mMeasurements.addMeasurementItem(left_value, right_value, height_value, result_value, set.shape, set.unit);
                        addTableRow(item, 0);
                        resultString = unitString;
                    } else {
                        item = mMeasurements.addMeasurementItem(left_value, right_value, height_value, result_value, set.shape, set.unit);
                        resultString = item.realmGet$resultString();
                        editTableRow();
                    }
                    mMeasurements.close();

                    // The reset ends the sequence, so the next press of measure starts again with
                    // a fresh count and command. deviceLaserSet then resends the laser state.
                    measureCount = 0;
                    currentCount = 0;
                    isMeasured = false;
                    result_value = 0f;
                    height_value = 0f;
                    right_value = 0f;
                    left_value = 0f;

                    deviceLaserSet();
                }
            } else return null;
        }

        // Only the success path reaches this line, returning the raw reply that was processed.
        return receiverString;
    }

    /**
     * Sends the device command for the current laser state. With the laser on and no direction
     * selected, nothing is sent.
     */
    public void deviceLaserSet() {
        if (isLaserOn) {
            switch (set.direction) {
                case 1:
                    mBluetooth.sendCommand("e");
                    break;
                case 2:
                    mBluetooth.sendCommand("d");
                    break;
                case 3:
                    mBluetooth.sendCommand("f");
                    break;
            }
        } else {
            mBluetooth.sendCommand("g");
        }
    }

    /**
     * Shows a short toast in a sans-serif font. Its local variable has the same name as the toast
     * field, so this toast is not the one exitAppMode cancels.
     */
    public void Toast(String msg) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_SHORT);
        TextView tv = toast.getView().findViewById(android.R.id.message);
        tv.setTypeface(Typeface.SANS_SERIF);
        toast.show();
    }

    /**
     * Used when the direction changes. For left and right it sends letters other than
     * deviceLaserSet's; for both lasers and for the off state it sends the same ones.
     */
    public void deviceLaserChange() {
        if (isLaserOn) {
            switch (set.direction) {
                case 1:
                    mBluetooth.sendCommand("i");
                    break;
                case 2:
                    mBluetooth.sendCommand("d");
                    break;
                case 3:
                    mBluetooth.sendCommand("h");
                    break;
            }
        } else {
            mBluetooth.sendCommand("g");
        }
    }

    /**
     * Maps the direction to the measure command letter. 0 and any unknown code give an empty
     * string, but onClick never measures with direction 0.
     */
    public String setComand(measurement param) {
        switch (param.direction) {
            case 0:
                return "";
            case 1:
                return "b";
            case 2:
                return "a";
            case 3:
                return "c";
        }
        return "";
    }

    /**
     * The constructor starts every field at 0, meaning nothing selected. getMeasureMode fills in
     * the saved codes.
     */
    public class measurement {
        public int direction;
        public int shape;
        public int unit;

        public measurement() {
            direction = 0;
            shape = 0;
            unit = 0;
        }
    }

    /**
     * Sends the command chosen at the start of the sequence. The reply is handled later by
     * getReceiverString.
     */
    public void measure() {
        Log.e("command", command);
        mBluetooth.sendCommand(command);
    }

    /**
     * Converts metres to the selected unit. For example, 1.58 m becomes 1580 mm, 158 cm, about
     * 62.2 in, 5.18 ft or 1.73 yd. Metres and both fraction units stay in metres, and unit 0 or an
     * unknown code gives 0.
     */
    public float getValueByUnit(float value) {
        switch (set.unit) {
            case 1:
                value = value * 1000;
                break;
            case 2:
                value = value * 100;
                break;
            case 4:
                value = (float) (value * 39.370079);
                break;
            case 5:
                value = (float) (value * 3.28084);
                break;
            case 6:
                value = (float) (value * 1.093613);
                break;
            case 3:
            case 7:
            case 8:
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Corrects a left reading with the body offsets. For example, with body_size 0.1 and body_left
     * 0.02, a reading of 1.5 gives 1.58 for the left laser and 1.53 for both lasers. The right
     * direction gives 0.
     */
    public float getLeftValue(float L_value) {
        float value;
        switch (set.direction) {
            case 1:
                value = L_value + body_size - body_left;
                break;
            case 2:
                value = L_value + (body_size / 2) - body_left;
                break;
            default:
                value = 0f;
        }

        return value;
    }

    /**
     * Corrects a right reading. With body_size 0.1 and body_right 0.03, a reading of 2.0 gives
     * 2.02 for both lasers and 1.97 for the right laser. The left direction gives 0.
     */
    public float getRightValue(float R_value) {
        float value;
        switch (set.direction) {
            case 2:
                value = R_value + (body_size / 2) - body_right;
                break;
            case 3:
                value = R_value - body_right;
                break;
            default:
                value = 0f;
        }

        return value;
    }

    /**
     * Divides an area by 3.3; for example, 6.6 gives 2.0. It is called only for rectangles in
     * metres under a Korean locale, and the table shows the value with "평".
     */
    public float getPyeong(float meter) {
        return (float) (meter / 3.3);
    }

    /**
     * Values that were never saved load as 0. A body_size of 0 makes getReceiverString parse the
     * values again.
     */
    public void getBluetoothInfo() {
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        body_size = pref.getFloat("BODY_SIZE", 0);
        body_left = pref.getFloat("BODY_LEFT", 0);
        body_right = pref.getFloat("BODY_RIGHT", 0);
    }

    /**
     * Fills only the body values still at 0 from the reply lines, then saves all three and reloads
     * the fields. A parse error is logged, and values read before it are kept. The receiver buffer
     * is cleared in every case.
     */
    public void setBluetoothInfo(String bluetooth_info) {
        SharedPreferences pref = getContext().getSharedPreferences("SLM", Activity.MODE_PRIVATE);
        float size = pref.getFloat("BODY_SIZE", 0);
        float left = pref.getFloat("BODY_LEFT", 0);
        float right = pref.getFloat("BODY_RIGHT", 0);
        try {
            String[] substring = bluetooth_info.split("\n");
            for (String s : substring) {
                // Skips the first ten characters of the trimmed line and drops its last one. For
                // example, "Body_Size:0.12m" gives "0.12". The two calibration lines skip eleven
                // characters in the same way.
                if (s.contains("Body_Size")) {
                    if (size == 0)
                        size = Float.parseFloat(s.trim().substring(10, s.trim().length() - 1));
                }
                if (s.contains("Body_Cal_L")) {
                    if (left == 0)
                        left = Float.parseFloat(s.trim().substring(11, s.trim().length() - 1));
                }
                if (s.contains("Body_Cal_R")) {
                    if (right == 0)
                        right = Float.parseFloat(s.trim().substring(11, s.trim().length() - 1));
                }
            }
            Log.e("setBle body_size", size + " ");
        } catch (Exception e) {
            Log.e("setBluetoothInfo", e.toString());
        }
        BluetoothReceiver.stringBuilder.setLength(0);

        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("BODY_SIZE", size);
        editor.putFloat("BODY_LEFT", left);
        editor.putFloat("BODY_RIGHT", right);
        editor.apply();

        getBluetoothInfo();
    }

    /**
     * Maps a shape code 1–5 to its icon resource. Any other code returns 0.
     */
    public int getShapeDrawable(int i) {
        int drawable = 0;
        switch (i) {
            case 1:
                drawable = R.drawable.line;
                break;
            case 2:
                drawable = R.drawable.rectangle;
                break;
            case 3:
                drawable = R.drawable.cube;
                break;
            case 4:
                drawable = R.drawable.triangle;
                break;
            case 5:
                drawable = R.drawable.pythagoras;
                break;
        }
        return drawable;
    }

}
