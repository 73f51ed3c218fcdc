/*
 * Implements LocaleListBackend over an android.os.LocaleList, answering every query by delegating
 * to the wrapped list.
 */
package util.compat;

import android.os.LocaleList;

import com.google.android.material.datepicker.d_2;

import java.util.Locale;

public final class LocaleListPlatform implements LocaleListBackend {

// ==Public methods=============================================================================================

    @Override
    public final String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public final Object getLocaleList() {
        // Returns the wrapped list itself, which the equals method on the other side reads.
        return this.localeList;
    }

    @Override
    public final boolean equals(Object o) {
        // The argument is cast to LocaleListBackend, so null or an object of another type throws
        // instead of returning false; the raw lists of both sides are then compared.
        Object platformLocaleList = ((LocaleListBackend)o).getLocaleList();
        return d_2.A(platformLocaleList,this.localeList);
    }

    @Override
    public final Locale get(int index) {
        return this.localeList.get(index);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public final int size() {
        return this.localeList.size();
    }
    @Override
    public final String toString() {
        return this.localeList.toString();
    }

// ==Constructor=================================================================================================

    public LocaleListPlatform(Object localeList) {
        // The constructor takes an Object and casts it, so any non-null value other than a
        // LocaleList throws ClassCastException here.
        this.localeList = (LocaleList)localeList;
    }

// ==Public Instance Fields======================================================================================

    public final LocaleList localeList;

} // end class LocaleListPlatform
