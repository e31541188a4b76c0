/*
 * Stand-in for the AIDL service interface of the third-party wallet plugin (the app of package
 * com.alipay.android.app, bound by action com.alipay.android.app.IAlixPay), as the AIDL tool
 * would generate it. Only the members the pay app calls (MobileSecurePayer): Pay takes the signed
 * order string and returns the result string "resultStatus={..};result={..}" (AliPay reads it);
 * registerCallback / unregisterCallback hand over the callback the plugin starts its screens with.
 *
 * interface IAlixPay {
 *     String Pay(String strOrderInfo);
 *     void registerCallback(IRemoteServiceCallback callback);
 *     void unregisterCallback(IRemoteServiceCallback callback);
 * }
 */
package com.alipay.android.app;

public interface IAlixPay extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.alipay.android.app.IAlixPay {
        private static final java.lang.String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alipay.android.app.IAlixPay interface, generating a
         * proxy if needed.
         */
        public static com.alipay.android.app.IAlixPay asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.alipay.android.app.IAlixPay))) {
                return ((com.alipay.android.app.IAlixPay) iin);
            }
            return new com.alipay.android.app.IAlixPay.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_Pay: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.Pay(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.alipay.android.app.IRemoteServiceCallback _arg0;
                    _arg0 = com.alipay.android.app.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.alipay.android.app.IRemoteServiceCallback _arg0;
                    _arg0 = com.alipay.android.app.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.alipay.android.app.IAlixPay {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public java.lang.String Pay(java.lang.String strOrderInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strOrderInfo);
                    mRemote.transact(Stub.TRANSACTION_Pay, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void registerCallback(com.alipay.android.app.IRemoteServiceCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unregisterCallback(com.alipay.android.app.IRemoteServiceCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_Pay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public java.lang.String Pay(java.lang.String strOrderInfo) throws android.os.RemoteException;

    public void registerCallback(com.alipay.android.app.IRemoteServiceCallback callback)
            throws android.os.RemoteException;

    public void unregisterCallback(com.alipay.android.app.IRemoteServiceCallback callback)
            throws android.os.RemoteException;
}
