/*
 * Unit tests of the meter-reading arithmetic, built with a null argument and with no Android
 * runtime. They check how many readings each shape code takes, how the readings combine into a
 * result, and how the meter's shape and unit codes map to the app's own codes.
 */
package com.talrifen.slm.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BluetoothMeasurementTest {
    private final BluetoothMeasurement measurement = new BluetoothMeasurement(null);

    @Test
    public void eachShapeTakesItsReadings() {
        assertEquals(1, measurement.setCount(1));
        assertEquals(2, measurement.setCount(2));
        assertEquals(3, measurement.setCount(3));
        // Shape code 5 takes two readings, like shape code 2.
        assertEquals(2, measurement.setCount(5));
    }

    @Test
    public void resultsFollowTheShape() {
        assertEquals(5f, measurement.getResultValue(1, 2f, 3f, 0f), 1e-6);
        assertEquals(6f, measurement.getResultValue(2, 2f, 3f, 0f), 1e-6);
        assertEquals(24f, measurement.getResultValue(3, 2f, 3f, 4f), 1e-6);
        assertEquals(3f, measurement.getResultValue(4, 2f, 3f, 0f), 1e-6);
        // For code 5 the result is √(5² − 3²) = 4. Code 4 returns the second reading, 3.
        assertEquals(4f, measurement.getResultValue(5, 5f, 3f, 0f), 1e-6);
        // A leg longer than the hypotenuse makes no triangle.
        assertTrue(Float.isNaN(measurement.getResultValue(5, 3f, 5f, 0f)));
    }

    @Test
    public void meterCodesBecomeTheAppsTypes() {
        // Meter shape codes become app codes one higher up to code 4, and an unknown code 7 gives
        // 0. Meter unit codes 0 to 5 likewise map one higher, while 12 and 13 map to 7 and 8.
        assertEquals(1, measurement.getShapeType(0));
        assertEquals(5, measurement.getShapeType(4));
        assertEquals(0, measurement.getShapeType(7));
        assertEquals(1, measurement.getUnitType(0));
        assertEquals(6, measurement.getUnitType(5));
        assertEquals(7, measurement.getUnitType(12));
        assertEquals(8, measurement.getUnitType(13));
    }
}
