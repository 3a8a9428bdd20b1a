/*
 * Draws a divider under RecyclerView rows. getItemOffsets reserves grosor pixels below each row
 * that hasLine accepts, and onDraw paints a rectangle in the divider colour into that gap for each
 * attached child. Both ask hasLine, so the reserved space and the drawn line always match. With
 * withHeader set, the row at adapter position 0 gets neither.
 */
package com.pelvotro.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line between the rows of a RecyclerView; with a header, none under the first row.
 */
public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int grosor;
    private final boolean withHeader;

    public LineDividerItemDecoration(Context context) {
        this(context, false);
    }

    public LineDividerItemDecoration(Context context, Boolean withHeader) {
        this.withHeader = withHeader;
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        // The line is one density-independent pixel rounded to whole pixels and never less than 1:
        // density 0.75 gives 1, and 2.625 gives 3.
        grosor = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    private boolean hasLine(View view, RecyclerView parent) {
        return !(withHeader && parent.getChildAdapterPosition(view) == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? grosor : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // The rectangle runs across the parent's width inside its left and right padding,
                // from the child's bottom down by grosor, which fills the gap getItemOffsets left
                // there.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + grosor, paint);
            }
        }
    }
}
