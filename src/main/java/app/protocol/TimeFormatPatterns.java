/*
 * Holds one shared j1_2 constant made from two STRING values and an empty string.
 */
package app.protocol;

import com.google.protobuf.h3_2;
import com.google.protobuf.j1_2;

public abstract class TimeFormatPatterns {

    public final static j1_2 defaultStringType = new j1_2(h3_2.STRING, h3_2.STRING, "");
}
