/*
 * Adds spacing around RecyclerView items: the first gets extra room above and below, and later
 * items alternate a side gap by position parity.
 */
package com.talrifen.slm.Util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SketchItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SketchItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.bottom = space*4;
            outRect.top = space*4;
        } else {
            outRect.bottom = space*4;
            // With space 5, position 2 gets a left gap of 10 and position 3 a right gap of 10,
            // each with 20 below.
            if (parent.getChildLayoutPosition(view) % 2 == 0)
                outRect.left = space*2;
            else
                outRect.right = space*2;
        }
    }
}
