/*
 * Tests whether two locales count as the same for matching, and parses language tags through
 * Locale.forLanguageTag.
 */
package util.compat;

import java.util.Locale;

import localeutil.LocaleScripts;

public abstract class LocaleUtils {

// ==Public static methods======================================================================================

    public static boolean isSameLocale(Locale a,Locale b) {
        if(a.equals(b))
            return true;
        if(!a.getLanguage().equals(b.getLanguage()))
            return false;
        boolean pseudoA = false;
        for(Locale pseudoLocale : PSEUDO_LOCALES)
            if(pseudoLocale.equals(a)) {
                pseudoA = true;
                break;
            }
        // The pseudo-locales en-XA and ar-XB only match themselves, which the equals check above
        // catches.
        if(pseudoA)
            return false;
        boolean pseudoB = false;
        for(Locale pseudoLocale : PSEUDO_LOCALES)
            if(pseudoLocale.equals(b)) {
                pseudoB = true;
                break;
            }
        if(pseudoB)
            return false;
        String scriptA = LocaleScripts.getScript(a);
        // The test is one-sided. If getScript gives an empty script for both, a = en matches b =
        // en-GB, yet a = en-GB with b = en does not, because only a's country is checked for
        // emptiness.
        if(scriptA.isEmpty()) {
            String countryA = a.getCountry();
            return countryA.isEmpty() || countryA.equals(b.getCountry());
        }
        return scriptA.equals(LocaleScripts.getScript(b));
    }

    public static Locale parseLanguageTag(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }


// ==Static Fields===============================================================================================

    public static final Locale[] PSEUDO_LOCALES = new Locale[]{new Locale("en","XA"),new Locale("ar","XB")};


} // end class LocaleUtils
