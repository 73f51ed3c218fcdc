/*
 * Parcelable carrying a name string and an int code, written as fields 1 and 2 between the o8_2 J0
 * and U0 calls, with the value from J0 passed to U0; its CREATOR comes from ParcelCreator(9).
 */
package app.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.o8_2;

import creators.ParcelCreator;

import parcelable.ParcelableBase;

public final class ProviderTag extends ParcelableBase {

    public static final Parcelable.Creator<ProviderTag> CREATOR = new ParcelCreator(9);
    public final String name;
    public final int code;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = o8_2.J0(parcel, 20293);
        o8_2.C0(parcel, 1, this.name);
        o8_2.y0(parcel, 2, this.code);
        o8_2.U0(parcel, headerStart);
    }

    public ProviderTag(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
