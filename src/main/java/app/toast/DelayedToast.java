package app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast when run; AlarmHelper.showToast posts it on the main looper so toasts queue one
 * after another.
 */
public final class DelayedToast implements Runnable {
    public final Context context;
    public final String text;
    public final int length;

    public DelayedToast(Context context, String text, int length) {
        this.context = context;
        this.text = text;
        this.length = length;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, length).show();
    }
}
