package com.talrifen.slm.Util;

import android.content.Context;

import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.MeasurementItem;
import com.talrifen.slm.RealmData.SketchItem;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes measurements to a spreadsheet (.xls) in the app's files, for Mail to send.
 */
public class Export {
    private static final String[] SHAPES = {"", "Line", "Rectangle", "Cube", "Triangle", "Pythagoras"};
    Context context;

    public Export(Context context) {
        this.context = context;
    }

    /**
     * One row a measurement, its values with their unit texts as the measuring table shows them.
     * Returns the file, or null when it could not be written.
     */
    public File saveDrawExcelFile(String title, List<MeasurementItem> items) {
        FractionUnitConverter converter = new FractionUnitConverter(context);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Name", "Time", "Shape", "Left", "Right", "Height", "Result"});
        for (MeasurementItem item : items) {
            int unit = item.realmGet$unitType();
            int shape = item.realmGet$shapeType();
            rows.add(new String[]{item.realmGet$name(), item.realmGet$time(),
                    shape > 0 && shape < SHAPES.length ? SHAPES[shape] : "",
                    value(converter, unit, item.realmGet$left(), item.realmGet$unitString()),
                    value(converter, unit, item.realmGet$right(), item.realmGet$unitString()),
                    value(converter, unit, item.realmGet$height(), item.realmGet$unitString()),
                    value(converter, unit, item.realmGet$result(), item.realmGet$resultString())});
        }
        return write(title, rows);
    }

    /**
     * The sketch's measurement records, one row each, as their texts stand. Returns the file, or
     * null when it could not be written.
     */
    public File saveDrawExcelFile(String name, Realm realm, SketchItem sketchItem) {
        SketchItem sketch = realm.where(SketchItem.class).equalTo("idx", sketchItem.realmGet$idx()).findFirst();
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Time", "Left", "Right", "Height", "Result"});
        for (DrawMeasurementItem record : sketch.realmGet$measurements()) {
            rows.add(new String[]{record.realmGet$time(), record.realmGet$left(), record.realmGet$right(),
                    record.realmGet$height(), record.realmGet$result()});
        }
        return write(name, rows);
    }

    private File write(String title, List<String[]> rows) {
        File file = new File(context.getExternalFilesDir(null), title + ".xls");
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet(title, 0);
            for (int r = 0; r < rows.size(); r++) {
                for (int c = 0; c < rows.get(r).length; c++) {
                    String cell = rows.get(r)[c];
                    sheet.addCell(new Label(c, r, cell == null ? "-" : cell));
                }
            }
            workbook.write();
            workbook.close();
            return file;
        } catch (IOException | WriteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Distances at or below 0 show as "-"; unit types 7 and 8 as fractions. */
    private String value(FractionUnitConverter converter, int unit, double value, String unitString) {
        if (value <= 0) return "-";
        if (unit == 7) return converter.MeterToinfString(value);
        if (unit == 8) return converter.MeterToftfString(value);
        return String.format(Locale.getDefault(), "%.3f", value) + " " + (unitString == null ? "" : unitString);
    }
}
