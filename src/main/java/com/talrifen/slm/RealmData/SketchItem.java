package com.talrifen.slm.RealmData;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class SketchItem extends RealmObject {
    @Index
    @PrimaryKey
    public int idx;
    public String name;
    public String img;
    public String time;
    public RealmList<DrawItem> items;
    public RealmList<DrawMeasurementItem> measurements;
    public boolean autoscale;
    public boolean isAutoscaleInf;
    public boolean isAutoscaleFtf;

    public int autoscaleIdx;
    /**
     * Both lists start empty, so callers can add to them directly. autoscaleIdx starts at -1, the
     * same as the DrawItem default.
     */
    public SketchItem() {
        autoscale = false;
        isAutoscaleInf = false;
        isAutoscaleFtf = false;
        autoscaleIdx = -1;
        items = new RealmList<>();
        measurements = new RealmList<>();
    }
}
