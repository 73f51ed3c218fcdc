package app.alarm;

import android.content.DialogInterface;

/**
 * kind selects the action. 0 and 1 leave the dialog alone. 2 and 3
 * dismiss it. Any other value cancels it, which also fires the dialog's cancel listener.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.cancel();
                return;
            }
        }
    }

    public DialogClickListener(int kind) {
        this.kind = kind;
    }
}
