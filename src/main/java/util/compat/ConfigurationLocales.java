/*
 * Returns a Configuration's LocaleList straight from Configuration.getLocales, a platform method
 * available only from API level 24.
 */
package util.compat;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationLocales {

// ==Public methods=============================================================================================

    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }


} // end class ConfigurationLocales
