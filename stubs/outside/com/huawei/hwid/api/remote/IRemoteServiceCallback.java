/*
 * Stand-in for the AIDL callback interface of the account app's background service, as the AIDL
 * tool would generate it: the service answers a request (IRemoteService.sendRequest) with the
 * request id and a result Bundle (accountName, requestTokenType, userId, siteId, serviceToken,
 * deviceId, deviceType; or the ErrorStatus "error").
 *
 * oneway interface IRemoteServiceCallback {
 *     void onCallbackResult(String id, in Bundle result);
 * }
 */
package com.huawei.hwid.api.remote;

public interface IRemoteServiceCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.huawei.hwid.api.remote.IRemoteServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.huawei.hwid.api.remote.IRemoteServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an IRemoteServiceCallback, generating a proxy if needed. */
        public static com.huawei.hwid.api.remote.IRemoteServiceCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.huawei.hwid.api.remote.IRemoteServiceCallback) {
                return (com.huawei.hwid.api.remote.IRemoteServiceCallback) iin;
            }
            return new com.huawei.hwid.api.remote.IRemoteServiceCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onCallbackResult: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    android.os.Bundle _arg1 = data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCallbackResult(_arg0, _arg1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.huawei.hwid.api.remote.IRemoteServiceCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public void onCallbackResult(java.lang.String id, android.os.Bundle result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onCallbackResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onCallbackResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onCallbackResult(java.lang.String id, android.os.Bundle result) throws android.os.RemoteException;
}
