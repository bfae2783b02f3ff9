/*
 * Setup has to call back with OK before purchases can run. Until then, and after the service drops
 * or dispose runs, launchPurchaseFlow answers BILLING_UNAVAILABLE at once. A started purchase
 * keeps its request code and listener in fields, and the caller's activity must forward its
 * onActivityResult arguments to handleActivityResult, which delivers the result once and clears
 * the listener. Only one purchase is tracked at a time. dispose unbinds and sets flags so a late
 * connection callback does nothing.
 */
package app.main.core.util.billing.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * In-app purchases through Google Play's billing service (In-app Billing v3, item type "inapp").
 * Setup binds the service and asks whether billing is supported; a purchase starts Play's buy
 * intent and its result comes back through handleActivityResult. The purchase is not trusted
 * here: its data and signature go to the server to be checked.
 */
public class BillingHelper {
	/**
	 * Play billing response codes. 0 is the only success value, and BillingResult.isSuccess
	 * compares against it.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/**
	 * Billing API version sent with every service call. Setup succeeds only when
	 * isBillingSupported accepts it for "inapp" items.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context context;
	/**
	 * Set when the service connects and cleared on disconnect or dispose. launchPurchaseFlow
	 * checks it as well as setupDone, because the service can drop after setup succeeded.
	 */
	private IInAppBillingService service;
	/**
	 * Kept so dispose can unbind. It is null when binding failed, so dispose only unbinds a
	 * connection that bound.
	 */
	private ServiceConnection connection;
	/**
	 * True only when isBillingSupported returned OK. Any other code, or a failed bind, leaves it
	 * false.
	 */
	private boolean setupDone = false;
	/**
	 * Set by dispose. A connection that completes later returns early, without setting service or
	 * calling the setup listener.
	 */
	private boolean disposed = false;
	/**
	 * The request code and listener of the purchase now pending. A new launch overwrites both, so
	 * only the latest purchase's result is delivered.
	 */
	private int purchaseRequestCode;
	private OnPurchaseFinishedListener purchaseListener;

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
	}

	public BillingHelper(Context context) {
		// Holds the application context, so binding and package lookups do not keep the passed
		// activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The setup listener is called exactly once per successful bind: either later from
	 * onServiceConnected, or synchronously before this method returns when binding fails.
	 */
	public void startSetup(final OnSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// After dispose the callback is ignored and the setup listener is never told.
				if (disposed) return;
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// A null interface counts as billing unavailable (3), and a RemoteException
					// counts as ERROR (6).
					response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				// Any response other than OK, for example 3, leaves setupDone false and reports
				// "Billing v3 not supported." with that code.
				setupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onSetupFinished(new BillingResult(response,
						setupDone ? "Setup successful." : "Billing v3 not supported."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only service is cleared, and setupDone stays true, which is why purchases also
				// test service for null.
				service = null;
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		boolean bound = false;
		// Binding is tried only when the Play Store package resolves the intent. If it doesn't, or
		// bindService returns false, the listener hears BILLING_UNAVAILABLE right away.
		if (!context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
		if (!bound) {
			// Cleared so dispose won't call unbindService for a connection that never bound.
			connection = null;
			listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Starts Play's buy intent for sku; the result goes to listener from handleActivityResult, or
	 * at once when the purchase cannot start.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
								   OnPurchaseFinishedListener listener, String extraData) {
		// Fails fast without touching the stored purchase listener, so a purchase already pending
		// is left alone.
		if (!setupDone || service == null) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing is not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			// Bundle.getInt gives 0 when RESPONSE_CODE is missing, so a bundle with only a
			// BUY_INTENT is treated as OK.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
				return;
			}
			// Stored right before the intent starts so handleActivityResult can match the result.
			// Each failure branch below clears the listener again.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
					0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The listener was already stored when sending failed, so it is cleared to keep a
			// later activity result with this code from being delivered to it.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_ERROR,
					"Failed to send intent."), null);
		} catch (RemoteException e) {
			// getBuyIntent throws before anything is stored, so this clearing also drops the
			// listener of any earlier pending purchase.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_ERROR,
					"Remote exception while starting purchase flow."), null);
		}
	}

	/**
	 * Returns false when the result is not of the purchase started here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or arriving when no purchase is pending, are left for
		// the caller to handle.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so each purchase result is delivered at most once,
		// even if the listener starts a new purchase.
		purchaseListener = null;

		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_ERROR,
					"Null data in purchase result."), null);
			return true;
		}
		// A missing RESPONSE_CODE extra defaults to OK here. The resultCode and both strings then
		// decide the outcome.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Success needs RESULT_OK, an OK response and both strings. For example, RESULT_OK with no
		// signature falls to the last branch and is reported as ERROR.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK
				&& purchaseData != null && signature != null) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"),
					new BillingPurchase(purchaseData, signature));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"User canceled."), null);
		} else {
			// An OK response paired with a failed activity result becomes ERROR (6), so the
			// listener never gets OK without a purchase. Any other code is passed through as is.
			listener.onPurchaseFinished(new BillingResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item."), null);
		}
		return true;
	}

	public void dispose() {
		// Set first so a connection callback racing with dispose returns early instead of
		// reporting setup.
		disposed = true;
		setupDone = false;
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
		purchaseListener = null;
	}
}
