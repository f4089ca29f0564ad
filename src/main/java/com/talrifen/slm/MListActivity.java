/*
 * Shows the stored measurements newest first in a selectable list and imports new ones read from a
 * connected measuring device. Pressing download sends "m" over Bluetooth and shows a progress
 * dialog. getDatafromDeivce later reads the device text back from the "SLM" shared preferences and
 * parses it with the V2 or V3 rules chosen in onCreate. Each parsed line is saved through
 * Measurements and inserted at the top of the adapter's list. Edit and delete act on the
 * checkedItems list shared with the adapter, and back clears a selection before leaving. The
 * connected flag lives in the same preferences file, so getConnected returns whatever value was
 * last stored there.
 */
package com.talrifen.slm;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrifen.slm.Adapter.MListAdapter;
import com.talrifen.slm.Bluetooth.BluetoothLeService;
import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.Dialog.DeleteDialog;
import com.talrifen.slm.Dialog.DownloadDialog;
import com.talrifen.slm.Dialog.EditDialog;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;
import com.talrifen.slm.Util.BluetoothMeasurement;
import com.talrifen.slm.Util.CheckedItem;
import com.talrifen.slm.Util.FractionUnitConverter;
import com.talrifen.slm.Util.Measurements;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MListActivity extends BaseActivity implements View.OnClickListener {
    MListAdapter adapter;
    /**
     * Result extra keys that finishOnSketch fills for the activity that started this one.
     */
    public static final String LIST_VALUE = "list_value";
    public static final String DRAW_IDX = "draw_idx";
    String date;
    Realm realm;
    boolean mConnected;
    String bluetooth_fail_msg;
    RelativeLayout close, download, edit, delete;
    ImageView edit_icon, delete_icon;
    RecyclerView list;
    /**
     * Maps the raw Fig and Unit codes from the device to shape and unit types before saving.
     */
    BluetoothMeasurement bMeasurement = new BluetoothMeasurement(this);
    public DownloadDialog dialog;
    /**
     * Static reference copied from ModeSelectActivity in onCreate; the download click only logs
     * when it is null and carries on.
     */
    public static BluetoothLeService mBluetoothLeService;
    public BluetoothGattCharacteristic characteristicTX;
    public BluetoothGattCharacteristic characteristicRX;
    /**
     * The same instance is handed to the adapter in onCreate; edit and delete read it and clear it
     * after a confirm.
     */
    ArrayList<CheckedItem> checkedItems;
    boolean sendcommand = false;
    RealmResults<MeasurementItem> values;
    Intent gattServiceIntent;
    /**
     * Set once in onCreate from BluetoothReceiver.firmware and never changed, so one activity
     * instance always uses the same parser.
     */
    boolean isFirmwareV3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        isFirmwareV3 = (BluetoothReceiver.firmware == BluetoothReceiver.Firmware.v3);
        bluetooth = new Bluetooth(this);
        mBluetoothLeService = ModeSelectActivity.mBluetoothLeService;

        // Connection state comes from the stored flag, not from the service. The GATT
        // characteristics are copied only when that flag is true and stay null otherwise.
        mConnected = getConnected();
        if (mConnected) {
            characteristicTX = BluetoothReceiver.characteristicTX;
            characteristicRX = BluetoothReceiver.characteristicRX;
        }

        bluetooth_fail_msg = getString(R.string.bluetooth_connection_failure);

        long now = System.currentTimeMillis();
        Date mDate = new Date(now);
        // A fixed locale keeps the yyyyMMdd digits independent of the phone's language setting.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        date = simpleDate.format(mDate);
        dialog = new DownloadDialog(MListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside touch cannot dismiss the progress dialog while a
        // download runs.
        dialog.setCancelable(false);

        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        edit_icon = findViewById(R.id.edit_icon);
        // Both icons start dimmed at alpha 100 out of 255.
        edit_icon.setImageAlpha(100);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete_icon = findViewById(R.id.delete_icon);
        delete_icon.setImageAlpha(100);

        list = findViewById(R.id.list);
        list.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(MListActivity.this);
        list.setLayoutManager(manager);
        // On a schema change the stored database is deleted instead of migrated, so older
        // measurements are lost rather than causing a crash.
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        values = realm.where(MeasurementItem.class).findAll();
        // Newest time first; rows with the same time are ordered by name, descending.
        values = values.sort("time", Sort.DESCENDING, "name", Sort.DESCENDING);
        // A new RealmList is unmanaged, so later inserts at index 0 change only this in-memory
        // copy and not the query results; subList(0, size) copies every row and gives an empty
        // list when nothing is stored.
        RealmList<MeasurementItem> list = new RealmList<>();
        list.addAll(values.subList(0, values.size()));
        checkedItems = new ArrayList<>();

        adapter = new MListAdapter(MListActivity.this, list, edit_icon, delete_icon, checkedItems);
        adapter.setCloseDownload(close, download);
        this.list.setAdapter(adapter);

        adapter.mode = MListAdapter.Mode.MAIN;

        // A missing "from" extra makes contains throw a NullPointerException, which the catch
        // turns into MAIN mode; any value containing DRAW selects DRAW mode.
        try {
            String from = getIntent().getStringExtra("from");
            if (from.contains("DRAW")) {
                adapter.mode = MListAdapter.Mode.DRAW;
            }
        } catch (Exception e) {
            adapter.mode = MListAdapter.Mode.MAIN;
            Log.e("from exception", e.toString());
        }

        gattServiceIntent = new Intent(this, BluetoothLeService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        if (mConnected) {
            if (bluetooth.sendcommand) {
                bluetooth.sendCommand("x");
            }
        }
    }

    /**
     * Returns value and draw_idx under LIST_VALUE and DRAW_IDX with RESULT_OK, then finishes.
     */
    public void finishOnSketch(int value, int draw_idx) {
        Intent intent = new Intent();
        intent.putExtra(LIST_VALUE, value);
        intent.putExtra(DRAW_IDX, draw_idx);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Picks the parser by the firmware flag fixed in onCreate.
     */
    public void getDatafromDeivce() {
        if (!isFirmwareV3) {
            getDatafromDeivceV2();
        } else {
            getDatafromDeivceV3();
        }
    }

    /**
     * Keeps the stored text from the first "M1" up to the first "LC" and treats each
     * newline-separated line as one reading. The second space-separated token is the value, and
     * the tokens containing Unit and Fig give their codes from the digits after the first five and
     * four characters.
     */
    public void getDatafromDeivceV2() {

        String command = getReceiverString();
        int startM1 = command.indexOf("M1");//데이터 앞 부분 제거
        int startLC = command.indexOf("LC");
        // With no LC marker the slice runs to the end of the text.
        if (startLC < 0 || startLC > command.length())
            startLC = command.length();
        try {
            // With no M1, startM1 is -1 and substring throws, so the outer catch logs and the
            // receive buffer is not cleared.
            String commandsubString = command.substring(startM1, startLC);
            String[] mCommand = commandsubString.split("\n");
            for (String line : mCommand) {
                try {
                    String[] tokens = line.split(" ");
                    // A line with fewer than two tokens, a non-numeric value, or no Unit or Fig
                    // token throws here or below; the inner catch skips only that line.
                    float value = Float.parseFloat(tokens[1]);
                    String s_unit = null;
                    String s_fig = null;
                    for (String token : tokens) {
                        if (token.contains("Unit"))
                            s_unit = token;
                        if (token.contains("Fig"))
                            s_fig = token;
                    }
                    int unit = Integer.parseInt(s_unit.substring(5));
                    int fig = Integer.parseInt(s_fig.substring(4));

                    // Negative codes drop the line without saving anything.
                    if (unit > -1 && fig > -1) {

                        // device unit codes 0 and 2 are swapped relative to the app
                        if (unit == 0) {
                            unit = 2;
                        } else if (unit == 2) {
                            unit = 0;
                        }
                        Log.e("x, unit, fig", value + " ," + unit + " ," + fig);
                        int shape = bMeasurement.getShapeType(fig);
                        int unitype = bMeasurement.getUnitType(unit);
                        Measurements data = new Measurements(this);
                        MeasurementItem item = data.saveMeasurement(value, shape, unitype);
                        data.close();

                        // Each item is inserted at index 0, so with several lines the last one
                        // parsed ends up on top, matching the newest-first order.
                        adapter.list.add(0, item);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    Log.e("getDatafromDeivce", e.toString());
                }
            }

            // Empties BluetoothReceiver's shared buffer only after the slice succeeded; the string
            // stored in preferences is not changed here.
            BluetoothReceiver.stringBuilder.setLength(0);
        } catch (Exception e) {
            Log.e("getdatafromdevice", e.toString());
        }
    }

    /**
     * Works like the V2 parser, but the length may be in a feet form (FTF) or a comma form (INF)
     * that FractionUnitConverter turns into meters. The device unit codes are also remapped over a
     * wider range.
     */
    public void getDatafromDeivceV3() {

        FractionUnitConverter converter = new FractionUnitConverter(this.getApplicationContext());

        String command = getReceiverString();

        int startM1 = command.indexOf("M1");//데이터 앞 부분 제거
        int startLC = command.indexOf("LC");
        if (startLC < 0 || startLC > command.length())
            startLC = command.length();
        try {
            String commandsubString = command.substring(startM1, startLC);
            String[] mCommand = commandsubString.split("\n");

            for (String line : mCommand) {
                try {
                    String[] tokens = line.split(" ");
                    float converted = 0;

                    // first non-empty token after the prefix; a feet value may continue in the next token
                    String length = "";
                    // Empty tokens come from repeated spaces and are skipped. When the
                    // apostrophe's token is last on the line, tokens[i+1] throws and the line is
                    // skipped.
                    for (int i = 1; i < tokens.length; i++) {
                        if (tokens[i].equals("")) {
                            continue;
                        }
                        if (tokens[i].contains("'")) {
                            length = tokens[i];
                            if (!tokens[i+1].contains("Unit"))
                                length += tokens[i+1];
                            break;
                        }
                        length = tokens[i];
                        break;
                    }
                    Log.e("xstring", length + " ");
                    if (converter.isFTF(length)) {
                        // The parts before the apostrophe, between it and the double quote, and
                        // after the double quote become the three numbers, and the last part is
                        // split at "/". For example, 5'3"1/2 gives 5, 3, 1 and 2 for ftfToMeter.
                        int firstQ = length.indexOf("'");
                        int secondQ = length.indexOf("\"");
                        String ft = length.substring(0, firstQ);
                        String ftri = length.substring(firstQ + 1, secondQ);
                        String fr = length.substring(secondQ + 1, length.length());
                        String[] fracs = fr.split("/");
                        String numerator = fracs[0];
                        String denominator = fracs[1];
                        Log.e("ftf", ft + " " + ftri + " " + numerator + " " + denominator);
                        converted = (float) converter.ftfToMeter(Integer.parseInt(ft), Integer.parseInt(ftri), Integer.parseInt(numerator), Integer.parseInt(denominator));

                    } else if (converter.isINF(length)) {
                        // Split at the first comma, then at "/"; for example, 7,3/8 gives 7, 3 and
                        // 8 for infToMeter.
                        int indexOfinf = length.indexOf(",");
                        String inf = length.substring(0, indexOfinf);
                        String fr = length.substring(indexOfinf + 1, length.length());
                        String[] fracs = fr.split("/");
                        String numerator = fracs[0];
                        String denominator = fracs[1];
                        Log.e("inf", inf + " " + numerator + " " + denominator);
                        converted = (float) converter.infToMeter(Integer.parseInt(inf), Integer.parseInt(numerator), Integer.parseInt(denominator));

                    } else {
                        // Any other text must be a plain decimal, or the parse throws and the line
                        // is skipped.
                        converted = Float.parseFloat(length);
                    }


                    String s_unit = null;
                    String s_fig = null;
                    for (String token : tokens) {
                        if (token.contains("Unit"))
                            s_unit = token;
                        if (token.contains("Fig"))
                            s_fig = token;
                    }
                    int unit = Integer.parseInt(s_unit.substring(5));
                    int fig = Integer.parseInt(s_fig.substring(4));

                    if (unit > -1 && fig > -1) {

                        // map device unit codes to the app's unit indices
                        switch (unit) {
                            case 0:
                                unit = 2;
                                break;
                            case 2:
                                unit = 0;
                                break;
                            case 3:
                                unit = 12;
                                break;
                            case 5:
                                unit = 13;
                                break;
                            default:
                                unit--;
                                break;
                        }


                        Log.e("x, unit, fig", converted + " ," + unit + " ," + fig);
                        int shape = bMeasurement.getShapeType(fig);
                        int unitype = bMeasurement.getUnitType(unit);
                        Measurements data = new Measurements(this);
                        MeasurementItem item = data.saveMeasurement(converted, shape, unitype);
                        data.close();

                        adapter.list.add(0, item);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    Log.e("getDatafromDeivce", e.toString());
                }
            }

            BluetoothReceiver.stringBuilder.setLength(0);
        } catch (Exception e) {
            Log.e("getdatafromdevice", e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The buttons are restored first. onBackPressed then only leaves selection mode if
            // rows are selected, and closes the screen otherwise.
            case R.id.close:
                adapter.enableCloseDownload();
                onBackPressed();
                break;
            case R.id.download:

                if (mBluetoothLeService == null)
                    Log.e("service", "null");
                // The stored flag is read again at click time, because the connection may have
                // changed since onCreate.
                mConnected = getConnected();
                if (mConnected) {
                    try {
                        // If sendCommand throws, the dialog is never shown and only the failure
                        // toast appears; after a send the progress bar is reset to 0.
                        bluetooth.sendCommand("m");
                        dialog.show();
                        dialog.progressBar.setProgress(0);
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                        Toast.makeText(this, bluetooth_fail_msg, Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(MListActivity.this, bluetooth_fail_msg, Toast.LENGTH_SHORT).show();

                break;


            // Editing needs exactly one checked row; more than one or none each get their own
            // toast.
            case R.id.edit:
                if (checkedItems.size() == 1) {
                    final EditDialog dialog = new EditDialog(MListActivity.this, checkedItems.get(0));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();

                    dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty name keeps the dialog open with an alert. On success,
                            // selection mode is reset, download is shown again and close is
                            // hidden.
                            if (dialog.name.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.measurements_name_alert), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.editMeasurement();
                                adapter.selected = false;
                                checkedItems.clear();
                                adapter.notifyDataSetChanged();
                                adapter.enableButtons();
                                download.setVisibility(View.VISIBLE);
                                close.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }
                    });
                } else if (checkedItems.size() > 1) {
                    Toast.makeText(this, getString(R.string.activity_measurements_list_edit_message), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.activity_measurements_list_select_message), Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.delete:
                if (checkedItems.size() > 0) {
                    final DeleteDialog dialog = new DeleteDialog(MListActivity.this, checkedItems);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                    // The rows leave the displayed list and the stored measurements are deleted
                    // only on confirm.
                    dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The displayed rows are removed before checkedItems is cleared,
                            // because removeCheckedItems needs the list.
                            adapter.removeCheckedItems(checkedItems);
                            dialog.deleteMeasurement();
                            adapter.selected = false;
                            checkedItems.clear();
                            adapter.notifyDataSetChanged();
                            adapter.enableButtons();
                            download.setVisibility(View.VISIBLE);
                            close.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                } else
                    Toast.makeText(this, getString(R.string.activity_measurements_list_select_message), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Updates both the field and the stored "connected" flag that getConnected reads; apply writes
     * to disk asynchronously.
     */
    public void setConnected(boolean connected) {
        mConnected = connected;
        SharedPreferences sharedPreferences = getSharedPreferences("SLM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("connected", connected);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // While rows are selected, the first back press only leaves selection mode; otherwise the
        // screen returns RESULT_OK with no extras.
        if (adapter.selected) {
            adapter.selected = false;
            adapter.notifyDataSetChanged();
            checkedItems.clear();
            adapter.enableButtons();
            adapter.enableCloseDownload();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }


    public boolean getConnected() {
        SharedPreferences sharedPreferences = getSharedPreferences("SLM", Context.MODE_PRIVATE);
        // Returns false when the flag has never been written.
        return sharedPreferences.getBoolean("connected", false);
    }

    public String getReceiverString() {
        SharedPreferences sharedPreferences = getSharedPreferences("SLM", Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored; the parsers then find no M1 and only
        // log.
        return sharedPreferences.getString(BluetoothReceiver.RECEIVER_STRING, "");
    }

    /**
     * Overwrites the stored receive text with an empty string.
     */
    public void setReceiverString() {
        SharedPreferences sharedPreferences = getSharedPreferences("SLM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BluetoothReceiver.RECEIVER_STRING, "");
        editor.apply();

    }
}
