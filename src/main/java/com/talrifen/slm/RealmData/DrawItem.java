/*
 * A drawable shape kept as a Realm object. It is a line or rectangle defined by a start and an end
 * point, with one general text, four per-side texts each paired with a double, four int indexes
 * and a selection flag. Callers set the geometry through either setXY overload, transfer settings
 * between items with copy, and render with display onto an Android Canvas. Identity rests on the
 * primary key idx, which is the only thing equals compares. The realmGet$/realmSet$ pairs
 * implement the Realm proxy interface over the public fields.
 */
package com.talrifen.slm.RealmData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import io.realm.DrawItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class DrawItem extends RealmObject implements DrawItemRealmProxyInterface {
    public int type; //1:line, 2:rect
    @Index
    @PrimaryKey
    public int idx;

    public String text;
    public double text_m;
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public String shapetext0;
    public String shapetext1;
    public String shapetext2;
    public String shapetext3;
    public double shapetext0_m;
    public double shapetext1_m;
    public double shapetext2_m;
    public double shapetext3_m;

    /**
     * The four mmIdx fields start at -1 from the constructor and are normally set together through
     * setMmIdx.
     */
    public int mmIdx0;
    public int mmIdx1;
    public int mmIdx2;
    public int mmIdx3;

    public boolean selected;


    /**
     * Starts at -1 in the constructor, the same default SketchItem gives its own autoscaleIdx.
     */
    public int autoscaleIdx;

    /**
     * Only the non-zero defaults are set here. Type, idx, coordinates and texts keep Java's zero
     * or null defaults, so a fresh item has type 0 and display draws nothing until a type is
     * assigned.
     */
    public DrawItem() {
        autoscaleIdx = -1;
        text_m = shapetext0_m = shapetext1_m = shapetext2_m = shapetext3_m = 0;
        selected = false;
        mmIdx0 = mmIdx1 = mmIdx2 = mmIdx3 = -1;
    }

    /**
     * Collapses the shape to one point by giving start and end the same coordinates. For example,
     * setXY(10, 20) leaves a zero-length shape from (10, 20) to (10, 20) until the end point is
     * moved.
     */
    public void setXY(float x, float y) {
        endX = startX = x;
        endY = startY = y;
    }

    /**
     * Sets both corners at once with no ordering enforced, so the end point may lie left of or
     * above the start point.
     */
    public void setXY(float x1, float y1, float x2, float y2) {
        startX = x1;
        startY = y1;
        endX = x2;
        endY = y2;
    }

    public void setMmIdx(int idx0, int idx1, int idx2, int idx3) {
        mmIdx0 = idx0;
        mmIdx1 = idx1;
        mmIdx2 = idx2;
        mmIdx3 = idx3;
    }

    /**
     * Overwrites this item's type, texts, selection, coordinates, idx and the four mmIdx values
     * with those of item. The double fields and autoscaleIdx are not touched and keep this item's
     * values. Because idx is taken over too, the two items compare equal afterwards.
     */
    public void copy(DrawItem item) {
        selected = item.selected;
        type = item.type;
        text = item.text;
        shapetext0 = item.shapetext0;
        shapetext1 = item.shapetext1;
        shapetext2 = item.shapetext2;
        shapetext3 = item.shapetext3;
        startX = item.startX;
        startY = item.startY;
        endX = item.endX;
        endY = item.endY;
        idx = item.idx;

        mmIdx0 = item.mmIdx0;
        mmIdx1 = item.mmIdx1;
        mmIdx2 = item.mmIdx2;
        mmIdx3 = item.mmIdx3;
    }

    public void display(Canvas canvas) {
        // A new Paint is built on every call: black, anti-aliased, a 5-unit stroke and outline
        // style only, so rectangles are drawn unfilled.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        // Only types 1 and 2 produce output; any other value, including the default 0, falls
        // through to default and draws nothing. The selected flag has no effect on how the shape
        // is drawn.
        switch (type) {
            case 1: {
                // line shape
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
            break;
            case 2: {
                // rect
                canvas.drawRect(startX, startY, endX, endY, paint);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Compares by idx alone, so list lookups such as contains or indexOf find an item by its key
     * regardless of its geometry or texts.
     */
    @Override
    public boolean equals(Object obj) {
        DrawItem item = (DrawItem)obj;
        return (item.idx == idx);
    }

    /**
     * Plain field accessors; on an unmanaged instance each pair just reads or writes the matching
     * public field.
     */
    public int realmGet$type() {
        return type;
    }

    public void realmSet$type(int value) {
        type = value;
    }

    public int realmGet$idx() {
        return idx;
    }

    public void realmSet$idx(int value) {
        idx = value;
    }

    public String realmGet$text() {
        return text;
    }

    public void realmSet$text(String value) {
        text = value;
    }

    public double realmGet$text_m() {
        return text_m;
    }

    public void realmSet$text_m(double value) {
        text_m = value;
    }

    public float realmGet$startX() {
        return startX;
    }

    public void realmSet$startX(float value) {
        startX = value;
    }

    public float realmGet$startY() {
        return startY;
    }

    public void realmSet$startY(float value) {
        startY = value;
    }

    public float realmGet$endX() {
        return endX;
    }

    public void realmSet$endX(float value) {
        endX = value;
    }

    public float realmGet$endY() {
        return endY;
    }

    public void realmSet$endY(float value) {
        endY = value;
    }

    public String realmGet$shapetext0() {
        return shapetext0;
    }

    public void realmSet$shapetext0(String value) {
        shapetext0 = value;
    }

    public String realmGet$shapetext1() {
        return shapetext1;
    }

    public void realmSet$shapetext1(String value) {
        shapetext1 = value;
    }

    public String realmGet$shapetext2() {
        return shapetext2;
    }

    public void realmSet$shapetext2(String value) {
        shapetext2 = value;
    }

    public String realmGet$shapetext3() {
        return shapetext3;
    }

    public void realmSet$shapetext3(String value) {
        shapetext3 = value;
    }

    public double realmGet$shapetext0_m() {
        return shapetext0_m;
    }

    public void realmSet$shapetext0_m(double value) {
        shapetext0_m = value;
    }

    public double realmGet$shapetext1_m() {
        return shapetext1_m;
    }

    public void realmSet$shapetext1_m(double value) {
        shapetext1_m = value;
    }

    public double realmGet$shapetext2_m() {
        return shapetext2_m;
    }

    public void realmSet$shapetext2_m(double value) {
        shapetext2_m = value;
    }

    public double realmGet$shapetext3_m() {
        return shapetext3_m;
    }

    public void realmSet$shapetext3_m(double value) {
        shapetext3_m = value;
    }

    public int realmGet$mmIdx0() {
        return mmIdx0;
    }

    public void realmSet$mmIdx0(int value) {
        mmIdx0 = value;
    }

    public int realmGet$mmIdx1() {
        return mmIdx1;
    }

    public void realmSet$mmIdx1(int value) {
        mmIdx1 = value;
    }

    public int realmGet$mmIdx2() {
        return mmIdx2;
    }

    public void realmSet$mmIdx2(int value) {
        mmIdx2 = value;
    }

    public int realmGet$mmIdx3() {
        return mmIdx3;
    }

    public void realmSet$mmIdx3(int value) {
        mmIdx3 = value;
    }

    public boolean realmGet$selected() {
        return selected;
    }

    public void realmSet$selected(boolean value) {
        selected = value;
    }

    public int realmGet$autoscaleIdx() {
        return autoscaleIdx;
    }

    public void realmSet$autoscaleIdx(int value) {
        autoscaleIdx = value;
    }
}
