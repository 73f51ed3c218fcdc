/*
 * Parcelable pair of strings, first and second, written as fields 1 and 2 between the o8_2 J0 and
 * U0 calls, with the position J0 returns passed on to U0; its CREATOR comes from ParcelCreator(8).
 */
package app.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.o8_2;

import creators.ParcelCreator;

import parcelable.ParcelableBase;

public final class TokenPair extends ParcelableBase {

    public static final Parcelable.Creator<TokenPair> CREATOR = new ParcelCreator(8);
    public final String first;

    public final String second;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = o8_2.J0(parcel, 20293);
        o8_2.C0(parcel, 1, this.first);
        o8_2.C0(parcel, 2, this.second);
        o8_2.U0(parcel, headerStart);
    }

    public TokenPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
