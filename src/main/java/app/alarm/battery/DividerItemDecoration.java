/*
 * Draws the theme's listDivider drawable beside each RecyclerView item. getItemOffsets reserves
 * room for the line and onDraw paints it into that room. mOrientation is set to 1 by the
 * constructor and changed nowhere in the class; 1 puts a line below each item, and any other value
 * puts one to the right. If the theme has no such drawable, nothing is reserved or drawn.
 */
package app.alarm.battery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws the theme's list divider between RecyclerView items. */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{
        android.R.attr.listDivider
    };
    public final Drawable mDivider;
    /**
     * Reused for every child in onDraw so that no Rect is allocated per item per frame.
     */
    public final Rect mBounds;
    public int mOrientation;

    public DividerItemDecoration(Context context) {

        mBounds = new Rect();
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        if (mDivider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray must be recycled once the drawable has been read from it.
        styledAttributes.recycle();
        mOrientation = 1;// vertical list
    }

    /** Sets the space reserved for the divider of a child view.
    * @param rect Rect
    * @param view View
    */
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mDivider == null) {
            rect.set(0, 0, 0, 0);

            return;
        }

        if (mOrientation == 1) {// vertical list
            // The gap equals the divider's intrinsic size; for example, a 2 px tall drawable adds
            // 2 px under each item, and onDraw paints exactly there.
            rect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /** Draws the dividers.
    *
    * @param canvas Canvas
    * @param parent RecyclerView
    */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        if (parent.getLayoutManager() == null || mDivider == null) {

            return;
        }

        if (mOrientation == 1) {// vertical list
            canvas.save();
            final int left;
            final int right;
            // With clipToPadding on, lines are confined to the area inside the padding, so they
            // don't draw over it while items scroll beneath.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }
            final int childCount = parent.getChildCount();

            // Stops one short of the last child, so no line is drawn under the final visible item;
            // the horizontal loop below has no such limit.
            for (int i = 0; i < childCount - 1; i++) {

                final View child = parent.getChildAt(i);

                parent.getDecoratedBoundsWithMargins(child, mBounds);

                // Adding the translation keeps the line attached to an item that is animating or
                // being dragged. For example, a decorated bottom of 300 and a 2 px drawable give a
                // line from 298 to 300.
                final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            // Restoring removes the clip so later drawing on the same canvas is unaffected.
            canvas.restore();
        } else {
            canvas.save();
            final int top;
            final int bottom;
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                final int right = mBounds.right + Math.round(child.getTranslationX());
                final int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            canvas.restore();
        }
    }
}
