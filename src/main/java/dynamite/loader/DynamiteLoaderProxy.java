package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.w9_2;

import ipc.ParcelUtils;
import remote.RemoteObjectWrapper;
import wrapper.ContextWrapper;
import wrapper.RemoteHandle;

public final class DynamiteLoaderProxy extends w9_2 {

  public DynamiteLoaderProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader", 3);
  }

  /**
   * Writes the context, then the module name, then the int, and sends them with code 2.
   */
  public final RemoteHandle loadModuleBasic(ContextWrapper contextWrapper, String moduleName, int value) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    parcel.writeInt(value);
    return RemoteObjectWrapper.readHandle(I(parcel, 2));
  }

  /**
   * Uses the same layout as loadModuleBasic plus a second context written last, and sends it with
   * code 8.
   */
  public final RemoteHandle loadModuleWithFallback(ContextWrapper contextWrapper, String moduleName, int value, ContextWrapper contextWrapper2) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    parcel.writeInt(value);
    ParcelUtils.writeInterface(parcel, contextWrapper2);
    return RemoteObjectWrapper.readHandle(I(parcel, 8));
  }

  /**
   * Uses the same layout as loadModuleBasic; only the code, 4, differs.
   */
  public final RemoteHandle loadModuleLocal(ContextWrapper contextWrapper, String moduleName, int value) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    parcel.writeInt(value);
    return RemoteObjectWrapper.readHandle(I(parcel, 4));
  }

  public final RemoteHandle loadModuleRemote(ContextWrapper contextWrapper, String moduleName, boolean flag, long extra) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    // The flag goes out as an int, 1 or 0, followed by the long, and is sent with code 7.
    parcel.writeInt(flag ? 1 : 0);
    parcel.writeLong(extra);
    return RemoteObjectWrapper.readHandle(I(parcel, 7));
  }
}
