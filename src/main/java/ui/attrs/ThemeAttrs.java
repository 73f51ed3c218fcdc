/*
 * Holds a fixed table of twelve attribute ids in one public static array. The class is abstract
 * and has no instance members, so callers read only ATTRS, and any lookup by position depends on
 * this exact order.
 */
package ui.attrs;

public abstract class ThemeAttrs {

// ==Public static final fields=================================================================================

    public static final int[] ATTRS = {
                                       16842948,
                                       16842987,
                                       16842993,
                                       2130903547,
                                       2130903548,
                                       2130903549,
                                       2130903550,
                                       2130903551,
                                       2130903710,
                                       2130904049,
                                       2130904116,
                                       2130904131
    };

} // end class ThemeAttrs
