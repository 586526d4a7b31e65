/*
 * Reads the device advertising id over Binder. getGoogleAdId binds to the identifier service,
 * AdIdConnection hands the binder from the connection callback to the waiting caller through a
 * one-slot queue, and AdIdServiceProxy performs one raw transaction to read the id string. The
 * caller blocks until the service connects, so it must run off the main thread.
 */
package ads.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import strings.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queries the Google Advertising Id by binding to the identifier service.
 * On the main thread it returns without querying.
 */
public final class AdvertisingIdFetcher {
  public static String getGoogleAdId(Context context) throws Exception {
    // Connection callbacks are delivered on the main thread, so blocking here would wait forever
    // for a binder that can never arrive.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      return StringDecoder.decode(new byte[]{}, "");
    }
    // Throws if the package is not installed, ending the call before any bind.
    context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, ""), 0);
    AdIdConnection connection = new AdIdConnection();
    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
    intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
    // When bindService returns false no connection is made and the result is an empty string.
    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      try {
        AdIdServiceProxy binder = new AdIdServiceProxy(connection.getBinder());
        return binder.getId();
      } finally {
        // Unbinding in finally releases the connection whether the transaction succeeds or throws.
        context.unbindService(connection);
      }
    }
    return "";
  }

  private static final class AdIdServiceProxy implements IInterface {
    private IBinder binder;

    AdIdServiceProxy(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
      return binder;
    }

    public final String getId() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      String id;
      try {
        data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        // Rethrows any exception the service wrote into the reply before the id is read.
        reply.readException();
        id = reply.readString();
      } finally {
        // Both parcels come from the pool and must be recycled even when transact throws.
        reply.recycle();
        data.recycle();
      }
      return id;
    }
  }

  private static final class AdIdConnection implements ServiceConnection {
    /**
     * Capacity one: it holds the single binder from onServiceConnected until getBinder takes it.
     */
    private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
    boolean retrieved = false;

    private AdIdConnection() {
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
      try {
        this.queue.put(service);
      } catch (InterruptedException e) {
      }
    }

    public final void onServiceDisconnected(ComponentName name) {
    }

    /**
     * One-shot: a second call throws IllegalStateException, while the first blocks until
     * onServiceConnected supplies the binder.
     */
    final IBinder getBinder() throws InterruptedException {
      if (this.retrieved) {
        throw new IllegalStateException();
      } else {
        this.retrieved = true;
        return this.queue.take();
      }
    }
  }
}
