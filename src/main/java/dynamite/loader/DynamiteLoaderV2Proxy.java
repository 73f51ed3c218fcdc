package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.w9_2;

import ipc.ParcelUtils;
import remote.RemoteObjectWrapper;
import wrapper.ContextWrapper;
import wrapper.RemoteHandle;

public final class DynamiteLoaderV2Proxy extends w9_2 {

  public DynamiteLoaderV2Proxy(IBinder iBinder) {
    // The descriptor must match the remote V2 interface name exactly.
    super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 3);
  }

  public final RemoteHandle loadModuleV2(ContextWrapper contextWrapper, String moduleName, int value, ContextWrapper contextWrapper2) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    parcel.writeInt(value);
    ParcelUtils.writeInterface(parcel, contextWrapper2);
    return RemoteObjectWrapper.readHandle(I(parcel, 2));
  }

  /**
   * Same argument layout as loadModuleV2; only the number passed with the parcel differs, 3
   * instead of 2.
   */
  public final RemoteHandle loadModuleV2Fallback(ContextWrapper contextWrapper, String moduleName, int value, ContextWrapper contextWrapper2) throws RemoteException {
    Parcel parcel = K();
    ParcelUtils.writeInterface(parcel, contextWrapper);
    parcel.writeString(moduleName);
    parcel.writeInt(value);
    ParcelUtils.writeInterface(parcel, contextWrapper2);
    return RemoteObjectWrapper.readHandle(I(parcel, 3));
  }
}
