package com.bratatia.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What TodayStepService offers to a bound client, written the way AIDL would generate it: the
 * service returns a {@link Stub}, and a client turns the IBinder it receives back into the
 * interface with {@link Stub#asInterface}. In the same process that is the service's own object;
 * across processes the calls go through a Binder proxy.
 */
public interface ISportStepInterface extends IInterface {

    /**
     * The step records of one day as a JSON array of {@link TodayStepData}, oldest first; the last
     * record holds that day's total so far.
     *
     * @param date the day as "yyyy-MM-dd"
     */
    String getTodaySportStepArrayByDate(String date) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        private static final String DESCRIPTOR = "com.bratatia.step.ISportStepInterface";
        private static final int TRANSACTION_getTodaySportStepArrayByDate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISportStepInterface) return (ISportStepInterface) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getTodaySportStepArrayByDate) {
                data.enforceInterface(DESCRIPTOR);
                String result = getTodaySportStepArrayByDate(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISportStepInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getTodaySportStepArrayByDate(String date) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(date);
                    remote.transact(TRANSACTION_getTodaySportStepArrayByDate, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
