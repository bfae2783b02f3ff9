/*
 * Tracks the shop activity's binding to the in-app billing service. It sets the activity's
 * billingService when the service connects and clears it when the connection drops.
 */
package app.ui.action;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.alvabex.pk.activity.ShopActivity;

public class BillingServiceConnection implements ServiceConnection {
    public final ShopActivity activity;

    public BillingServiceConnection(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.billingService = IInAppBillingService.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Null marks the service as unavailable until it connects again.
        activity.billingService = null;
    }
}
