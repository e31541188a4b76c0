/*
 * Stand-in for the AIDL interface of the account app's background service (the app of package
 * com.huawei.hwid, bound by action com.huawei.hwid.IRemoteService), as the AIDL tool would
 * generate it. Only the members the SDK calls (api.common.apkimpl): sendRequest asks for the
 * account and a token of tokenType for the calling package; the extras carry "requestId" and the
 * IRemoteServiceCallback binder "callback" the answer goes to; finishRequest closes the request.
 *
 * interface IRemoteService {
 *     void sendRequest(String packageName, String accountName, String tokenType, in Bundle extras);
 *     void finishRequest(String requestId, in Bundle extras);
 * }
 */
package com.huawei.hwid.api.remote;

public interface IRemoteService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.huawei.hwid.api.remote.IRemoteService {
        private static final java.lang.String DESCRIPTOR = "com.huawei.hwid.api.remote.IRemoteService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an IRemoteService, generating a proxy if needed. */
        public static com.huawei.hwid.api.remote.IRemoteService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.huawei.hwid.api.remote.IRemoteService) {
                return (com.huawei.hwid.api.remote.IRemoteService) iin;
            }
            return new com.huawei.hwid.api.remote.IRemoteService.Stub.Proxy(obj);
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
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    android.os.Bundle _arg3 = data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.sendRequest(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_finishRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    android.os.Bundle _arg1 = data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
                    this.finishRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.huawei.hwid.api.remote.IRemoteService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public void sendRequest(java.lang.String packageName, java.lang.String accountName, java.lang.String tokenType,
                    android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(accountName);
                    _data.writeString(tokenType);
                    writeBundle(_data, extras);
                    mRemote.transact(Stub.TRANSACTION_sendRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void finishRequest(java.lang.String requestId, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    writeBundle(_data, extras);
                    mRemote.transact(Stub.TRANSACTION_finishRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private static void writeBundle(android.os.Parcel data, android.os.Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }

        static final int TRANSACTION_sendRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_finishRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void sendRequest(java.lang.String packageName, java.lang.String accountName, java.lang.String tokenType,
            android.os.Bundle extras) throws android.os.RemoteException;

    public void finishRequest(java.lang.String requestId, android.os.Bundle extras) throws android.os.RemoteException;
}
