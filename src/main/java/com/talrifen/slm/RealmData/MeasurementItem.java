package com.talrifen.slm.RealmData;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Keeps raw doubles, while DrawMeasurementItem stores formatted text with the unit appended.
 */
public class MeasurementItem extends RealmObject {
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

    public MeasurementItem() {
        shapeType = 0;
        left = right = height = result = 0;
    }
}
