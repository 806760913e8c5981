/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: ILogService.aidl
 */
package com.velbeno.gifshow.log.service;

/**
 * The binder interface of LogService: hands it serialized log events and asks for its state.
 */
public interface ILogService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class LogServiceStub extends android.os.Binder implements com.velbeno.gifshow.log.service.ILogService {
        /**
         * This token is written at the start of every call and checked by enforceInterface, so
         * client and service must use the same string or calls fail.
         */
        private static final java.lang.String DESCRIPTOR = "com.velbeno.gifshow.log.service.ILogService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public LogServiceStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velbeno.gifshow.log.service.ILogService interface,
         * generating a proxy if needed.
         */
        public static com.velbeno.gifshow.log.service.ILogService asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the service's own process the stub itself is returned and calls run directly
            // without parcels; any other binder is wrapped in a Proxy.
            if (((iin != null) && (iin instanceof com.velbeno.gifshow.log.service.ILogService))) {
                return ((com.velbeno.gifshow.log.service.ILogService) iin);
            }
            return new com.velbeno.gifshow.log.service.ILogService.LogServiceStub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered
                // without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_addLog: {
                    // Each call first checks the token written by the Proxy, then reads arguments
                    // in the order they were written: the boolean as an int, where nonzero means
                    // true, then the byte array.
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    // This runs on a binder thread of the service process, so implementations must
                    // handle calls that arrive at the same time.
                    this.addLog(_arg0, _arg1);
                    // writeNoException marks success, and the Proxy's readException checks for
                    // this marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeforePageCreate: {
                    data.enforceInterface(descriptor);
                    this.onBeforePageCreate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    int _result = this.getState();
                    reply.writeNoException();
                    // The result follows the no-exception marker, in the order in which the Proxy
                    // reads it.
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Stands in for the service in other processes and turns each method into a blocking
         * transaction on the remote binder.
         */
        private static class Proxy implements com.velbeno.gifshow.log.service.ILogService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addLog(boolean immediate, byte[] log) throws android.os.RemoteException {
                // Both parcels come from a pool and go back in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // These are written in the order onTransact reads them, so changing one side
                    // alone shifts every later argument.
                    _data.writeInt(((immediate) ? (1) : (0)));
                    _data.writeByteArray(log);
                    // Flag 0 makes the call synchronous: the caller waits until the service
                    // returns, and a dead service throws RemoteException.
                    mRemote.transact(LogServiceStub.TRANSACTION_addLog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeforePageCreate() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(LogServiceStub.TRANSACTION_onBeforePageCreate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(LogServiceStub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, which throws first if the service
                    // reported a failure.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order, and the numbering must
         * match on client and service.
         */
        static final int TRANSACTION_addLog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onBeforePageCreate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * Stores one serialized ClientLog.ReportEvent; immediate sends the stored events at once.
     */
    public void addLog(boolean immediate, byte[] log) throws android.os.RemoteException;

    /**
     * Sends the stored events.
     */
    public void onBeforePageCreate() throws android.os.RemoteException;

    /**
     * The number of stored events not sent yet.
     */
    public int getState() throws android.os.RemoteException;
}
