/*
 * Dialog button handler: mode 0 just lets the dialog close, and any other mode opens a fixed
 * support web page through ACTION_VIEW.
 */
package app.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SupportUsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AlarmMenuClickListener owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                return;
            default:
                Intent sponsorIntent = new Intent(Intent.ACTION_VIEW);
                sponsorIntent.setData(Uri.parse("https://www.app-maker.example/supportus.html"));
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the view intent.
                owner.activity.startActivity(sponsorIntent);
        }
    }

    public SupportUsDialogListener(final AlarmMenuClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
