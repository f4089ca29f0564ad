/*
 * Runs the sketch editor: it loads one sketch from Realm by the index kept in the "SLM"
 * preferences and lets the user draw lines, rectangles and text on a CanvasView over a
 * pinch-zoomable background image. Measurement text can be attached to shapes from two sources:
 * the live Bluetooth panel, or a measurement picked in the list screen. Bluetooth replies reach
 * the activity as a newline-separated string in preferences, and getReceiverString hands it to the
 * V2 or V3 parser. The parser fills the left, right, depth and total panel over one or more
 * readings until the shape's reading count is reached. Each edit is saved as a HistoryItem copy on
 * a bounded undo stack, and undo and redo move steps between the two stacks while replaying them
 * through CanvasView and Realm transactions. The share menu mails a screenshot as a JPEG, as a
 * PDF, or together with an exported Excel file.
 */
package com.talrifen.slm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrifen.slm.Bluetooth.BluetoothReceiver;
import com.talrifen.slm.Dialog.EditDialog;
import com.talrifen.slm.RealmData.DrawItem;
import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;
import com.talrifen.slm.Util.BaseActivity;
import com.talrifen.slm.Util.Bluetooth;
import com.talrifen.slm.Util.BluetoothMeasurement;
import com.talrifen.slm.Util.CheckedItem;
import com.talrifen.slm.Util.DrawMeasurements;
import com.talrifen.slm.Util.Export;
import com.talrifen.slm.Util.FractionUnitConverter;
import com.talrifen.slm.Util.Mail;
import com.talrifen.slm.Util.Measurements;
import com.android.graphics.CanvasView;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;


public class DrawActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Touching it puts the canvas into AUTOSCALE mode; onCreate hides it when the "autoscaleOn"
     * preference is false.
     */
    public ImageView autoscale;
    public MeasurementItem measurementItem;
    public CoordinatorLayout measure;
    public RelativeLayout measure_layout;
    /**
     * Active drawing tool: 0 none, 1 line, 2 rectangle, 3 text. Pressing the active tool again
     * sets it back to 0.
     */
    public int selectedMenu;
    /**
     * Static, so every instance of the class shares the one sketch loaded by the most recent
     * onCreate.
     */
    public static SketchItem sketchItem;
    /**
     * Number of readings the panel holds for the current measurement; it goes back to 0 when
     * measureCount is reached or the panel is closed.
     */
    public int currentCount = 0;
    /**
     * Readings the current shape needs, taken from bMeasurement.setCount only when a new
     * measurement starts (currentCount is 0).
     */
    public int measureCount = 1;
    /**
     * Values of the measurement in progress; they are zeroed once the total has been shown.
     */
    float left_value = 0, right_value = 0, depth_value = 0, total_value = 0;
    /**
     * Kinds of undoable step. undo and redo pop the three TextView kinds without acting on them.
     */
    public enum History {
        CanvasView_DRAW,
        CanvasView_EDIT,
        CanvasView_DELETE,
        CanvasView_ATTACH_TextView,
        CanvasView_ATTACH_Measure,
        TextView_DRAW,
        TextView_EDIT,
        TextView_DELETE
    }
    /**
     * Newest step on top. addUndo drops the oldest entry at index 0 once undoSize is reached, and
     * any new step clears redoItems.
     */
    Stack<HistoryItem> undoItems = new Stack<>();
    Stack<HistoryItem> redoItems = new Stack<>();
    /**
     * Upper bound on the undo stack: the eleventh push removes the first.
     */
    int undoSize = 10;
    /**
     * Display density, used as (int)(scale * dp + 0.5f) to turn dp into rounded pixels; at density
     * 2.0, 88 dp gives 176.5 and then 176.
     */
    float scale;
    boolean autoscaleOn;
    /**
     * Set once in onCreate from the receiver's firmware. It selects getReceiverStringV3 and the
     * fractional conversion of unit types 7 and 8.
     */
    boolean isFirmwareV3;
    SharedPreferences pref;

    //layout
    TextView main_title, measure_left, measure_right, measure_depth, measure_total, depth_divider;
    CanvasView canvasView;
    Export exportUtil;
    Mail mailUtil;
    LinearLayout edit, measure_depth_layout;
    ImageView list_icon, measure_close;
    RelativeLayout mail;
    RelativeLayout list;
    ImageView image, line, rect, text, undo, redo, delete;
    Realm realm;
    FractionUnitConverter converter;
    PopupWindow mDropdown;
    int sketch_idx;
    Intent intent;
    /**
     * Cached copy of the "connected" preference, read again from preferences on each measure
     * press.
     */
    boolean mConnected;
    /**
     * Request code that lets onActivityResult tell the list screen's reply apart from others.
     */
    private static final int LIST_ACTIVITY = 101;
    String bluetooth_fail_msg;
    /**
     * Minute-precision time of the last reading that had a positive left or right value. It is
     * stored with each measurement attached from the panel.
     */
    String measure_time = null;
    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    BluetoothMeasurement bMeasurement = new BluetoothMeasurement(this);
    DrawMeasurements drawMeasurements = new DrawMeasurements(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below needs the content view, preferences and Realm to be ready in this
        // order, because sketchItem is read by setAutoscaleDefault and by the title and image
        // code.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw);
        //bluetooth
        if (BluetoothReceiver.firmware == BluetoothReceiver.Firmware.v3)
            isFirmwareV3 = true;
        converter = new FractionUnitConverter(getApplicationContext());
        bluetooth_fail_msg = getString(R.string.bluetooth_connection_failure);
        // The same "SLM" preferences file backs getAddress, getConnected, setConnected and the
        // receiver string.
        pref = getSharedPreferences("SLM", MODE_PRIVATE);
        autoscaleOn = pref.getBoolean("autoscaleOn", false);
        sketch_idx = pref.getInt("sketch_idx", 0);
        // With deleteRealmIfMigrationNeeded, a schema change deletes the database file instead of
        // migrating it.
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        // findFirst gives null when no sketch has this idx, and the title line further down reads
        // it directly, so a matching sketch must exist before this screen starts.
        sketchItem = realm.where(SketchItem.class).equalTo("idx", sketch_idx).findFirst();
        // Needed before setAutoscaleDefault, which converts its margins with it.
        scale = getResources().getDisplayMetrics().density;
        selectedMenu = 0;

        main_title = findViewById(R.id.main_title);
        main_title.setOnClickListener(this);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        list = findViewById(R.id.list);
        list.setOnClickListener(this);
        list_icon = findViewById(R.id.list_icon);
        // Alpha 100 marks the list button as inactive; setListNDeleteButton raises it to 225 once
        // a line or a shape point is selected.
        list_icon.setImageAlpha(100);
        mail = findViewById(R.id.share);
        mail.setOnClickListener(this);
        exportUtil = new Export(getApplicationContext());
        mailUtil = new Mail(getBaseContext());

        autoscale = findViewById(R.id.autoscale);
        autoscale.setOnTouchListener(this);
        // Runs after scale and sketchItem are set, since it uses both.
        setAutoscaleDefault();
        image = findViewById(R.id.image_container);
        // Pinch-to-zoom acts only on the background image; the canvas gets its own touch listener
        // below.
        image.setOnTouchListener(new ImageMatrixTouchHandler(this));
        canvasView = findViewById(R.id.canvas);
        canvasView.setItem(sketch_idx);
        canvasView.setOnTouchListener(this);
        // Keeps the autoscale button above the canvas in drawing order so it still receives
        // touches.
        autoscale.bringToFront();

        measure_layout = findViewById(R.id.measure_layout);
        measure_depth_layout = findViewById(R.id.measure_depth_layout);
        measure_close = findViewById(R.id.measure_close);
        measure_close.setOnClickListener(this);
        measure_left = findViewById(R.id.measure_left);
        measure_right = findViewById(R.id.measure_right);
        measure_depth = findViewById(R.id.measure_depth);
        measure_total = findViewById(R.id.measure_total);
        depth_divider = findViewById(R.id.depth_divider);
        measure_left.setTypeface(Typeface.SANS_SERIF);
        measure_right.setTypeface(Typeface.SANS_SERIF);
        measure_depth.setTypeface(Typeface.SANS_SERIF);
        measure_total.setTypeface(Typeface.SANS_SERIF);
        // Touching a panel value is handled in onTouch, which readies that value to be placed on
        // the canvas.
        measure_left.setOnTouchListener(this);
        measure_right.setOnTouchListener(this);
        measure_depth.setOnTouchListener(this);
        measure_total.setOnTouchListener(this);

        line = findViewById(R.id.line);
        rect = findViewById(R.id.rect);
        text = findViewById(R.id.text);
        undo = findViewById(R.id.undo);
        redo = findViewById(R.id.redo);
        delete = findViewById(R.id.delete);
        LinearLayout line_layout = findViewById(R.id.line_layout);
        LinearLayout rect_layout = findViewById(R.id.rect_layout);
        LinearLayout text_layout = findViewById(R.id.text_layout);
        LinearLayout undo_layout = findViewById(R.id.undo_layout);
        LinearLayout redo_layout = findViewById(R.id.redo_layout);
        LinearLayout delete_layout = findViewById(R.id.delete_layout);
        line_layout.setOnClickListener(this);
        rect_layout.setOnClickListener(this);
        text_layout.setOnClickListener(this);
        undo_layout.setOnClickListener(this);
        redo_layout.setOnClickListener(this);
        delete_layout.setOnClickListener(this);

        measure = findViewById(R.id.measure);
        measure.setOnClickListener(this);

        main_title.setText(sketchItem.realmGet$name());

        // The image path is loaded only when it is present and non-empty.
        if (sketchItem.realmGet$img() != null) {
            if (sketchItem.realmGet$img().length() > 0) {
                Uri uri = Uri.fromFile(new File(sketchItem.realmGet$img()));
                Glide.with(this)
                        .load(uri)
                        .into(image);
            }
        }

        if (!autoscaleOn)
            autoscale.setVisibility(View.GONE);

        bluetooth = new Bluetooth(this);
        // The connected flag from preferences decides whether the measure button starts selected.
        mConnected = getConnected();
        measure.setEnabled(true);
        if (mConnected)
            measure.setSelected(true);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only delegates to the superclass.
        super.attachBaseContext(newBase);
    }

    /**
     * Closes this screen's Realm instance, and shows the ready notice only when connected and a
     * command has been sent, with its first text child centred.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();

        if(mConnected && bluetooth.sendcommand) {
            Toast toast = Toast.makeText(
                    DrawActivity.this, getResources().getString(R.string.activity_draw_ready_alert), Toast.LENGTH_SHORT);
            View toastView = toast.getView();
            LinearLayout toastLayout = (LinearLayout) toastView;

            if(toastLayout.getChildCount() > 0){
                android.widget.TextView textView = (android.widget.TextView) toastLayout.getChildAt(0);
                textView.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every click by view id: title and edit open the rename dialog, list opens the
        // measurement list, measure sends a command, share and its three menu items export, the
        // tool buttons switch drawing mode, and undo, redo and delete change the history.
        switch (v.getId()) {
            case R.id.main_title:
            case R.id.edit:
                // The dialog works on a CheckedItem built from the sketch's current name and idx.
                CheckedItem sketch = new CheckedItem(sketchItem.realmGet$name(), sketchItem.realmGet$idx());
                final EditDialog editDialog = new EditDialog(DrawActivity.this, sketch);
                editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                editDialog.show();
                editDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is refused with a toast and the dialog stays open;
                        // otherwise the title is updated before editSketch saves the change.
                        if (editDialog.name.getText().toString().equals(""))
                            Toast.makeText(getApplicationContext(), getString(R.string.sketch_name_alert), Toast.LENGTH_SHORT).show();
                        else {
                            main_title.setText(editDialog.name.getText().toString());
                            editDialog.editSketch();
                            editDialog.dismiss();
                        }
                    }
                });

                editDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDialog.dismiss();
                    }
                });
                break;
            case R.id.list:
                // The list opens only when a line (type 1) is selected or a rectangle point is
                // picked. This is the same test that setListNDeleteButton uses for the icon alpha.
                if ((canvasView.selectedIdx >= 0 && canvasView.drawItems.get(canvasView.selectedIdx).realmGet$type() == 1) || canvasView.pointIdx >= 0) {
                    intent = new Intent(DrawActivity.this, MListActivity.class);
                    intent.putExtra("from", "DRAW ACT");
                    startActivityForResult(intent, LIST_ACTIVITY);
                } else {
                    Toast.makeText(DrawActivity.this, getString(R.string.activity_draw_list_condition), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.measure:
                Log.e("measure", "enabled");
                // Read again on each press, since another screen may have changed the connection.
                mConnected = getConnected();
                if (mConnected) {
                    try {
                        // Sends the "z" command; a failure to send only shows the
                        // connection-failure toast.
                        bluetooth.sendCommand("z");
                    }
                    catch(Exception e) {
                        Toast.makeText(this, bluetooth_fail_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // When not connected, the first press shows the failure, then disables and
                    // deselects the button and sets sendcommand so the message is not repeated.
                    // getReceiverString enables the button again when data arrives.
                    if(!bluetooth.sendcommand) {
                        Toast.makeText(this, bluetooth_fail_msg, Toast.LENGTH_SHORT).show();
                        measure.setEnabled(false);
                        measure.setSelected(false);
                        bluetooth.sendcommand = true;
                    }
                }
                break;
            case R.id.measure_close:
                measure_layout.setVisibility(View.GONE);
                break;
            case R.id.share:
                initiatePopupWindow(v);
                break;
            case R.id.excel: {
                // The Excel file is built first, but mail is sent only when the screenshot
                // succeeded.
                File excel = exportUtil.saveDrawExcelFile(sketchItem.realmGet$name(), realm, sketchItem);
                File jpeg = takeScreenshot();
                if (jpeg != null) mailUtil.mail(excel, jpeg);
                mDropdown.dismiss();
                break;
            }
            case R.id.pdf: {
                // The screenshot is taken while the share popup is still showing, because
                // mDropdown is dismissed only afterwards.
                File jpeg = takeScreenshot();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "JPEG_" + timeStamp;
                String pdfFileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageFileName + ".pdf";
                // Because of the short-circuit, convertToPdf runs only when a screenshot exists,
                // and mail is sent only when the PDF was written.
                if (jpeg != null && convertToPdf(jpeg.getAbsolutePath(), pdfFileName))
                    mailUtil.mail(pdfFileName);
                mDropdown.dismiss();
                break;
            }
            case R.id.jpg: {
                File jpeg = takeScreenshot();
                if (jpeg != null) mailUtil.mail(jpeg);
                mDropdown.dismiss();
                break;
            }
            case R.id.line_layout:
                // Each tool button first clears the canvas selection and the previous tool's
                // highlight, which also sets mode NONE. It then turns its own tool on unless that
                // tool was already active. Example: with selectedMenu 1, pressing line again
                // leaves selectedMenu at 0 and the canvas in NONE.
                unSelectItem();
                setUnSelectedMenu();

                if (selectedMenu != 1) {
                    selectedMenu = 1;
                    line.setSelected(true);
                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.LINE);
                } else
                    selectedMenu = 0;
                break;
            case R.id.rect_layout:
                Log.e("rectlayout", "selected");
                unSelectItem();
                setUnSelectedMenu();

                if (selectedMenu != 2) {
                    selectedMenu = 2;

                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.RECTANGLE);
                    rect.setSelected(true);
                } else
                    selectedMenu = 0;
                break;
            case R.id.text_layout:
                unSelectItem();
                setUnSelectedMenu();

                if (selectedMenu != 3) {
                    selectedMenu = 3;
                    canvasView.setMode(CanvasView.Mode.TEXT);
                    text.setSelected(true);
                } else
                    selectedMenu = 0;
                break;
            case R.id.undo_layout:
                // Both buttons stay disabled while the step replays; setUndoRedoButton at the end
                // of undo or redo enables them again.
                unableUndoRedo();
                undo();
                break;
            case R.id.redo_layout:
                unableUndoRedo();
                redo();
                break;
            case R.id.delete_layout:
                // The history copy is taken before deletion so that undo can restore the item with
                // its coordinates and texts.
                if (canvasView.selectedIdx >= 0) {
                    addUndo(History.CanvasView_DELETE, canvasView.drawItems.get(canvasView.selectedIdx));
                    deleteCanvasView(canvasView.selectedIdx);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides and empties the panel and starts counting readings again. measureCount is left as it
     * is because the next reading with currentCount 0 sets it afresh.
     */
    public void closeMeasure() {
        measure_layout.setVisibility(View.GONE);
        measure_left.setText("");
        measure_right.setText("");
        measure_depth.setText("");
        measure_total.setText("");
        currentCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the list screen is handled; any other result leaves the canvas
        // unchanged.
        if (requestCode == LIST_ACTIVITY && resultCode == RESULT_OK) {
            try {
                // The chosen measurement idx defaults to 0 and the draw slot to 3 when the extras
                // are missing.
                final MeasurementItem item = realm.where(MeasurementItem.class).equalTo("idx", data.getIntExtra(MListActivity.LIST_VALUE, 0)).findFirst();
                final DrawMeasurementItem dItem = drawMeasurements.addMeasurementItem(item, data.getIntExtra(MListActivity.DRAW_IDX, 3));

                int drawIdx = dItem.realmGet$drawIdx();
                double unit_m = item.realmGet$result();
                String result = dItem.realmGet$result();
                // Draw slot 0 takes the left value, 1 the right, and 2 the height. Any other slot,
                // such as the default 3, keeps the total result and its metre value.
                switch (drawIdx) {
                    case 0:
                        result = dItem.realmGet$left();
                        unit_m = item.realmGet$left();
                        break;
                    case 1:
                        result = dItem.realmGet$right();
                        unit_m = item.realmGet$right();
                        break;
                    case 2:
                        result = dItem.realmGet$height();
                        unit_m = item.realmGet$height();
                        break;
                }
                // An empty value attaches nothing, so no undo step is recorded.
                if (result != null && result.length() != 0) {
                    // Relies on selectedIdx still pointing at the shape that was selected when the
                    // list was opened.
                    DrawItem selectedItem = canvasView.drawItems.get(canvasView.selectedIdx);
                    // A line carries one text at slot 0; a rectangle uses the picked point, 0 to
                    // 3.
                    int point = (selectedItem.realmGet$type() == 1) ? 0 : canvasView.pointIdx;
                    // The undo step is recorded before the text is attached, so its onItem copy
                    // holds the shape's texts as they were.
                    addUndo(History.CanvasView_ATTACH_Measure, selectedItem, point, result);
                    // Links the slot to the new measurement by storing its idx in the matching
                    // mmIdx field.
                    isShapeTextExist(selectedItem, point, dItem.realmGet$idx());

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            sketchItem.realmGet$measurements().add(dItem);
                        }
                    });

                    // On V3 firmware, unit types 7 and 8 are shown as fractional inch or feet
                    // strings built from the metre value, and that metre value is attached as
                    // well.
                    if (isFirmwareV3 && (item.realmGet$unitType() == 7 || item.realmGet$unitType() == 8)) {
                        if (item.realmGet$unitType() == 7)
                            result = converter.MeterToinfString(unit_m);
                        else
                            result = converter.MeterToftfString(unit_m);
                        canvasView.addTextOnDrawItem(selectedItem, point, result, unit_m);
                        // Kept with the step, so that a redo attaches the same text and metre
                        // value again.
                        undoItems.peek().text = result;
                        undoItems.peek().drawItem.realmSet$text_m(unit_m);
                    }
                    else
                        canvasView.addTextOnDrawItem(selectedItem, point, result);
                    // Clears the selection and the picked point so the next attach starts fresh.
                    canvasView.unSelectCanvas();
                    canvasView.pointIdx = -1;

                    // A sketch that uses autoscale has it turned off once new measurement text is
                    // placed.
                    if(sketchItem.realmGet$autoscale())
                        canvasView.offAutoscale();
                }
            } catch (Exception e) {
                // Any failure, such as missing data or no matching measurement, is only logged,
                // and the canvas may be left partly updated.
                Log.e("DRAW ACT - LIST ACT", e.toString());
            }
        }
    }

    /**
     * Unlinks measurements by writing -1: slot 0 for a line and all four slots for a rectangle.
     * Other item types are left unchanged.
     */
    public void removeDrawMeasurements(DrawItem item) {
        if (item.realmGet$type() == 1)
            isShapeTextExist(item, 0, -1);
        else if (item.realmGet$type() == 2) {
            for (int i = 0 ; i < 4 ; i++) {
                isShapeTextExist(item, i, -1);
            }
        }
    }

    /**
     * Writes mmIdx into the slot chosen by point, in a transaction of its own. A point outside 0
     * to 3 writes nothing.
     */
    public void isShapeTextExist(final DrawItem item, int point, final int mmIdx) {
        switch(point) {
            case 0:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        item.realmSet$mmIdx0(mmIdx);
                    }
                });
                break;
            case 1:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        item.realmSet$mmIdx1(mmIdx);
                    }
                });
                break;
            case 2:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        item.realmSet$mmIdx2(mmIdx);
                    }
                });
                break;
            case 3:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        item.realmSet$mmIdx3(mmIdx);
                    }
                });
                break;
        }
    }

    public String getAddress() {
        // Returns the empty string when no address has been stored.
        SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);
        return pref.getString("address", "");
    }

    public void setConnected(boolean connect) {
        SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // apply writes to disk in the background, but the new value is visible at once to
        // getConnected.
        editor.putBoolean("connected", connect);
        editor.apply();
    }

    public boolean getConnected() {
        SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);
        return pref.getBoolean("connected", false);
    }

    /**
     * Any incoming reply first re-enables and selects the measure button, then the firmware flag
     * chooses the parser.
     */
    public void getReceiverString() {
        measure.setEnabled(true);
        measure.setSelected(true);
        if(!isFirmwareV3)
            getReceiverStringV2();
        else
            getReceiverStringV3();
    }
    public void getReceiverStringV2() {
        SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);
        // The reply text is read from preferences rather than passed in, so it must be stored
        // there before this is called.
        String receiver_string = pref.getString(BluetoothReceiver.RECEIVER_STRING, "");
        Log.e("RECEIVER_STRING", receiver_string);

        int start, end;
        float left_r = 0, right_r = 0, depth_r = 0, total_r = 0;
        int unit = -1, figure = -1, unittype, figuretype;
        String[] com = receiver_string.split("\n");
        String[] info;
        String unitString;

        // Each line is tested for every key in turn, so a line can feed both the LD and RD values;
        // "S" and "A" are exclusive, with "S" winning.
        for (String s : com) {
            if (s.contains("LD")) {
                // An error line clears the panel, shows the raw line, and empties the receiver
                // buffer. It closes the panel only when no reading of this measurement is held,
                // then returns without counting the reading.
                if (s.contains("ER")) {
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    Toast.makeText(DrawActivity.this, s, Toast.LENGTH_SHORT).show();
                    BluetoothReceiver.stringBuilder.setLength(0);
                    if (currentCount == 0)
                        closeMeasure();
                    return;
                }
                try {
                    // The value lies after the first ':' and stops one character before the first
                    // ','. For "LD:1.25 ,x", start is 3 and end is 7, giving "1.25"; a parse
                    // failure is logged and leaves the value at 0.
                    start = s.indexOf(":") + 1;
                    end = s.indexOf(",") - 1;
                    left_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
            if (s.contains("RD")) {
                if (s.contains("ER")) {
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    Toast.makeText(DrawActivity.this, s, Toast.LENGTH_SHORT).show();
                    BluetoothReceiver.stringBuilder.setLength(0);
                    if (currentCount == 0)
                        closeMeasure();
                    return;
                }
                try {
                    start = s.indexOf(":") + 1;
                    end = s.indexOf(",") - 1;
                    right_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
            if (s.contains("S")) {
                try {
                    info = s.split(",");
                    // When getUnitFig throws, unit and figure keep their previous values, because
                    // the assignments are skipped.
                    int[] unitFig = getUnitFig(info);
                    unit = unitFig[0];
                    figure = unitFig[1];

                    // The depth and total values are read after the first '=' and stop one
                    // character before the first ','.
                    start = s.indexOf("=") + 1;
                    end = s.indexOf(",") - 1;
                    depth_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            } else if (s.contains("A")) {
                try {
                    info = s.split(",");
                    int[] unitFig = getUnitFig(info);
                    unit = unitFig[0];
                    figure = unitFig[1];

                    start = s.indexOf("=") + 1;
                    end = s.indexOf(",") - 1;
                    total_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
        }
        // swap unit codes 0 and 2
        if (unit == 0)
            unit = 2;
        else if (unit == 2)
            unit = 0;
        // getUnitString indexes unit_list at unittype - 1, so unittype has to be 1 or more and
        // within the array.
        unittype = bMeasurement.getUnitType(unit);
        unitString = getUnitString(unittype);
        figuretype = bMeasurement.getShapeType(figure);
        // The count is fixed only at the start of a measurement, so later readings of a
        // multi-reading shape keep it.
        if (currentCount == 0)
            measureCount = bMeasurement.setCount(figuretype);

        // Only a reading with a positive left or right distance advances the panel; other replies
        // change nothing further.
        if (left_r > 0 || right_r > 0) {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // The fixed locale keeps the digits independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
            measure_time = sdf.format(date);

            currentCount++;
            measure_layout.setVisibility(View.VISIBLE);
            // Shape type 3 is the only one that shows the depth row and its divider.
            if (figuretype == 3) {
                measure_depth_layout.setVisibility(View.VISIBLE);
                depth_divider.setVisibility(View.VISIBLE);
            } else {
                measure_depth_layout.setVisibility(View.GONE);
                depth_divider.setVisibility(View.GONE);
            }
            Log.e("current/measure", currentCount + ", " + measureCount);
            Log.e("shape, left, right", figuretype + " " + left_r + " " + right_r);
            // The first reading clears the panel. For shape type 1 it shows the LD and RD values;
            // otherwise the S value goes to left, and the second and third readings go to right
            // and depth. Example: with measureCount 3, the third reading fills depth and then the
            // total.
            switch (currentCount) {
                case 1:
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    if (figuretype == 1) {
                        left_value = left_r;
                        right_value = right_r;
                        if (left_value > 0)
                            measure_left.setText(getFloatString(left_value) + unitString);
                        if (right_value > 0)
                            measure_right.setText(getFloatString(right_value) + unitString);
                    } else {
                        left_value = depth_r;
                        measure_left.setText(getFloatString(left_value) + unitString);
                    }
                    break;
                case 2:
                    right_value = depth_r;
                    measure_right.setText(getFloatString(depth_r) + unitString);
                    break;
                case 3:
                    depth_value = depth_r;
                    measure_depth.setText(getFloatString(depth_value) + unitString);
                    break;
            }

            // Once the count is reached, the total is shown with the shape's result unit, then the
            // values, counters, receiver buffer and bluetooth command count are reset for the next
            // measurement.
            if (currentCount == measureCount) {
                total_value = total_r;
                Measurements measurements = new Measurements(this);
                measure_total.setText(getFloatString(total_r) + measurements.getResultUnit(figuretype, unittype));
                measurements.close();
                left_value = 0;
                right_value = 0;
                depth_value = 0;
                total_value = 0;
                currentCount = 0;
                measureCount = 1;
                BluetoothReceiver.stringBuilder.setLength(0);
                bluetooth.commandcount = 0;
            }
        }

    }

    /**
     * Parses the same way as getReceiverStringV2, but maps unit codes differently and formats
     * values through getValueString so that unit types 7 and 8 appear as fractions.
     */
    public void getReceiverStringV3() {
        SharedPreferences pref = getSharedPreferences("SLM", MODE_PRIVATE);
        String receiver_string = pref.getString(BluetoothReceiver.RECEIVER_STRING, "");
        Log.e("RECEIVER_STRING", receiver_string);

        int start, end;
        float left_r = 0, right_r = 0, depth_r = 0, total_r = 0;
        int unit = -1, figure = -1, unittype, figuretype;
        String[] com = receiver_string.split("\n");
        String[] info;
        String unitString;

        for (String s : com) {
            if (s.contains("LD")) {
                if (s.contains("ER")) {
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    Toast.makeText(DrawActivity.this, s, Toast.LENGTH_SHORT).show();
                    BluetoothReceiver.stringBuilder.setLength(0);
                    if (currentCount == 0)
                        closeMeasure();
                    return;
                }
                try {
                    start = s.indexOf(":") + 1;
                    end = s.indexOf(",") - 1;
                    left_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
            if (s.contains("RD")) {
                if (s.contains("ER")) {
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    Toast.makeText(DrawActivity.this, s, Toast.LENGTH_SHORT).show();
                    BluetoothReceiver.stringBuilder.setLength(0);
                    if (currentCount == 0)
                        closeMeasure();
                    return;
                }
                try {
                    start = s.indexOf(":") + 1;
                    end = s.indexOf(",") - 1;
                    right_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
            if (s.contains("S")) {
                try {
                    info = s.split(",");
                    int[] unitFig = getUnitFig(info);
                    unit = unitFig[0];
                    figure = unitFig[1];

                    start = s.indexOf("=") + 1;
                    end = s.indexOf(",") - 1;
                    depth_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            } else if (s.contains("A")) {
                try {
                    info = s.split(",");
                    int[] unitFig = getUnitFig(info);
                    unit = unitFig[0];
                    figure = unitFig[1];

                    start = s.indexOf("=") + 1;
                    end = s.indexOf(",") - 1;
                    total_r = Float.parseFloat(s.substring(start, end).trim());
                } catch (Exception e) {
                    Log.e("getReceiverString()", e.toString());
                }
            }
        }
        // map the device unit code to the unit index used by getUnitType
        switch(unit) {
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
                unit = unit - 1;
                break;
        }

        unittype = bMeasurement.getUnitType(unit);
        // Only types 1 to 6 have a symbol from unit_list; types 7 and 8 are spelled out by the
        // converter, and any other type gets no symbol.
        if(unittype > 0 && unittype < 7)
            unitString = getUnitString(unittype);
        else
            unitString = "";
        figuretype = bMeasurement.getShapeType(figure);
        if (currentCount == 0)
            measureCount = bMeasurement.setCount(figuretype);

        if (left_r > 0 || right_r > 0) {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
            measure_time = sdf.format(date);

            currentCount++;
            measure_layout.setVisibility(View.VISIBLE);
            if (figuretype == 3) {
                measure_depth_layout.setVisibility(View.VISIBLE);
                depth_divider.setVisibility(View.VISIBLE);
            } else {
                measure_depth_layout.setVisibility(View.GONE);
                depth_divider.setVisibility(View.GONE);
            }
            Log.e("current/measure", currentCount + ", " + measureCount);
            Log.e("shape, left, right", figuretype + " " + left_r + " " + right_r);
            switch (currentCount) {
                case 1:
                    measure_left.setText("");
                    measure_right.setText("");
                    measure_depth.setText("");
                    measure_total.setText("");
                    if (figuretype == 1) {
                        left_value = left_r;
                        right_value = right_r;
                        if (left_value > 0)
                            measure_left.setText(getValueString(unittype, left_value, unitString));
                        if (right_value > 0)
                            measure_right.setText(getValueString(unittype, right_value, unitString));
                    } else {
                        left_value = depth_r;
                        measure_left.setText(getValueString(unittype, left_value, unitString));
                    }
                    break;
                case 2:
                    right_value = depth_r;
                    measure_right.setText(getValueString(unittype, right_value, unitString));
                    break;
                case 3:
                    depth_value = depth_r;
                    measure_depth.setText(getValueString(unittype, depth_value, unitString));
                    break;
            }

            if (currentCount == measureCount) {
                total_value = total_r;
                Measurements measurements = new Measurements(this);
                // The total goes through the same formatting as the readings, with the shape's
                // result unit as its symbol.
                measure_total.setText(getValueString(unittype, total_r, measurements.getResultUnit(figuretype, unittype)));
                measurements.close();
                left_value = 0;
                right_value = 0;
                depth_value = 0;
                total_value = 0;
                currentCount = 0;
                measureCount = 1;
                BluetoothReceiver.stringBuilder.setLength(0);
                bluetooth.commandcount = 0;
            }
        }

    }

    /**
     * Three decimals in the device's default locale; 1.5f gives "1.500", and some locales use a
     * comma.
     */
    public String getFloatString(float value) {
        return String.format("%.3f", value);
    }

    /**
     * Scans the comma fields of a reply line. A "Unit" field is parsed after its first five
     * characters and a "Fig" field after its first four: "Unit=2" gives 2 and "Fig:3" gives 3. A
     * missing field stays 0, and a bad number throws to the caller.
     */
    public int[] getUnitFig(String[] data) {
        int[] info = new int[2];
        for (String da : data) {
            if (da.contains("Unit"))
                info[0] = Integer.parseInt(da.trim().substring(5));
            if (da.contains("Fig"))
                info[1] = Integer.parseInt(da.trim().substring(4));
        }
        return info;
    }

    public String getUnitString(int unit) {
        String[] unitList = getResources().getStringArray(R.array.unit_list);
        // The unit list is 1-based here: type 1 reads element 0.
        return unitList[unit - 1];
    }

    //delete a draw item added by the canvas view
    public boolean deleteCanvasView(int idx) {
        // An out-of-range index, including the -1 from a failed lookup, returns false and changes
        // nothing.
        if (idx >= canvasView.drawItems.size() || idx < 0)
            return false;

        // Point handles of the selection are cleared first, because the selection is being
        // removed.
        canvasView.selectImagePoints.clear();
        // The sketch's Realm list is updated while the item can still be read at idx.
        removeDrawItem(canvasView.drawItems.get(idx));
        // canvasItems and drawItems run in parallel, so both lose the same index.
        canvasView.canvasItems.remove(idx);
        canvasView.drawItems.remove(idx);
        canvasView.selectedIdx = -1;
        canvasView.pointIdx = -1;
        if(canvasView.historyPointer > 0) {
            canvasView.historyPointer--;
        }
        else
            canvasView.savedCount--;

        canvasView.setDrawcount();
        canvasView.invalidate();
        // The list, delete, undo and redo buttons are refreshed because the selection is now gone.
        setListNDeleteButton();
        setUndoRedoButton();

        return true;
    }

    /**
     * Type 7 gives a fractional inch string and type 8 a fractional feet string, both from the
     * value. Other types give three decimals, a space and unitSymbol, for example "2.000 m".
     */
    public String getValueString(int unittype, float result, String unitSymbol) {
        FractionUnitConverter converter = new FractionUnitConverter(getBaseContext());
        Log.e("value, unittype", unittype+ " " + result);
        if (unittype == 7)
            return converter.InToinfString(result);
        else if (unittype == 8)
            return converter.InToftfString(result);
        else
            return getFloatString(result) + " " + unitSymbol;
    }

    /**
     * Inflates the three export options, whose clicks go to onClick. It shows them as a focusable
     * 88 by 131 dp popup placed 12 dp from the right and 70 dp from the top. Returns null when
     * building the popup fails.
     */
    private PopupWindow initiatePopupWindow(View v) {
        mDropdown = null;
        try {
            //We need to get the instance of the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_mail,null);
            TextView jpg = layout.findViewById(R.id.jpg);
            jpg.setOnClickListener(DrawActivity.this);
            TextView pdf = layout.findViewById(R.id.pdf);
            pdf.setOnClickListener(DrawActivity.this);
            TextView excel = layout.findViewById(R.id.excel);
            excel.setOnClickListener(DrawActivity.this);

            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, (int)(scale*88+0.5f), (int)(scale*131+0.5f), true);
            mDropdown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with the transparent background, this lets a touch outside the popup close
            // it.
            mDropdown.setOutsideTouchable(true);
            mDropdown.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, (int)(scale*12+0.5f), (int)(scale*70+0.5f));

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return mDropdown;
    }

    /**
     * Captures the whole window, including the popup if it is showing, as a JPEG at quality 100 in
     * the app's Pictures folder. The file name is taken from a per-second timestamp. Any failure
     * returns null, which the export cases treat as "do not mail".
     */
    private File takeScreenshot() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp;
            String mPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageFileName + ".jpg";
            Log.e("path", mPath);

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The bitmap is copied out of the drawing cache before the cache is disabled, since
            // disabling it releases that cache.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);
            imageFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // The media scan only registers the file with the gallery, and its callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            return imageFile;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a one-page PDF holding the image, scaled so its height fits the page height less the
     * document margins. With the default A4 page of 842 pt and 36 pt margins, that height is 770
     * pt, so a 1540 px high image gets scalePercent 50. Returns false on any failure, including a
     * missing image.
     */
    public static boolean convertToPdf(String image, String pdf)
    {
        try {
            //Get the input image
            File imgFile = new File(image);
            if (!imgFile.exists()) {
                throw new Exception("File '" + image + "' doesn't exist.");
            }
            // Create output PDF
            File pdfFile = new File(pdf);
            if (!pdfFile.exists()) {
                pdfFile.createNewFile();

            }

            // Create the PDF document and open the output stream
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();

            // Add the image to the PDF file
            Image imgPDF = Image.getInstance(image);
            float documentHeight = document.getPageSize().getHeight() - document.leftMargin() - document.rightMargin();
            float indentation = 0;
            // scale the image to the page height without margins
            float scale = (documentHeight - indentation) / imgPDF.getHeight() * 100;
            imgPDF.scalePercent(scale);
            imgPDF.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
            document.add(imgPDF);

            // Close the document
            document.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void addUndo(HistoryItem item) {
        // Stack is a Vector, so remove(0) drops the oldest step at the bottom; with 10 steps held,
        // the eleventh push keeps the newest 10.
        if(undoItems.size() >= undoSize)
            undoItems.remove(0);
        undoItems.add(item);
        // A new step makes the redo history meaningless, so it is cleared.
        redoItems.clear();
        setUndoRedoButton();
    }

    public void addUndo(History history, DrawItem drawItem) {
        HistoryItem item = new HistoryItem(history, drawItem);
        addUndo(item);
    }

    public void addUndo(History history, DrawItem onItem, int point, String string) {
        HistoryItem item = new HistoryItem(history, onItem, point, string);
        addUndo(item);
    }

    public void addUndo(History history, DrawItem edited, DrawItem original, int idx) {
        HistoryItem item = new HistoryItem(history, edited, original, idx);
        addUndo(item);
    }

    /**
     * One history step. The DrawItems passed in are copied into the step's own objects, which
     * keeps their state as it was when the step was recorded.
     */
    private class HistoryItem {
        History history;
        DrawItem drawItem = new DrawItem();
        DrawItem onItem = new DrawItem();
        /**
         * Shape text slot or rectangle point the step refers to, and for edits the index passed
         * in.
         */
        int textidx;
        /**
         * Text that an attach step placed on the shape; redo attaches this string again.
         */
        String text;

        HistoryItem(History history, DrawItem drawItem) {
            this.history = history;
            this.drawItem.copy(drawItem);
        }
        HistoryItem(History history, DrawItem onItem, int idx, String string) {
            this.history = history;
            this.onItem.copy(onItem);
            this.textidx = idx;
            this.text = string;
        }
        HistoryItem(History history, DrawItem drawItem, DrawItem onItem, int idx) {
            this.history = history;
            this.drawItem.copy(drawItem);
            this.onItem.copy(onItem);
            this.textidx = idx;
        }
    }

    /**
     * Finds the first undo step whose drawItem has this idx. It changes the text only when that
     * item is a text item (type 3), and returns true only in that case. The redo stack is not
     * searched.
     */
    public boolean editUndoItem(int id, String text) {
        HistoryItem item = null;
        Iterator<HistoryItem> itemIterator = undoItems.iterator();
        while(itemIterator.hasNext()) {
            item = itemIterator.next();
            if(item.drawItem.realmGet$idx() == id)
                break;
            else
                item = null;
        }
        if(item != null && item.drawItem.realmGet$type() == 3) {
            item.drawItem.realmSet$text(text);
            return true;
        }
        return false;
    }

    /**
     * For a text item, updates the measurement linked through mmIdx0 with the item's text. Returns
     * false in every case.
     */
    public boolean editDrawMeasurementItem(DrawItem item) {
        if(item.realmGet$type() == 3) {
            drawMeasurements.editMeasurementItem(item.realmGet$mmIdx0(), item.realmGet$text());
        }
        return false;
    }

    public void unSelectItem() {
        canvasView.unSelectCanvas();
    }

    public void setListNDeleteButton() {
        // Delete is highlighted only when no drawing tool is active and an item is selected.
        if(getCurrentSelectedState())
            delete.setSelected(true);
        else
            delete.setSelected(false);

        // Same rule as the list button in onClick: a selected line or a picked rectangle point
        // makes the icon fully opaque.
        if ((canvasView.selectedIdx >= 0 && canvasView.drawItems.get(canvasView.selectedIdx).realmGet$type() == 1) || canvasView.pointIdx >= 0)
            list_icon.setImageAlpha(225);
        else
            list_icon.setImageAlpha(100);
    }

    public void unableUndoRedo() {
        undo.setEnabled(false);
        redo.setEnabled(false);
    }

    public void setUndoRedoButton() {
        // Re-enables both buttons after unableUndoRedo, then shows which stacks have steps.
        undo.setEnabled(true);
        redo.setEnabled(true);

        if(undoItems.size() > 0) {
            undo.setSelected(true);
        }
        else {
            undo.setSelected(false);
        }
        if(redoItems.size() > 0) {
            redo.setSelected(true);
        }
        else {
            redo.setSelected(false);
        }
    }

    public void undo() {
        // Selection and tool are cleared first, so the replay never acts on a half-selected item.
        canvasView.unSelectCanvas();
        selectedMenu = 0;

        // With nothing to undo, only the selection and the tool are cleared.
        if(undoItems.size() > undoSize || undoItems.size() <= 0) // when no item exist
            return;

        HistoryItem fromItem = undoItems.pop();
        switch(fromItem.history) {
            case CanvasView_DRAW: // remove row when undo is draw
                // The step goes to redo before deleteCanvasView, so the button refresh inside it
                // already counts the redo step.
                redoItems.add(fromItem);
                // The step's item is found with equals, as the redo of a delete finds it; a
                // restored item may stand anywhere on the canvas.
                deleteCanvasView(canvasView.drawItems.indexOf(fromItem.drawItem));
                break;
            case CanvasView_EDIT: // edit drawItem when undo is edit
                editCanvasView(fromItem, "undo");
                break;
            case CanvasView_DELETE: // add to drawItems, canvasView
                // restoreDrawItem gives the step the newly created canvas item before the step is
                // stacked for redo.
                restoreDrawItem(fromItem);
                redoItems.add(fromItem);
                break;
            case CanvasView_ATTACH_TextView: // restore the text item and the shape's text
                redoItems.add(fromItem);
                // The text item is drawn again first, then the shape's slot text is reset from the
                // copy taken before the attach.
                restoreDrawItem(fromItem);
                int n = -1;
                for(int i = 0 ; i < canvasView.drawItems.size() ; i++) {
                    if(canvasView.drawItems.get(i).equals(fromItem.onItem)) {
                        n = i;
                        break;
                    }
                }
                shapeText(fromItem.onItem, n, fromItem.textidx);
                canvasView.unSelectCanvas();
                break;
            case CanvasView_ATTACH_Measure:
                redoItems.add(fromItem);
                // Relies on the shape still being on the canvas; the lookup is by equals against
                // the copy kept in onItem.
                int i = -1;
                for (int j = 0 ; j < canvasView.drawItems.size() ; j++) {
                    if(canvasView.drawItems.get(j).equals(fromItem.onItem)) {
                        i = j;
                        break;
                    }
                }
                // If autoscale was using this slot of the shape, it is turned off before the text
                // is removed.
                if(canvasView.drawItems.get(i).realmGet$autoscaleIdx() == fromItem.textidx)
                    canvasView.offAutoscale();
                // The onItem copy was taken before the measurement text was attached. Its empty
                // slot therefore clears the text, and shapeText writes mmIdx -1.
                shapeText(fromItem.onItem, i, fromItem.textidx);

                break;
            case TextView_DRAW:
                break;
            case TextView_EDIT:
                break;
            case TextView_DELETE:
                break;
        }
        setUndoRedoButton();
    }

    public void redo() {
        canvasView.unSelectCanvas();
        selectedMenu = 0;

        // With nothing to redo, only the selection and the tool are cleared.
        if(redoItems.size() <=0)
            return;

        HistoryItem fromItem = redoItems.pop();
        Log.e("Redo", fromItem.history.toString());
        switch(fromItem.history) {
            case CanvasView_DRAW: // add drawItem when redo is draw
                // The redone item gets a fresh key, and restoreDrawItem updates the other steps to
                // use it.
                restoreDrawItem(fromItem);
                undoItems.add(fromItem);
                break;
            case CanvasView_EDIT:
                editCanvasView(fromItem, "redo");
                break;
            case CanvasView_DELETE: // remove from drawItems, canvasView
                undoItems.add(fromItem);
                // The item is found by equals; if it is missing, deleteCanvasView(-1) returns
                // false and the step stays on the undo stack.
                int n = -1;
                for(int i = 0 ; i < canvasView.drawItems.size() ; i++) {
                    if(canvasView.drawItems.get(i).equals(fromItem.drawItem)) {
                        n = i;
                        break;
                    }
                }
                deleteCanvasView(n);
                break;
            case CanvasView_ATTACH_TextView:
                undoItems.add(fromItem);
                int num1 = -1;
                int num2 = -1;
                // One pass looks for both the text item and the shape. Whatever order they appear
                // in, num1 ends as the shape's index and num2 as the text item's. Example: shape
                // at 1 and text at 4 give num1 = 1 and num2 = 4; text at 1 and shape at 4 give
                // num1 = 4 and num2 = 1.
                for(int i = 0 ; i < canvasView.drawItems.size() ; i++) {
                    if (canvasView.drawItems.get(i).equals(fromItem.drawItem)) {
                        if (num1 >= 0) {
                            num2 = i;
                            break;
                        } else
                            num1 = i;
                    }
                    if (canvasView.drawItems.get(i).equals(fromItem.onItem)) {
                        if (num1 >= 0) {
                            num2 = num1;
                            num1 = i;
                            break;
                        } else
                            num1 = i;
                    }
                }
            {
                DrawItem p = canvasView.drawItems.get(num1);
                {
                    // A positive metre value means the text came from a converted measurement, so
                    // the metre value is attached with it.
                    if (fromItem.drawItem.realmGet$text_m() > 0) {
                        canvasView.addTextOnDrawItem(p, fromItem.textidx, fromItem.drawItem.realmGet$text(), fromItem.drawItem.realmGet$text_m());
                    }
                    else
                        canvasView.addTextOnDrawItem(p, fromItem.textidx, fromItem.drawItem.realmGet$text());
                }

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The text item is unlinked from the sketch, since its text now lives on
                        // the shape.
                        sketchItem.realmGet$items().remove(fromItem.drawItem);
                    }
                });

                canvasView.historyPointer--;

            }
                canvasView.setDrawcount();
                // The text item leaves both canvas lists at the same index, num2, keeping them
                // parallel.
                canvasView.canvasItems.remove(num2);
                canvasView.drawItems.remove(num2);

                canvasView.invalidate();
                break;
            case CanvasView_ATTACH_Measure:
                undoItems.add(fromItem);
                int num = -1;
                for(int i = 0 ; i < canvasView.drawItems.size() ; i++) {
                    if(canvasView.drawItems.get(i).equals(fromItem.onItem)) {
                        num = i;
                        break;
                    }
                }
            {
                // Relies on the shape still being on the canvas; num stays -1 otherwise.
                DrawItem p = canvasView.drawItems.get(num);
                {
                    if(fromItem.drawItem.realmGet$text_m() > 0) {
                        // fromItem.text holds the string shown at attach time, including the inch
                        // or feet form set in onActivityResult.
                        canvasView.addTextOnDrawItem(p, fromItem.textidx, fromItem.text, fromItem.drawItem.realmGet$text_m());
                    }
                    else
                        canvasView.addTextOnDrawItem(p, fromItem.textidx, fromItem.text);
                }
            }
                // Mirrors onActivityResult: attaching measurement text turns autoscale off.
                if(sketchItem.realmGet$autoscale())
                    canvasView.offAutoscale();

                canvasView.invalidate();
                break;
            case TextView_DRAW:
                break;
            case TextView_EDIT:
                break;
            case TextView_DELETE:
                break;
        }
        setUndoRedoButton();
    }

    /**
     * Restores the text and measurement link of one slot of the canvas item at index n from the
     * saved copy. A null saved text unlinks the slot with mmIdx -1. Text items (type 3) carry no
     * slots and are only redrawn.
     */
    public void shapeText(final DrawItem item, int n, int textidx) {
        if(item.realmGet$type() != 3) {
            final DrawItem p = canvasView.drawItems.get(n);
            switch(textidx) {
                case 0:
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // This log line uses the slot text as its tag; it only prints the
                            // saved and current links.
                            Log.e(item.realmGet$shapetext0(), item.realmGet$mmIdx0() + " : " + p.realmGet$mmIdx0());
                            p.realmSet$shapetext0(item.realmGet$shapetext0());
                            if(item.realmGet$shapetext0() == null)
                                p.realmSet$mmIdx0(-1);
                            else
                                p.realmSet$mmIdx0(item.realmGet$mmIdx0());
                        }
                    });
                    break;
                case 1:
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Log.e(item.realmGet$shapetext1(), item.realmGet$mmIdx1() + " : " + p.realmGet$mmIdx1());
                            p.realmSet$shapetext1(item.realmGet$shapetext1());
                            if(item.realmGet$shapetext1() == null)
                                p.realmSet$mmIdx1(-1);
                            else
                                p.realmSet$mmIdx1(item.realmGet$mmIdx1());
                        }
                    });
                    break;
                case 2:
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Log.e(item.realmGet$shapetext2(), item.realmGet$mmIdx2() + " : " + p.realmGet$mmIdx2());
                            p.realmSet$shapetext2(item.realmGet$shapetext2());
                            if(item.realmGet$shapetext2() == null)
                                p.realmSet$mmIdx2(-1);
                            else
                                p.realmSet$mmIdx2(item.realmGet$mmIdx2());
                        }
                    });
                    break;
                case 3:
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Log.e(item.realmGet$shapetext3(), item.realmGet$mmIdx3() + " : " + p.realmGet$mmIdx3());
                            p.realmSet$shapetext3(item.realmGet$shapetext3());
                            if(item.realmGet$shapetext3() == null)
                                p.realmSet$mmIdx3(-1);
                            else
                                p.realmSet$mmIdx3(item.realmGet$mmIdx3());
                        }
                    });
                    break;
            }
        }
        canvasView.invalidate();
    }

    /**
     * Swaps the item's on-canvas coordinates with those kept in the step. It rebuilds the path
     * from the stored coordinates, applies them, and writes the previous coordinates back into the
     * step, so replaying the same step swaps them back. Example: canvas at (10,10)-(50,50) and
     * step at (0,0)-(40,40) leave the canvas at the step's values and the step holding the
     * canvas's old ones. Returns false and re-stacks nothing when the item is not found.
     */
    public boolean editCanvasView(HistoryItem fromItem, String type) {
        DrawItem storedItem = fromItem.drawItem;
        int n = -1;
        for(int i = 0 ; i < canvasView.drawItems.size() ; i++) {
            if(canvasView.drawItems.get(i).equals(storedItem)) {
                n = i;
                break;
            }
        }
        if(n > -1) {
            {
                Path path = canvasView.canvasItems.get(n).path;
                // The path is cleared before it is rebuilt, so the old shape is not drawn again.
                path.reset();

                if(storedItem.realmGet$type() == 1) {
                    path.moveTo(storedItem.realmGet$startX(), storedItem.realmGet$startY());
                    path.lineTo(storedItem.realmGet$endX(), storedItem.realmGet$endY());
                }
                else if(storedItem.realmGet$type() == 2) {
                    canvasView.canvasItems.get(n).path.addRect(storedItem.realmGet$startX(), storedItem.realmGet$startY(), storedItem.realmGet$endX(), storedItem.realmGet$endY(), Path.Direction.CCW);
                }
                else if(storedItem.realmGet$type() == 3) {
                    // A text item's outline is a rounded box centred on its start point, half the
                    // text width plus widthMargin wide on each side. Its half-height is half of a
                    // 14 * scale + 0.5 px text size plus heightMargin; at scale 2 the text size is
                    // 28.5 px, so the half-height is 14.25 px plus the margin.
                    Paint p = new Paint();
                    p.setTextSize(14 * scale + 0.5f);
                    float w;
                    float h;
                    float wM, hM;
                    float tW = canvasView.getTextWidth(storedItem.realmGet$text());

                    w = tW / 2;
                    h = p.getTextSize() / 2;
                    wM = canvasView.widthMargin;
                    hM = canvasView.heightMargin;
                    RectF rect = new RectF(storedItem.realmGet$startX() - w - wM, storedItem.realmGet$startY() - h - hM, storedItem.realmGet$startX() + w + wM, storedItem.realmGet$startY() + h + hM);
                    // A 10 px radius on every corner, given as x and y pairs for four corners.
                    float[] rnd = {10, 10, 10, 10, 10, 10, 10, 10};
                    canvasView.canvasItems.get(n).path.addRoundRect(rect, rnd, Path.Direction.CCW);
                }
            }
            DrawItem item = canvasView.drawItems.get(n);
            // The current coordinates are saved before undoEditDrawItem overwrites them, so they
            // can be stored in the step.
            float nSX = item.realmGet$startX();
            float nSY = item.realmGet$startY();
            float nEX = item.realmGet$endX();
            float nEY = item.realmGet$endY();
            canvasView.undoEditDrawItem(n, storedItem.realmGet$startX(), storedItem.realmGet$startY(), storedItem.realmGet$endX(), storedItem.realmGet$endY());
            fromItem.drawItem.setXY(nSX, nSY, nEX, nEY);
            // An undone edit goes to redo and a redone edit to undo, keeping the step available in
            // the opposite direction.
            if(type.equals("undo"))
                redoItems.add(fromItem);
            else if(type.equals("redo"))
                undoItems.add(fromItem);

            // A selected item is deselected, so its selection handles do not stay at the old
            // position.
            if(canvasView.selectedIdx == n) // unselect the canvas when the edited item is selected
                canvasView.unSelectCanvas();
            canvasView.invalidate();
            return true;
        }
        return false;
    }

    /**
     * The item comes back under a fresh key, so the other steps that name the old key are pointed
     * at the new one.
     */
    private void restoreDrawItem(HistoryItem fromItem) {
        int oldIdx = fromItem.drawItem.realmGet$idx();
        // The step's copy is replaced by the item the canvas creates, so later replays of this
        // step act on that item.
        fromItem.drawItem = canvasView.undoNewDrawItem(fromItem.drawItem);
        // Every step in both stacks that names the old key in drawItem or onItem is pointed at the
        // new key. Example: if old key 7 comes back as 12, steps naming 7 now name 12.
        for (Stack<HistoryItem> stack : Arrays.asList(undoItems, redoItems)) {
            for (HistoryItem step : stack) {
                if (step.drawItem.realmGet$idx() == oldIdx) step.drawItem.realmSet$idx(fromItem.drawItem.realmGet$idx());
                if (step.onItem.realmGet$idx() == oldIdx) step.onItem.realmSet$idx(fromItem.drawItem.realmGet$idx());
            }
        }
    }

    public void setUnSelectedMenu() {
        // Only the highlight and the canvas mode are reset; callers set selectedMenu themselves.
        switch(selectedMenu) {
            case 1: // line
                line.setSelected(false);
                break;
            case 2: // rectangle
                rect.setSelected(false);
                break;
            case 3: // text
                text.setSelected(false);
                break;
        }
        canvasView.setMode(CanvasView.Mode.NONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.autoscale:
                // Autoscale mode replaces any selection on the canvas.
                autoscale.setSelected(true);
                canvasView.setMode(CanvasView.Mode.AUTOSCALE);
                canvasView.unSelectCanvas();
                break;
            case R.id.measure_left: {
                // The chosen panel value becomes the canvas text, and its x position is the value
                // view's x plus its row's x. A new measurement record is stored with slot 0 for
                // left, 1 for right, 2 for depth or 3 for total, together with measure_time.
                canvasView.setText(measure_left.getText().toString());
                float cx = measure_left.getX() + findViewById(R.id.measure_left_layout).getX();
                canvasView.addcX(cx);
                final DrawMeasurementItem item = drawMeasurements.addMeasurementItem(measure_left.getText().toString(), measure_right.getText().toString(), measure_depth.getText().toString(), measure_total.getText().toString(), measure_time, 0);
                // The canvas is given the new record's idx and put in MEASURE mode.
                canvasView.drawIdx = item.realmGet$idx();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The record is linked to the sketch at once, in its own transaction.
                        sketchItem.realmGet$measurements().add(item);
                    }
                });
                canvasView.setMode(CanvasView.Mode.MEASURE);
                break;
            }
            case R.id.measure_right: {
                canvasView.setText(measure_right.getText().toString());
                float cx = measure_right.getX() + findViewById(R.id.measure_right_layout).getX();
                canvasView.addcX(cx);
                final DrawMeasurementItem item = drawMeasurements.addMeasurementItem(measure_left.getText().toString(), measure_right.getText().toString(), measure_depth.getText().toString(), measure_total.getText().toString(), measure_time, 1);
                canvasView.drawIdx = item.realmGet$idx();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        sketchItem.realmGet$measurements().add(item);
                    }
                });
                canvasView.setMode(CanvasView.Mode.MEASURE);
                break;
            }
            case R.id.measure_depth: {
                canvasView.setText(measure_depth.getText().toString());
                float cx = measure_depth.getX() + findViewById(R.id.measure_depth_layout).getX();
                canvasView.addcX(cx);
                final DrawMeasurementItem item = drawMeasurements.addMeasurementItem(measure_left.getText().toString(), measure_right.getText().toString(), measure_depth.getText().toString(), measure_total.getText().toString(), measure_time, 2);
                canvasView.drawIdx = item.realmGet$idx();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        sketchItem.realmGet$measurements().add(item);
                    }
                });
                canvasView.setMode(CanvasView.Mode.MEASURE);
                break;
            }
            case R.id.measure_total: {
                canvasView.setText(measure_total.getText().toString());
                float cx = measure_total.getX() + findViewById(R.id.measure_total_layout).getX();
                canvasView.addcX(cx);
                final DrawMeasurementItem item = drawMeasurements.addMeasurementItem(measure_left.getText().toString(), measure_right.getText().toString(), measure_depth.getText().toString(), measure_total.getText().toString(), measure_time, 3);
                canvasView.drawIdx = item.realmGet$idx();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        sketchItem.realmGet$measurements().add(item);
                    }
                });
                canvasView.setMode(CanvasView.Mode.MEASURE);
                break;
            }
        }

        return false;
    }

    public void setAutoscaleDefault() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) autoscale.getLayoutParams();
        // The button is placed 19 dp from the top and left, rounded to pixels through scale.
        layoutParams.topMargin = (int)(scale * 19 + 0.5f);
        layoutParams.leftMargin = (int)(scale * 19 + 0.5f);
        autoscale.setLayoutParams(layoutParams);
        // The selected look follows the sketch's stored autoscale flag, not the preference that
        // hides the button.
        boolean isAutoscale = sketchItem.realmGet$autoscale();
        autoscale.setSelected(isAutoscale);
    }

    public boolean getCurrentSelectedState() {
        // True only when no tool is active and an item is selected; setListNDeleteButton uses it
        // to highlight delete.
        if(selectedMenu == 0 && canvasView.selectedIdx >= 0)
            return true;
        else
            return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void removeDrawItem(final DrawItem drawItem) {
        // A non-negative autoscaleIdx means autoscale uses this item, so autoscale is turned off
        // before the item goes.
        if(drawItem.realmGet$autoscaleIdx() >= 0)
            canvasView.offAutoscale();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removing from the RealmList unlinks the item from the sketch without deleting
                // the object from Realm.
                sketchItem.realmGet$items().remove(drawItem);
            }
        });
    }

}
