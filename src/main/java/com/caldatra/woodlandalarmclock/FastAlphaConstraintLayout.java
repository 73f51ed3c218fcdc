/*
 * A ConstraintLayout that, except on a fixed list of device models, reports no overlapping
 * rendering and turns every layer-type request into a hardware layer, so alpha changes draw
 * without an extra offscreen pass. FastAlphaLinearLayout uses the same model check.
 */
package com.caldatra.woodlandalarmclock;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FastAlphaConstraintLayout extends ConstraintLayout {

    public FastAlphaConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static boolean isAlphaRenderingProblemDevice() {
        // Matches Build.MODEL exactly, case included, against each listed model.
        String model = Build.MODEL;
        return "VS985 4G".equals(model)
                || "SM-J111M".equals(model)
                || "SM-G900F".equals(model)
                || "LGUS990".equals(model)
                || "LG-D855".equals(model)
                || "LG-D852".equals(model)
                || "ALE-L21".equals(model)
                // may add other device models here
                ;
    }

    @Override
    public final boolean hasOverlappingRendering(){
        //no overlapping layer if no transparency
        return isAlphaRenderingProblemDevice() ?
                super.hasOverlappingRendering() : false;
    }

    @Override
    public final void setLayerType(int layerType, Paint paint){
        if(isAlphaRenderingProblemDevice()) {
            super.setLayerType(layerType, paint);
        }
        else {
            super.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
