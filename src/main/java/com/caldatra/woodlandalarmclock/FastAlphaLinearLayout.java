/*
 * A LinearLayout with the same alpha-rendering switch as FastAlphaConstraintLayout, based on that
 * class's device list.
 */
package com.caldatra.woodlandalarmclock;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FastAlphaLinearLayout extends LinearLayout {
    public FastAlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final boolean hasOverlappingRendering(){
        //no overlapping layer if no transparency
        return FastAlphaConstraintLayout.isAlphaRenderingProblemDevice() ?
                super.hasOverlappingRendering() : false;
    }

    @Override
    public final void setLayerType(int layerType, Paint paint){
        if(FastAlphaConstraintLayout.isAlphaRenderingProblemDevice()) {
            super.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        else {
            super.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
