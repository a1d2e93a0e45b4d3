/*
 * Receives binder calls for the post-message service and hands each decoded call to an interface
 * obtained from a binder read out of the same parcel. The constructor registers this object under
 * the service descriptor, and onTransact unpacks each parcel in a fixed order.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PostMessageServiceStub extends Binder implements IInterface {
    public PostMessageServiceStub() {
        this.attachInterface(this, "android.support.customtabs.IPostMessageService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1598968902:
                reply.writeString("android.support.customtabs.IPostMessageService");
                return true;
            case 2:
                data.enforceInterface("android.support.customtabs.IPostMessageService");
                // Reads must follow the sender's write order: interface token, binder, then for
                // code 3 a string, then an int flag that is non-zero only when a Bundle follows.
                PostMessageServiceProxy.instance.asInterface(data.readStrongBinder()).onMessageChannelReady(data.readInt() != 0?Bundle.CREATOR.createFromParcel(data):null);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("android.support.customtabs.IPostMessageService");
                PostMessageServiceProxy.instance.asInterface(data.readStrongBinder()).onPostMessage(data.readString(), data.readInt() != 0?Bundle.CREATOR.createFromParcel(data):null);
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
