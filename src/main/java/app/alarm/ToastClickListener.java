/*
 * On click, shows a short toast with the messageId string, resolved through the stored button's
 * context but shown with the clicked view's context.
 */
package app.alarm;

import android.view.View;

import com.caldatra.woodlandalarmclock.BrightButton;
import android.widget.Toast;

public final class ToastClickListener implements View.OnClickListener {
    public final BrightButton button;
    public final int messageId;

    public ToastClickListener(BrightButton button, int messageId) {
        this.button = button;
        this.messageId = messageId;
    }

    public void onClick(View view) {
        View owner = button;
        AlarmHelper.showToast(view.getContext(), owner.getContext().getString(messageId), Toast.LENGTH_SHORT);
    }
}
