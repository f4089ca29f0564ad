/*
 * Robolectric tests of saving measurements to the Realm store and of the unit strings attached to
 * them. Each saved item gets the next idx, starting from 0, and a name made of "M", today's date
 * and that index plus one, padded to four digits. The tests read the store back through a fresh
 * default configuration to check what was kept.
 */
package com.talrifen.slm.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talrifen.slm.RealmData.MeasurementItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void openStore() {
        // As MainActivity does first; each test has its own files folder and so its own store.
        Realm.init(context);
    }

    @Test
    public void savedMeasurementsGetTheNextKeyAndName() {
        Measurements measurements = new Measurements(context);
        // A yyyyMMdd pattern yields digits only, so the locale does not change the text.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

        MeasurementItem first = measurements.addMeasurementItem(2f, 3f, 0f, 6f, 2, 3);
        // The second save gets idx 1, and its name ends in _0002.
        MeasurementItem second = measurements.saveMeasurement(1.25f, 1, 5);

        // A default configuration opens the same store the saves used.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        MeasurementItem stored = realm.where(MeasurementItem.class).equalTo("idx", 1).findFirst();
        assertEquals(second, stored);
        assertEquals(0, first.realmGet$idx());
        assertEquals("M" + today + "_0001", first.realmGet$name());
        assertEquals("M" + today + "_0002", stored.realmGet$name());
        // Unit 3 gives "m", and the area result gives "m²"; unit 5 gives "ft".
        assertEquals("m", first.realmGet$unitString());
        assertEquals("m²", first.realmGet$resultString());
        assertEquals("ft", stored.realmGet$unitString());
        assertEquals(1.25, stored.realmGet$result(), 1e-6);
        // Both names contain today's date, so the count is 2.
        assertEquals(2, realm.where(MeasurementItem.class).contains("name", today).count());
    }

    @Test
    public void resultUnitsFollowTheShape() {
        Measurements measurements = new Measurements(context);
        assertEquals("ft³", measurements.getResultUnit(3, 5));
        assertEquals("yd²", measurements.getResultUnit(4, 6));
        assertEquals("cm", measurements.getResultUnit(5, 2));
        // Shape 2 with unit 1 has no result unit and returns null.
        assertNull(measurements.getResultUnit(2, 1));
    }
}
