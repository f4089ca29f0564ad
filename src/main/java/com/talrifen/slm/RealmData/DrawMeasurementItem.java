/*
 * Holds a measurement row as display-ready text. Left, right, height and result are stored as
 * formatted strings carrying unit suffixes, alongside a time string and a drawIdx. Callers first
 * set the suffixes with setUnitString, then either pass numbers to setValues, which formats them,
 * or pass finished strings to setStringValues.
 */
package com.talrifen.slm.RealmData;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class DrawMeasurementItem extends RealmObject {
    @Index
    @PrimaryKey
    public int idx;
    public String left;
    public String right;
    public String height;
    public String result;
    public String time;

    public String resultString;
    public String unitString;
    /**
     * No initializer, so drawIdx is 0 until it is set.
     */
    public int drawIdx;

    public DrawMeasurementItem() {
    }

    /**
     * Must run before setValues, which appends these two fields; if they are still null, Java
     * string concatenation appends the text "null".
     */
    public void setUnitString(String unit, String unitResult) {
        unitString = unit;
        resultString = unitResult;
    }

    /**
     * Each number is narrowed to float and formatted to three decimals, e.g. l = 2.5 with
     * unitString "m" gives "2.500m". Left, right and height are written only when greater than
     * zero, and result only when zero or more, so a skipped value keeps whatever string the field
     * held before. Time is replaced on every call.
     */
    public void setValues(double l, double r, double h, double result, String time) {

        if (l > 0) left = getFloatString((float)l) + unitString;
        if (r > 0) right = getFloatString((float)r) + unitString;
        if (h > 0) height = getFloatString((float)h) + unitString;
        if (result >= 0) this.result = getFloatString((float)result) + resultString;
        this.time = time;
    }

    public void setStringValues(String l, String r, String h, String result, String time) {
        left = l;
        right = r;
        height = h;
        this.result = result;
        this.time = time;
    }

    /**
     * Same as the five-argument form but leaves time unchanged.
     */
    public void setStringValues(String l, String r, String h, String result) {
        left = l;
        right = r;
        height = h;
        this.result = result;
    }

    /**
     * String.format uses the default locale, so the decimal separator can be a comma on some
     * devices.
     */
    public String getFloatString(float input) {
        return String.format("%.3f", input);
    }

    public int realmGet$idx() {
        return idx;
    }

    public void realmSet$idx(int value) {
        idx = value;
    }

    public String realmGet$left() {
        return left;
    }

    public void realmSet$left(String value) {
        left = value;
    }

    public String realmGet$right() {
        return right;
    }

    public void realmSet$right(String value) {
        right = value;
    }

    public String realmGet$height() {
        return height;
    }

    public void realmSet$height(String value) {
        height = value;
    }

    public String realmGet$result() {
        return result;
    }

    public void realmSet$result(String value) {
        result = value;
    }

    public String realmGet$time() {
        return time;
    }

    public void realmSet$time(String value) {
        time = value;
    }

    public String realmGet$resultString() {
        return resultString;
    }

    public void realmSet$resultString(String value) {
        resultString = value;
    }

    public String realmGet$unitString() {
        return unitString;
    }

    public void realmSet$unitString(String value) {
        unitString = value;
    }

    public int realmGet$drawIdx() {
        return drawIdx;
    }

    public void realmSet$drawIdx(int value) {
        drawIdx = value;
    }
}
