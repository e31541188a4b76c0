/*
 * Stand-in for the AIDL callback interface of the third-party wallet plugin (the app of package
 * com.alipay.android.app), as the AIDL tool would generate it. Only the member the pay app
 * implements (MobileSecurePayer): the plugin calls startActivity to have its pay screen started
 * in the caller's task. Its own package and descriptor: not the pay app's interface of the same
 * name (com.huawei.android.hwpay.service.IRemoteServiceCallback).
 *
 * interface IRemoteServiceCallback {
 *     void startActivity(String packageName, String className, int iCallingPid, in Bundle bundle);
 * }
 */
package com.alipay.android.app;

public interface IRemoteServiceCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.alipay.android.app.IRemoteServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alipay.android.app.IRemoteServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.alipay.android.app.IRemoteServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.alipay.android.app.IRemoteServiceCallback))) {
                return ((com.alipay.android.app.IRemoteServiceCallback) iin);
            }
            return new com.alipay.android.app.IRemoteServiceCallback.Stub.Proxy(obj);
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
                case TRANSACTION_startActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    android.os.Bundle _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.startActivity(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.alipay.android.app.IRemoteServiceCallback {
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

            public void startActivity(java.lang.String packageName, java.lang.String className, int iCallingPid,
                    android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(className);
                    _data.writeInt(iCallingPid);
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_startActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_startActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void startActivity(java.lang.String packageName, java.lang.String className, int iCallingPid,
            android.os.Bundle bundle) throws android.os.RemoteException;
}
