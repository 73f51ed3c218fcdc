package app.bridge;

import com.google.android.gms.internal.ads.ei1;
import com.google.android.gms.internal.ads.ej0;
import com.google.android.gms.internal.ads.fi1;

/**
 * Holds a key, a timestamp and a value; dispatching passes the key to the listener.
 */
public final class TimedValue implements ej0 {
    public Object value;
    public int key;
    public long timestamp;

    public TimedValue(int tag, long timestamp, ei1 data) {
        this.value = data;
        this.key = tag;
        this.timestamp = timestamp;
    }

    @Override
    public final void zza(Object packaged) {
        int key = this.key;
        ((fi1) packaged).zzh(key);
    }

    /**
     * Leaves value null and key and timestamp at zero.
     */
    public TimedValue() {}
}
