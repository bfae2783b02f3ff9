/*
 * Runs the coin shop screen. onCreate reads the pay mode, binds Google Play's billing service,
 * starts BillingHelper setup and asks the server for the product list, whose callback rebuilds the
 * shared static list. Static helpers that take the activity expose its state and start a purchase,
 * either through BillingHelper or through the bound service's buy intent. Both paths come back
 * through onActivityResult: RC_FALLBACK results are read here and passed to submitPurchase, and
 * all others go to BillingHelper. onDestroy unbinds the service and disposes the helper, so later
 * calls must not rely on either.
 */
package com.alvabex.pk.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.main.core.util.billing.iab.BillingHelper;
import app.model.ProductInfo;
import app.ui.action.BillingServiceConnection;
import app.ui.action.PurchaseFinishedListener;
import app.ui.action.PurchaseResultCallback;
import app.ui.action.ShopCloseListener;
import app.ui.action.ShopItemClickListener;
import app.ui.action.ShopItemsCallback;
import app.ui.action.ShopSetupFinishedListener;
import app.config.AppConfig;
import app.network.RequestBuilder;
import app.util.AppHelper;
import promo.app.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin shop: the items come from get_shopitems. A purchase goes through Google Play billing
 * (BillingHelper), or, in pay mode 2 ("extra_billing" 2, or a failed billing setup), through the
 * directly bound billing service. A completed purchase is sent to the server to be checked.
 */
public class ShopActivity extends BaseActivity {
    public static final String TAG = "ShopActivity";
    /** Request code of a purchase through BillingHelper. */
    public static final int RC_REQUEST = 10001;
    /** Request code of a purchase through the bound billing service. */
    public static final int RC_FALLBACK = 10002;

    /** Product rows, rebuilt by ShopItemsCallback. */
    public static final List<ProductInfo> products = new ArrayList<>();

    /** Set by BillingServiceConnection while the billing service is bound, null otherwise. */
    public IInAppBillingService billingService;
    /**
     * Passed to bindService in onCreate and handed back to unbindService in onDestroy.
     */
    public ServiceConnection billingConnection;
    /**
     * Result of bindService; onDestroy unbinds only when this is true, since unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    public boolean billingBound = false;
    /** Null once the screen is destroyed. */
    public BillingHelper billingHelper;
    /**
     * Read from the "extra_billing" intent extra in onCreate, 0 when absent; setPayMode can change
     * it later.
     */
    public int payMode;

    public ListView productList;
    public ShopItemAdapter adapter;

    public static String getTag() {
        return TAG;
    }

    public static BillingHelper getBillingHelper(ShopActivity activity) {
        return activity.billingHelper;
    }

    public static int getPayMode(ShopActivity activity) {
        return activity.payMode;
    }

    public static void setPayMode(ShopActivity activity, int payMode) {
        activity.payMode = payMode;
    }

    public static List<ProductInfo> getProducts() {
        return products;
    }

    public static void refreshProductList(ShopActivity activity) {
        // Needs onCreate to have run, since the adapter is null before that; like any list adapter
        // change, it belongs on the main thread.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * The item's url holds its sku_id. The result comes back to PurchaseFinishedListener through
     * onActivityResult.
     */
    public static void startBillingPurchase(ShopActivity activity, ProductInfo item) {
        // Needs billingHelper, so it must run before onDestroy nulls it; the signed-in user's id
        // is passed as the last argument.
        activity.billingHelper.launchPurchaseFlow(activity, item.getUrl(), RC_REQUEST,
                new PurchaseFinishedListener(activity), UserSession.fromCurrentUser().getUserId());
    }

    /**
     * Asks the bound billing service for a buy intent and starts it. Without a service, or when the
     * service gives no intent, the purchase-failed message is shown.
     */
    public static void startFallbackPurchase(ShopActivity activity, ProductInfo item) {
        try {
            if (activity.billingService != null) {
                // API version 3, the item's url as the sku and type "inapp"; the user id goes as
                // the developer payload, which Play returns inside the signed purchase data.
                Bundle buyIntent = activity.billingService.getBuyIntent(3, activity.getPackageName(), item.getUrl(),
                        "inapp", UserSession.fromCurrentUser().getUserId());
                PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                // Both a zero response code and a buy intent are needed; anything else falls
                // through to the failure message below.
                if (buyIntent.getInt("RESPONSE_CODE") == 0 && pendingIntent != null) {
                    // The result comes back to onActivityResult under RC_FALLBACK; the empty
                    // Intent and zero flags add nothing to the sender's intent.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_FALLBACK, new Intent(),
                            0, 0, 0);
                    // Returning here keeps the failure message from showing after a purchase has
                    // started.
                    return;
                }
            }
        } catch (Exception e) {
            // A RemoteException, or a null bundle from the service, lands here and ends in the
            // same failure message.
            e.printStackTrace();
        }
        AppHelper.showToast(activity, activity.getString(R.string.message_purchase_fail));
    }

    /**
     * Sends the signed purchase to the server, which checks it and credits the coins.
     */
    public static void submitPurchase(ShopActivity activity, String signature, String signedData, String channel) {
        // The server gets the signature and signed JSON exactly as Play returned them, so they
        // must not be altered on the way; the reply goes to PurchaseResultCallback.
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.purchaseUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        builder.addParam("signature", signature);
        builder.addParam("data", signedData);
        // onActivityResult passes "google" here for the bound-service path.
        builder.addParam("channel", channel);
        builder.send(new PurchaseResultCallback(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);
        // Read before startSetup below, so a failed setup that switches the mode to 2 is not
        // overwritten by the extra.
        payMode = getIntent().getIntExtra("extra_billing", 0);

        findViewById(R.id.title_bar_btn_back).setOnClickListener(new ShopCloseListener(this));
        ((TextView) findViewById(R.id.title_bar_title)).setText(R.string.title_shop);
        productList = (ListView) findViewById(R.id.shop_list);
        adapter = new ShopItemAdapter();
        // The adapter is in place before the shop items request is sent, so the callback has a
        // list to refresh.
        productList.setAdapter(adapter);

        // Google Play's billing service, bound as Play documents it.
        billingConnection = new BillingServiceConnection(this);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // False when Play is missing or refuses the bind; billingService then stays null and the
        // fallback path shows the failure message.
        billingBound = bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);

        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new ShopSetupFinishedListener(this));

        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.getShopItemsUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        // The reply goes to ShopItemsCallback, which rebuilds the shared product list.
        builder.send(new ShopItemsCallback(this));

        afterCreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_FALLBACK) {
            // Play's buy intent answers with RESPONSE_CODE 0 and the signed purchase on success.
            if (resultCode == RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 1) == 0) {
                submitPurchase(this, data.getStringExtra("INAPP_DATA_SIGNATURE"),
                        data.getStringExtra("INAPP_PURCHASE_DATA"), "google");
            } else {
                AppHelper.showToast(this, getString(R.string.message_purchase_fail));
            }
            // Returning keeps RC_FALLBACK results away from BillingHelper.
            return;
        }
        // billingHelper is null once destroyed; a false from handleActivityResult means the
        // request code is not its own, so the result goes to the base class.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingBound) {
            // Matches the bind in onCreate; without it the connection would outlive the activity.
            unbindService(billingConnection);
        }
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulled so a result that arrives later skips the disposed helper in onActivityResult.
            billingHelper = null;
        }
    }

    /**
     * One row per product: picture, name, description, coins and a price button that buys it.
     */
    public class ShopItemAdapter extends BaseAdapter {
        /**
         * The outer activity, used as the context for inflating rows.
         */
        public final ShopActivity activity = ShopActivity.this;

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when the ListView has none to recycle; false leaves
                // adding the view to the ListView itself.
                convertView = LayoutInflater.from(activity).inflate(R.layout.shop_activity_item, parent, false);
            }
            // ProductInfo holds sid in title, name in subtitle, desc in imageUrl, gold in stock.
            ProductInfo item = products.get(position);
            // The title, which holds the sid, is turned into the picture's URL by AppHelper.
            ImageLoader.getInstance().displayImage(AppHelper.getShopImageUrl(item.getTitle()),
                    (ImageView) convertView.findViewById(R.id.shop_item_image), AppConfig.iconLoadingOptions);
            ((TextView) convertView.findViewById(R.id.shop_item_name)).setText(item.getSubtitle());
            ((TextView) convertView.findViewById(R.id.shop_item_desc)).setText(item.getImageUrl());
            ((TextView) convertView.findViewById(R.id.shop_item_gold)).setText(String.valueOf(item.stock));
            TextView priceButton = (TextView) convertView.findViewById(R.id.shop_item_price);
            priceButton.setText(String.valueOf(item.getPrice()));
            // A new listener on each bind is needed, since a recycled row would otherwise keep the
            // click of the product it showed before.
            priceButton.setOnClickListener(new ShopItemClickListener(this, item));
            return convertView;
        }
    }
}
