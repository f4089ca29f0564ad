package com.talrifen.slm.RealmData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Stored shape of a sketch. display() draws it by type, where 1 is a line and 2 is a rect.
 */
public class DrawItem extends RealmObject {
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

    public int mmIdx0;
    public int mmIdx1;
    public int mmIdx2;
    public int mmIdx3;

    public boolean selected;


    public int autoscaleIdx;

    public DrawItem() {
        autoscaleIdx = -1;
        text_m = shapetext0_m = shapetext1_m = shapetext2_m = shapetext3_m = 0;
        selected = false;
        mmIdx0 = mmIdx1 = mmIdx2 = mmIdx3 = -1;
    }

    /**
     * Puts start and end on one point, so the shape has zero length until the end is moved.
     */
    public void setXY(float x, float y) {
        endX = startX = x;
        endY = startY = y;
    }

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
     * Also copies idx, so the copy equals the source under equals(). The _m values and
     * autoscaleIdx keep their current values.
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

    /**
     * Each call makes a new 5px black anti-aliased stroke paint. Any type other than 1 or 2 draws
     * nothing.
     */
    public void display(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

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
     * Only idx is compared. Two items with different geometry but the same idx are equal.
     */
    @Override
    public boolean equals(Object obj) {
        DrawItem item = (DrawItem)obj;
        return (item.idx == idx);
    }
}
