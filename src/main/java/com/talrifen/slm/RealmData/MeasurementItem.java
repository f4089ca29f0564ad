/*
 * Stores a measurement as raw numbers rather than text. Left, right, height and result are
 * doubles, kept alongside a name, a time string, a shape type, a unit type, and the unit and
 * result suffix strings. The fields hold the same four quantities that DrawMeasurementItem keeps
 * as formatted text. The class adds no logic beyond its constructor defaults and the Realm proxy
 * accessors.
 */
package com.talrifen.slm.RealmData;

import io.realm.MeasurementItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class MeasurementItem extends RealmObject implements MeasurementItemRealmProxyInterface {
    /**
     * Primary key, so Realm keeps it unique among stored MeasurementItem objects.
     */
    @Index
    @PrimaryKey
    public int idx;
    public String time;
    public int shapeType;
    public String name;
    public String unitString;
    public String resultString;
    public int unitType;
    public double left;
    public double right;
    public double height;
    public double result;

    /**
     * The explicit zeros match Java's defaults; the strings stay null and unitType stays 0 until
     * the caller sets them.
     */
    public MeasurementItem() {
        shapeType = 0;
        left = right = height = result = 0;
    }

    /**
     * Plain field accessors; on an unmanaged instance each pair just reads or writes the matching
     * public field.
     */
    public int realmGet$idx() {
        return idx;
    }

    public void realmSet$idx(int value) {
        idx = value;
    }

    public String realmGet$time() {
        return time;
    }

    public void realmSet$time(String value) {
        time = value;
    }

    public int realmGet$shapeType() {
        return shapeType;
    }

    public void realmSet$shapeType(int value) {
        shapeType = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        name = value;
    }

    public String realmGet$unitString() {
        return unitString;
    }

    public void realmSet$unitString(String value) {
        unitString = value;
    }

    public String realmGet$resultString() {
        return resultString;
    }

    public void realmSet$resultString(String value) {
        resultString = value;
    }

    public int realmGet$unitType() {
        return unitType;
    }

    public void realmSet$unitType(int value) {
        unitType = value;
    }

    public double realmGet$left() {
        return left;
    }

    public void realmSet$left(double value) {
        left = value;
    }

    public double realmGet$right() {
        return right;
    }

    public void realmSet$right(double value) {
        right = value;
    }

    public double realmGet$height() {
        return height;
    }

    public void realmSet$height(double value) {
        height = value;
    }

    public double realmGet$result() {
        return result;
    }

    public void realmSet$result(double value) {
        result = value;
    }
}
