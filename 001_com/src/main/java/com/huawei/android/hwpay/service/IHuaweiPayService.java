/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: com/huawei/android/hwpay/service/IHuaweiPayService.aidl
 *
 * interface IHuaweiPayService {
 *     String pay(in Map paraMap, IRemoteServiceCallback callback);
 * }
 */
package com.huawei.android.hwpay.service;

/**
 * Binder contract for a single call, pay, which passes a parameter map and an optional callback to
 * a service in another process and returns its string answer; Stub is the receiving side and Proxy
 * the calling side.
 */
public interface IHuaweiPayService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements
            com.huawei.android.hwpay.service.IHuaweiPayService {
        /**
         * Both sides check this token, so it must match the remote service's exactly; any other
         * string makes enforceInterface throw on the receiving side.
         */
        private static final java.lang.String DESCRIPTOR = "com.huawei.android.hwpay.service.IHuaweiPayService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.android.hwpay.service.IHuaweiPayService
         * interface, generating a proxy if needed.
         */
        public static com.huawei.android.hwpay.service.IHuaweiPayService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within one process the binder is the Stub itself, so the caller gets that object
            // back and calls pay directly, with no parceling.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.huawei.android.hwpay.service.IHuaweiPayService))) {
                return ((com.huawei.android.hwpay.service.IHuaweiPayService) iin);
            }
            // A binder from another process is wrapped, and every call then goes through Proxy and
            // is marshalled.
            return new com.huawei.android.hwpay.service.IHuaweiPayService.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's query for the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_pay: {
                    // Reads must follow the proxy's write order exactly: token, map, then the
                    // callback binder.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    // The map's values are unmarshalled with this class's loader, so their classes
                    // must be loadable in this process.
                    _arg0 = data.readHashMap(cl);
                    com.huawei.android.hwpay.service.IRemoteServiceCallback _arg1;
                    // A null binder, meaning the caller passed no callback, reaches pay as a null
                    // callback.
                    _arg1 = com.huawei.android.hwpay.service.IRemoteServiceCallback.Stub.asInterface(data
                            .readStrongBinder());
                    java.lang.String _result = this.pay(_arg0, _arg1);
                    // The exception header goes before the result because the proxy reads it
                    // first.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.huawei.android.hwpay.service.IHuaweiPayService {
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

            public java.lang.String pay(java.util.Map paraMap,
                    com.huawei.android.hwpay.service.IRemoteServiceCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(paraMap);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 make the call synchronous: transact blocks until the service has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_pay, _data, _reply, 0);
                    // Rethrows an exception that the service reported, before the result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Parcels come from a pool and go back to it on every path, including when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Both sides switch on this code; adding or reordering methods changes it, so caller and
         * service need the same method list.
         */
        static final int TRANSACTION_pay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String pay(java.util.Map paraMap,
            com.huawei.android.hwpay.service.IRemoteServiceCallback callback) throws android.os.RemoteException;
}
