/*
 * Defines a five-call remote control interface carried over Android Binder: start, stop, pause, a
 * running query and a finished flag. Callers get an implementation through Stub.asInterface. For a
 * local binder they get the Stub subclass directly; otherwise they get a Proxy that packs each
 * call into a Parcel with the interface token and a transaction code. On the service side,
 * Stub.onTransact checks the token, dispatches on the same code to the abstract methods and writes
 * any result back. Codes, argument order and booleans encoded as 1 or 0 must match on both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceConverter extends IInterface {

    void setFinished(boolean finished)
            throws RemoteException;

    void pause()
            throws RemoteException;


    boolean isRunning()
            throws RemoteException;

    void start()
            throws RemoteException;

    void stop()
            throws RemoteException;


    // Local-side IPC implementation stub class.
    public static abstract class Stub extends Binder implements IServiceConverter {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface in
         * onTransact; both sides must use the same value or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.dralatro.anyvideoconvg.Iserviceconverter";
        /**
         * Transaction codes shared by Proxy and onTransact; renumbering one side alone would route
         * calls to the wrong method.
         */
        static final int TRANSACTION_pause = 4;
        static final int TRANSACTION_start = 1;
        static final int TRANSACTION_isRunning = 2;
        static final int TRANSACTION_stop = 3;
        static final int TRANSACTION_setFinished = 5;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns the object
            // itself, letting asInterface skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IServiceConverter interface,
         * generating a proxy if needed.
         */
        public static IServiceConverter asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServiceConverter))) {
                return ((IServiceConverter) iin);
            }
            // Any binder without a matching local interface is wrapped so each call goes through
            // transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    // Booleans travel as int, 1 for true and 0 for false; Proxy.isRunning treats
                    // any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setFinished(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IServiceConverter {
            /**
             * Remote binder that every call is sent through; asBinder also returns it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void start()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Each call writes the token and sends the code synchronously with flags 0.
                    // readException then rethrows any exception the service reported. The finally
                    // block recycles both Parcels whether or not transact or readException throws.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, in the order onTransact writes them: first the
                    // no-exception marker, then the int.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stop()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFinished(boolean finished)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument goes in after the token, matching the readInt in onTransact's
                    // setFinished case.
                    _data.writeInt(((finished) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
