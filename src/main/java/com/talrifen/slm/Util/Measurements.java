/*
 * Stores measurements as MeasurementItem objects in a Realm opened when the instance is built,
 * naming each one from a date string also fixed at construction plus a per-day counter. The save
 * methods run a synchronous transaction that takes the next primary key from getNextKey, the name
 * suffix from getTodayIdx and a result-unit label from getResultUnit. close must be called to
 * release the Realm.
 */
package com.talrifen.slm.Util;

import android.content.Context;
import android.util.Log;

import com.talrifen.slm.R;
import com.talrifen.slm.RealmData.MeasurementItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Measurements {
    Context context;
    private long now = System.currentTimeMillis();
    private Date nowDate = new Date(now);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
    /**
     * Set once per instance, so items saved by the same instance after midnight still carry the
     * earlier day's date.
     */
    String date = sdf.format(nowDate);
    /**
     * If the schema changes, Realm deletes the stored file instead of migrating, losing saved
     * measurements.
     */
    RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
    Realm realm = Realm.getInstance(config);

    public Measurements(Context context) {
        this.context = context;
    }

    public void close() {
        realm.close();
    }

    public MeasurementItem saveMeasurement(final float result, final int shape, final int unit) {

        final String[] unit_array = context.getResources().getStringArray(R.array.unit_list);
        final long now = System.currentTimeMillis();
        final Date nowDate = new Date(now);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
        // A one-slot array lets the anonymous transaction hand the new object back;
        // executeTransaction runs on this thread, so the slot is filled before the return.
        final MeasurementItem[] item = new MeasurementItem[1];

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item[0] = realm.createObject(MeasurementItem.class, getNextKey());
                getTodayIdx();
                // Gives names of "M", eight date digits, then "_0003" for the day's third item;
                // the zero padding keeps name order equal to counter order up to 9999.
                item[0].realmSet$name("M" + date + "_"
                        + String.format("%1$04d", getTodayIdx()));
                item[0].realmSet$time(sdf.format(nowDate));
                item[0].realmSet$shapeType(shape);
                item[0].realmSet$unitType(unit);

                // Units outside 1 to 6 leave unitString unset.
                if (unit > 0 && unit < 7) item[0].realmSet$unitString(unit_array[unit - 1]);

                item[0].realmSet$result(result);
                item[0].realmSet$resultString(getResultUnit(shape, unit));

                Log.e("measurements", item[0].realmGet$name() + " " + item[0].realmGet$unitString());
            }
        });

        return item[0];
    }

    public MeasurementItem addMeasurementItem(final float length, final float width, final float height, final float result, final int shape, final int unit) {
        final String[] unit_array = context.getResources().getStringArray(R.array.unit_list);
        final long now = System.currentTimeMillis();
        final Date nowDate = new Date(now);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
        final MeasurementItem[] item = new MeasurementItem[1];

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item[0] = realm.createObject(MeasurementItem.class, getNextKey());
                getTodayIdx();
                item[0].realmSet$name("M" + date + "_"
                        + String.format("%1$04d", getTodayIdx()));
                item[0].realmSet$time(sdf.format(nowDate));
                item[0].realmSet$shapeType(shape);
                item[0].realmSet$unitType(unit);

                if (unit > 0 && unit < 7) item[0].realmSet$unitString(unit_array[unit - 1]);

                item[0].realmSet$left(length);
                item[0].realmSet$right(width);
                item[0].realmSet$height(height);
                item[0].realmSet$result(result);
                item[0].realmSet$resultString(getResultUnit(shape, unit));

                Log.e("measurements", item[0].realmGet$name() + " " + item[0].realmGet$time());
            }
        });

        return item[0];
    }

    public int getNextKey() {
        int rtn;
        try {
            // The new key is one past the largest idx, or 0 when the table is empty.
            Number nextId = realm.where(MeasurementItem.class).max("idx");
            if (nextId != null) rtn = nextId.intValue() + 1;
            else rtn = 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            rtn = 0;
        }
        return rtn;
    }

    public int getTodayIdx() {
        try {
            // Matches names containing the date string anywhere, not just as a prefix.
            if (realm.where(MeasurementItem.class).contains("name", date).count() != 0) {
                RealmResults<MeasurementItem> items = realm.where(MeasurementItem.class).contains("name", date).findAllSorted("name", Sort.DESCENDING);
                for (MeasurementItem item : items) {
                    String name = item.realmGet$name();
                    if (name != null) {
                        try {
                            // The last four characters are the day's counter: a newest name ending
                            // in _0007 returns 8; names that fail to parse are skipped for the
                            // next one down.
                            int idx = Integer.parseInt(name.substring(name.length() - 4, name.length()));
                            return idx + 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With no parsable name, or no matching item, the day's count starts at 1.
                return 1;
            }
            else return 1;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 1;
        }
    }

    public String getResultUnit(int shape, int unit) {
        String[] unit_list = context.getResources().getStringArray(R.array.unit_list);

        // For shapes 1 and 5 the label is the unit's own entry, so unit must be 1 or more; shapes
        // 2 and 4 map units 3, 5, 6 to entries 6, 8, 10, and shape 3 maps them to 7, 9, 11.
        switch (shape) {
            case 1:
                return unit_list[unit-1];
            case 2:
            case 4:
                switch (unit) {
                    case 3:
                        return unit_list[6];
                    case 5:
                        return unit_list[8];
                    case 6:
                        return unit_list[10];
                }
                break;
            case 3:
                switch (unit) {
                    case 3:
                        return unit_list[7];
                    case 5:
                        return unit_list[9];
                    case 6:
                        return unit_list[11];
                }
                break;
            case 5:
                return unit_list[unit-1];
        }

        // Any other shape, or units other than 3, 5 and 6 for shapes 2 to 4, gives null.
        return null;
    }
}
