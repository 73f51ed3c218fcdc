/*
 * Holds the standard Base64 alphabet as UTF-8 bytes, built once in a static initializer when the
 * class loads.
 */
package bytestring;

import encoding.ByteStrings;

public abstract class Base64 {
    public static final byte[] alphabet;

    static {
        alphabet = ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteStrings.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }

}
