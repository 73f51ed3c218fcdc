/*
 * Wraps a LocaleListBackend so one type can stand for a locale list on any API level. forLocales
 * picks the platform-backed form from Android N on and a legacy form before it, while
 * forLanguageTags builds a list from comma-separated tags. Equality, hashing, text and indexed
 * lookup all pass straight to the backend.
 */
package util.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

// ==Public methods=============================================================================================

    public final Locale getLocale(int index) {
        return this.localeList.get(index);
    }

    @Override
    public final boolean equals(Object other) {
        // Two wrappers are equal when their backends are; anything that is not a LocaleListCompat,
        // including null, is unequal.
        if(other instanceof LocaleListCompat) {
            LocaleListBackend otherLocaleList = ((LocaleListCompat)other).localeList;
            return this.localeList.equals(otherLocaleList);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }

// ==Public static methods======================================================================================

    public static LocaleListCompat forLocales(Locale... locales) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleListFactory.create(locales);
            return new LocaleListCompat(new LocaleListPlatform(localeList));
        }
        return new LocaleListCompat(new LocaleListLegacy(locales));
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        // Null or empty input returns the shared EMPTY list rather than a new one.
        if(tags == null || tags.isEmpty())
            return EMPTY;
        // The -1 limit keeps trailing empties, so "en-US,fr," yields three entries, the last
        // parsed from an empty tag.
        String[] langTagArray = tags.split(",",-1);
        Locale[] localeArray = new Locale[langTagArray.length];
        for(int i = 0;i < localeArray.length;++i)
            localeArray[i] = LocaleUtils.parseLanguageTag(langTagArray[i]);
        return forLocales(localeArray);
    }

// ==Constructor=================================================================================================

    public LocaleListCompat(LocaleListBackend localeList) {
        this.localeList = localeList;
    }

// ==EMPTY static========================================================================================

    public static final LocaleListCompat EMPTY = forLocales();

// ==Instance Fields==============================================================================================

    public final LocaleListBackend localeList;

} // end class LocaleListCompat
