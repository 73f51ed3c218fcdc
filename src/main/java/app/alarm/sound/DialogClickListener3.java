package app.alarm.sound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * type decides how object is cast: 0 AlarmToneErrorDialog, 1 nothing, 2 AtomicInteger, 3
 * Runnable, any other value a Context that opens the help page. The wrong object type throws
 * ClassCastException on click.
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final Object object;
    public final int type;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int type = this.type;
        Object object = this.object;
        switch (type) {
            default: {
                ((Context) object).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push")));
                return;
            }
            case 3: {
                ((Runnable) object).run();
                return;
            }
            case 2: {
                ((AtomicInteger) object).set(n);
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
        // Only checks that the host activity is the listener
        ((OKListener) ((AlarmToneErrorDialog) object).getActivity()).getClass();
    }

    public DialogClickListener3(Object object, int n) {
        this.type = n;
        this.object = object;
    }
}
