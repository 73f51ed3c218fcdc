/*
 * Serves many unrelated interfaces from two ints. Mode picks which branch each method takes, and
 * value holds the number that branch uses, such as a module version, a key length in bytes, a
 * frame limit or an argument for a callback. The constructors set only these two fields, and any
 * mode without its own case falls to a method's default branch.
 */
package dynamite.loader;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.bn0;
import com.google.android.gms.internal.ads.dp;
import com.google.android.gms.internal.ads.ep;
import com.google.android.gms.internal.ads.k30;
import com.google.android.gms.internal.ads.n31;
import com.google.android.gms.internal.ads.qn0;
import com.google.android.gms.internal.ads.t31;
import com.google.android.gms.internal.ads.w9_2;
import com.google.android.gms.internal.ads.wp;
import com.google.android.gms.internal.ads.wv0;
import com.google.android.gms.internal.ads.y21;
import com.google.android.gms.internal.firebase_auth_api.i7_2;
import com.google.android.gms.internal.firebase_auth_api.o6_2;
import com.google.android.gms.internal.firebase_auth_api.o7_2;

import util.StringUtils;
import sink.ValueSink;
import trace.ListenerBase;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import java.util.Map;

public final class MultiModeAdapter implements ModuleVersionSource, b40, k30, qn0, wv0, n31, i7_2, ListenerBase {
  public int mode = 0, value = 0;

  /**
   * Any mode other than 17 sets value to 2. Mode 17, used by the no-argument constructor, leaves
   * it 0, so localVersion then returns 0.
   */
  public MultiModeAdapter(int mode) {
    this.mode = mode;
    if (mode != 17) {
      value = 2;
    }
  }

  /**
   * Mode 2 keeps alternateValue; every other mode keeps value.
   */
  public MultiModeAdapter(int value, int alternateValue, int mode) {
    this.mode = mode;
    if (mode != 2) {
      this.value = value;
    }
    else {
      this.value = alternateValue;
    }
  }

  public MultiModeAdapter(int value, int mode, Object tag) {
    this.mode = mode;
    this.value = value;
  }

  public MultiModeAdapter(int value, Object tag) {
    this.mode = 1;
    this.value = value;
  }

  /**
   * Copies only value; the mode is always 10, whatever the other object's mode.
   */
  public MultiModeAdapter(MultiModeAdapter other) {
    this.mode = 10;
    this.value = other.value;
  }

  /**
   * Both branches run the same check. Only 16 or 32 is kept as value, and any other length throws
   * before the object is returned.
   */
  public MultiModeAdapter(int keyLength, int mode) throws InvalidAlgorithmParameterException {
    this.mode = mode;
    if (mode != 14) {
      if (keyLength != 16 && keyLength != 32) {
        throw new InvalidAlgorithmParameterException(StringUtils.concat("Unsupported key length: ", keyLength));
      }
      this.value = keyLength;
      return;
    }
    if (keyLength != 16 && keyLength != 32) {
      throw new InvalidAlgorithmParameterException(StringUtils.concat("Unsupported key length: ", keyLength));
    }
    this.value = keyLength;
  }

  public MultiModeAdapter() {
    this(17);
  }

  @Override
  public final int remoteVersion(Context context, String moduleId, boolean hasModules) {
    return 0;
  }

  @Override
  public final int localVersion(Context context, String moduleId) {
    return value;
  }

  /**
   * The key's length must equal value, otherwise this throws. Mode 13 wraps the key in y21 and
   * every other mode in o6_2, and the method returns that object's a over the ciphertext and
   * associated data.
   */
  @Override
  public final byte[] a(byte[] key, byte[] ciphertext, byte[] associatedData, byte[] info) throws GeneralSecurityException {
    switch (mode) {  
      case 13: {
        int keyLength = key.length;
        if(keyLength == value) {
          y21 hpkeContext = new y21(key, false);
          return hpkeContext.a(ciphertext, associatedData);
        }
        else {
          throw new InvalidAlgorithmParameterException(StringUtils.concat("Unexpected key length: ", keyLength));
        }
      }
      default: {
        int keyLength = key.length;
        if(keyLength == value) {
          o6_2 hpkeContext = new o6_2(key, false);
          return hpkeContext.a(ciphertext, associatedData);
        }
        else {
          throw new InvalidAlgorithmParameterException(StringUtils.concat("Unexpected key length: ", keyLength));
        }
      }
    }
  }

  @Override
  public final StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
    switch (mode) {
      case 15: {
        // Keeps frames from both ends, up to the limit in total.
        StackTraceElement[] result;
        // For example, with value 10 and 25 frames, i and i4 are both 5, so frames 0-4 and 20-24
        // are kept. With value 7, i4 is 4 and i is 3. A trace no longer than value is returned as
        // the same array.
        int originalLength = stackTrace.length;
        if (originalLength > value) {
          int i = value / 2;
          int i4 = value - i;
          result = new StackTraceElement[value];
          System.arraycopy(stackTrace, 0, result, 0, i4);
          System.arraycopy(stackTrace, stackTrace.length - i, result, i4, i);
        }
        else {
          result = stackTrace;
        }
        return result;
      }
      default: {
        // Collapses cycles of repeated frames to at most the limit of repetitions.
        int maxRepetitions = value;
        Map<StackTraceElement, Integer> map = new HashMap<>();
        StackTraceElement[] buffer = new StackTraceElement[stackTrace.length];
        int trimmedLength = 0;
        int repetitions = 1;
        int next;
        // For example, with a limit of 2 and frames A B A B A B: A and B are copied; at index 2
        // the cycle A B is confirmed and copied; at index 4 it is confirmed again but dropped,
        // giving A B A B.
        for (int i = 0; i < stackTrace.length; i = next + 1) {
          StackTraceElement element = stackTrace[i];
          // The map holds the latest index at which each frame began a step. A hit suggests a
          // cycle of length i - previousIndex, confirmed only if that many following frames match
          // and fit in the array.
          Integer previousIndex = map.get(element);
          boolean repeated = false;
          if (previousIndex != null) {
            int cycleLength = i - previousIndex;
            if (i + cycleLength <= stackTrace.length) {
              repeated = true;
              for (int k = 0; k < cycleLength; k++) {
                if (!stackTrace[previousIndex + k].equals(stackTrace[i + k])) {
                  repeated = false;
                  break;
                }
              }
            }
          }
          // A confirmed cycle is copied only while repetitions is below the limit, then skipped
          // whole, and frames inside it keep their older map indices. A non-repeating frame is
          // copied alone and resets the count to 1.
          if (repeated) {
            int cycleLength = i - previousIndex;
            if (repetitions < maxRepetitions) {
              System.arraycopy(stackTrace, i, buffer, trimmedLength, cycleLength);
              trimmedLength += cycleLength;
              repetitions++;
            }
            next = i + cycleLength - 1;
          }
          else {
            buffer[trimmedLength] = stackTrace[i];
            trimmedLength++;
            next = i;
            repetitions = 1;
          }
          map.put(element, i);
        }
        StackTraceElement[] ntrace = new StackTraceElement[trimmedLength];
        System.arraycopy(buffer, 0, ntrace, 0, trimmedLength);
        // The original array is returned whenever nothing was dropped.
        return trimmedLength < stackTrace.length ? ntrace : stackTrace;
      }
    }
  }

  @Override
  public final int zza_2() {
    // Mode 2 maps value through a fixed table, for example 5 to 11, and unlisted values give 0.
    // Every other mode returns value unchanged.
    switch (mode) {
      case 2: {
        switch (value) {
          case 22: return 1073741824; 
          case 5: return 11; 
          case 42: return 16;
          case 2: return 10; 
          case 29: return 12; 
          case 23: return 15;
          default: return 0; 
        }
      }
      case 3: {
        return value;
      }
      case 13: return value;
      default: {
        return value;
      }
    }
  }

  @Override
  public final void zza(Object instance) {
    // Casts the instance according to mode and passes value to it: modes 4 and 6 go to
    // ValueSink.onValue, 5 to bn0.zzf and 7 to wp.o. An instance of the wrong type throws
    // ClassCastException.
    switch (mode) {
      case 4: {
        int message = value;
        ((ValueSink) instance).onValue(message);
        break;
      }
      case 5: {
        int deprecatedExceptionClass = value;
        ((bn0) instance).zzf(deprecatedExceptionClass);
        break;
      }
      case 6: {
        int message = value;
        ((ValueSink) instance).onValue(message);
        break;
      }
      case 7: {
        int category = value;
        ((wp) instance).o(category);
        break;
      }
      default: {
        int key = value;
        // Any other mode treats the instance as a dp proxy, writes value into a parcel from K and
        // hands that parcel to w2 with code 7.
        w9_2 proxy = (dp) (ep) instance;
        Parcel parcel = proxy.K();
        parcel.writeInt(key);
        proxy.w2(parcel, 7);
        break;
      }
    }
  }
  
  @Override
  public final Object zza_7() {
    switch (mode) {
      case 11: {
        return value;
      }
      default: {
        return value;
      }
    }
  }

  @Override
  public final byte[] zzb() throws GeneralSecurityException {
    // Value 16 or 32 selects the i or j constant, from t31 in mode 13 or from o7_2 otherwise. Any
    // other value throws.
    switch (mode) {
      case 13: {
        byte[] aeadId;
        int size = value;
        switch (size) {
          case 16: aeadId = t31.i; break;
          case 32: aeadId = t31.j; break;
          default: throw new GeneralSecurityException("Could not determine HPKE AEAD ID");
        }
        return aeadId;
      }
      default: {
        byte[] aeadId;
        int size = value;
        switch (size) {
          case 16: aeadId = o7_2.i; break;
          case 32: aeadId = o7_2.j; break;
          default: throw new GeneralSecurityException("Could not determine HPKE AEAD ID");
        }
        return aeadId;
      }
    }
  }

}
