/*
 * Creates DrawMeasurementItem records in a Realm, each inside a transaction that also chooses its
 * idx. The three addMeasurementItem overloads differ only in how their Fill sets the record's
 * fields, and each returns the managed record. editMeasurementItem finds a record by idx and
 * replaces its result text.
 */
package com.talrifen.slm.Util;

import android.content.Context;

import com.talrifen.slm.RealmData.DrawMeasurementItem;
import com.talrifen.slm.RealmData.MeasurementItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a sketch's measurement records. Each new record gets the next idx; the caller adds it to
 * the sketch. drawIdx tells which value is drawn: 0 left, 1 right, 2 depth, 3 the result, which
 * is also how a text box's text is kept.
 */
public class DrawMeasurements {
    Context context;

    public DrawMeasurements(Context context) {
        this.context = context;
    }

    /** From a stored measurement: its unit texts, then its values. */
    public DrawMeasurementItem addMeasurementItem(final MeasurementItem item, final int drawIdx) {
        return create(new Fill() {
            @Override
            public void fill(DrawMeasurementItem record) {
                // Null unit texts become empty strings, so this overload never stores null there.
                record.setUnitString(text(item.realmGet$unitString()), text(item.realmGet$resultString()));
                record.setValues(item.realmGet$left(), item.realmGet$right(), item.realmGet$height(),
                        item.realmGet$result(), item.realmGet$time());
                record.realmSet$drawIdx(drawIdx);
            }
        });
    }

    /** From the measure panel's texts. */
    public DrawMeasurementItem addMeasurementItem(final String left, final String right, final String depth,
                                                  final String total, final String time, final int drawIdx) {
        return create(new Fill() {
            @Override
            public void fill(DrawMeasurementItem record) {
                record.setStringValues(left, right, depth, total, time);
                record.realmSet$drawIdx(drawIdx);
            }
        });
    }

    /** For a text box: the text is the result. */
    public DrawMeasurementItem addMeasurementItem(final String text) {
        return create(new Fill() {
            @Override
            public void fill(DrawMeasurementItem record) {
                // Left, right and depth stay null, and the time is taken at creation instead of
                // being passed in.
                record.setStringValues(null, null, null, text, now());
                record.realmSet$drawIdx(3);
            }
        });
    }

    public void editMeasurementItem(int idx, final String text) {
        Realm realm = getRealm();
        // If no record has this idx, nothing changes; create gives each record its own idx.
        final DrawMeasurementItem record = realm.where(DrawMeasurementItem.class).equalTo("idx", idx).findFirst();
        if (record == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the result text changes; drawIdx and the other values stay as they are.
                record.realmSet$result(text);
            }
        });
    }

    /**
     * Lets the overloads share create's transaction and idx logic.
     */
    private interface Fill {
        void fill(DrawMeasurementItem record);
    }

    private DrawMeasurementItem create(final Fill fill) {
        // A one-element array carries the record out of the anonymous transaction, since the local
        // it writes to must be final.
        final DrawMeasurementItem[] record = new DrawMeasurementItem[1];
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Reading the maximum and creating the record inside one transaction keeps two
                // creations from taking the same idx. max is null on an empty table, so the first
                // record gets 0; with idx 0 to 4 stored, the next gets 5.
                Number max = realm.where(DrawMeasurementItem.class).max("idx");
                // createObject with a value sets that value as the primary key.
                record[0] = realm.createObject(DrawMeasurementItem.class, max == null ? 0 : max.intValue() + 1);
                fill.fill(record[0]);
            }
        });
        return record[0];
    }

    private Realm getRealm() {
        // The same configuration the sketch screens build, so both open the same Realm file.
        return Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        // The fixed pattern and locale give minute precision in the device's time zone, whatever
        // the user's language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA).format(new Date());
    }
}
