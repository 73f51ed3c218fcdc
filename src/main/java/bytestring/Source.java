/*
 * Declares a producer that reads up to byteCount bytes into a Buffer2, with a Timeout.
 */
package bytestring;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
