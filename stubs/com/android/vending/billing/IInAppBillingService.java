// Stand-in for Google Play's In-app Billing v3 AIDL interface com.android.vending.billing.IInAppBillingService,
// which is not served here: Play billing cannot be had, so the stand-in answers unpaid. A binder that carries an
// IInAppBillingService of its own (a test binding its own Stub in Play's place) is used as given; any other
// binder gets an answer of BILLING_UNAVAILABLE to every call, so no purchase succeeds.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so calls reaching it over the
     * binder from another process are not dispatched to its methods.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /** Play's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
        private static final int BILLING_UNAVAILABLE = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) return (IInAppBillingService) iin;
            // Where the generated asInterface would return a proxy that sends each call over the
            // binder, this answers every call locally and never transacts.
            return new Unavailable(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Unavailable implements IInAppBillingService {
            private final IBinder remote;

            Unavailable(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                return bundle;
            }
        }
    }
}
