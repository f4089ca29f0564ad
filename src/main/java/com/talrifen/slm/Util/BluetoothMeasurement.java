package com.talrifen.slm.Util;

import android.content.Context;

/**
 * Turns the meter's codes into the app's: shape types 1 to 5 (line, rectangle, cube, triangle,
 * Pythagoras) and unit types 1 to 8 (mm, cm, m, in, ft, yd, inch with fraction, feet-inch with
 * fraction), and computes a shape's result.
 */
public class BluetoothMeasurement {
    Context context;

    public BluetoothMeasurement(Context context) {
        this.context = context;
    }

    /**
     * The meter's Fig codes 0 to 4 name the shapes in the app's order; anything else gives 0.
     */
    public int getShapeType(int fig) {
        return fig >= 0 && fig <= 4 ? fig + 1 : 0;
    }

    /**
     * Takes the unit index as the callers remap it: 0 to 5 in unit_list order, and from firmware
     * v3 12 for inches and 13 for feet-inches, both with fractions.
     */
    public int getUnitType(int unit) {
        switch (unit) {
            case 12:
                return 7;
            case 13:
                return 8;
            default:
                return unit + 1;
        }
    }

    /**
     * How many readings a shape takes: one for a line, three for a cube, two for the others.
     */
    public int setCount(int shape) {
        switch (shape) {
            case 1:
                return 1;
            case 3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * The line's length (a reading on either side, or both added), the rectangle's area, the
     * cube's volume, the triangle's area, and for Pythagoras the leg missing from the hypotenuse
     * (left) and a leg (right), NaN when they make no triangle.
     */
    public float getResultValue(int shape, float left, float right, float height) {
        switch (shape) {
            case 1:
                return left + right;
            case 2:
                return left * right;
            case 3:
                return left * right * height;
            case 4:
                return left * right / 2;
            case 5:
                return (float) Math.sqrt(left * left - right * right);
            default:
                return 0;
        }
    }
}
