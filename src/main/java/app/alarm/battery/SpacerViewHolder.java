package app.alarm.battery;

import android.view.View;

import t3.l1_2;

/**
 * Holder for the plain spacer view that ends the alarm list.
 */
public final class SpacerViewHolder extends l1_2 {
    public SpacerViewHolder(View view) {
        super(view);
    }
}
