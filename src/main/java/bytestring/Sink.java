/*
 * Declares a destination that takes bytes from a Buffer2, with flush, close and a Timeout.
 */
package bytestring;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write(Buffer2 buffer, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
