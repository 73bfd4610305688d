/*
 * Declares a one-method binder interface whose Stub dispatches incoming transactions. An interface
 * query is answered with the descriptor string. The bringForeground code checks the caller's
 * interface token, runs bringForeground on the implementing object and writes an empty success
 * reply.
 */
package com.ixdanor.cookie.android.aidl;

import android.os.IInterface;

public interface IBringForegroundTrick extends IInterface {

    public static abstract class Stub extends android.os.Binder implements com.ixdanor.cookie.android.aidl.IBringForegroundTrick {
        private final static String DESCRIPTOR = "com.ixdanor.cookie.android.aidl.IBringForegroundTrick";
        /**
         * The first user transaction code; a client must send this same value, or the call falls
         * to the default branch.
         */
        static final int TRANSACTION_bringForeground = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bringForeground: {
                    // Throws SecurityException when the parcel's interface token is not this
                    // descriptor, so bringForeground never runs for a mismatched caller.
                    data.enforceInterface(DESCRIPTOR);
                    this.bringForeground();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    public void bringForeground() throws android.os.RemoteException;
}
