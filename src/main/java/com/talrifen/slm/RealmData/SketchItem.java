/*
 * A saved sketch made of a name, an image string and a time string, together with the DrawItem
 * shapes and DrawMeasurementItem rows that belong to it and its autoscale settings. Shapes and
 * measurements are held as RealmLists, so each entry is stored as a link to its own Realm object,
 * keyed by that object's idx.
 */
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

    /**
     * Defaults to -1, the same starting value DrawItem gives its field of this name.
     */
    public int autoscaleIdx;
    public SketchItem() {
        autoscale = false;
        isAutoscaleInf = false;
        isAutoscaleFtf = false;
        autoscaleIdx = -1;
        // Both lists are created empty and unmanaged, so a fresh sketch never has a null list and
        // shapes or measurements can be added to it before it is saved.
        items = new RealmList<>();
        measurements = new RealmList<>();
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

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        name = value;
    }

    public String realmGet$img() {
        return img;
    }

    public void realmSet$img(String value) {
        img = value;
    }

    public String realmGet$time() {
        return time;
    }

    public void realmSet$time(String value) {
        time = value;
    }

    public RealmList<DrawItem> realmGet$items() {
        return items;
    }

    public void realmSet$items(RealmList<DrawItem> value) {
        items = value;
    }

    public RealmList<DrawMeasurementItem> realmGet$measurements() {
        return measurements;
    }

    public void realmSet$measurements(RealmList<DrawMeasurementItem> value) {
        measurements = value;
    }

    public boolean realmGet$autoscale() {
        return autoscale;
    }

    public void realmSet$autoscale(boolean value) {
        autoscale = value;
    }

    public int realmGet$autoscaleIdx() {
        return autoscaleIdx;
    }

    public void realmSet$autoscaleIdx(int value) {
        autoscaleIdx = value;
    }
}
