/*
 * Tests buying coins, from the profile's shop row through ShopActivity to the server crediting
 * gold. With no billing service installed, the shop falls back to pay mode 2 and the purchase
 * fails. installPaidPlay registers PaidPlay so that the shop binds it and uses mode 0. A test
 * clicks a product's price, answers as Play would by calling onActivityResult with a purchase
 * built by paid, and compares the gold that gold() reads from the server before and after. Every
 * helper that waits pumps the main looper through TestServers.idleUntil, because server replies
 * arrive on other threads.
 */
package com.alvabex.pk.jobs;

import static com.alvabex.pk.jobs.SearchTest.texts;
import static com.alvabex.pk.jobs.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ShopActivity;
import com.alvabex.pk.activity.UserProfileActivity;
import com.alvabex.pk.testing.TestServers;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;
import app.network.RequestBuilder;

/** Job 20: the shop from the profile's shop row; billing answers unpaid unless a test binds its own Play. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String UID = "h9-shop";

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(UID, "Shopper");
    }

    /** A Play billing service of the test's own that sells and pays (a test's own call sets it paid). */
    static class PaidPlay extends IInAppBillingService.Stub {
        /**
         * The last sku a buy intent was asked for; null until the shop asks for one.
         */
        String sku;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            this.sku = sku;
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            // The PendingIntent wraps an action that nothing handles. The test delivers Play's
            // answer itself through onActivityResult.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("play.buy"), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    /** Installs the test's own Play billing service where the shop and BillingHelper bind it. */
    private static PaidPlay installPaidPlay() {
        PaidPlay play = new PaidPlay();
        // The package manager must resolve this bind intent or the shop finds no billing service.
        // The package and name match the ComponentName registered below.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding to that component then returns this PaidPlay as the service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), play);
        return play;
    }

    /** Play's answer to the buy intent: the signed purchase. */
    private static Intent paid(String sku) {
        // RESPONSE_CODE 0 and purchase data that holds only the product id, for example
        // {"productId":"coins_600"}, together with a fixed signature text.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}").putExtra("INAPP_DATA_SIGNATURE", "sig");
    }

    private static ShopActivity open(Intent intent) throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The product list is loaded from the server, so opening waits until a known row shows.
        TestServers.idleUntil(() -> texts(shop.productList).contains("100 coins"));
        return shop;
    }

    /**
     * Clicks the price of every row whose visible texts include name as one whole text. A name
     * that matches no row clicks nothing.
     */
    private static void buy(ShopActivity shop, String name) {
        for (int i = 0; i < shop.productList.getChildCount(); i++) {
            View row = shop.productList.getChildAt(i);
            if (texts(row).contains(name)) row.findViewById(R.id.shop_item_price).performClick();
        }
    }

    /**
     * Reads the gold from the server, not from the screen, so a credit counts only once the server
     * has stored it.
     */
    private static int gold() throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        RequestBuilder info = new RequestBuilder(AppConfig.ApiUrls.userInfoUrl);
        info.addParam("uid", UID);
        info.send((app.network.ResultCallback<JSONObject>) reply::set);
        TestServers.idleUntil(() -> reply.get() != null);
        return reply.get().getJSONObject("userprofile").getInt("gold");
    }

    @Test
    public void shopRowOpensTheShopAndUnpaidBillingBuysNothing() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("uid", UID)).setup().get();
        TestServers.idleUntil(() -> withText(profile.getWindow().getDecorView(), "Get more coins in the shop") != null);
        ((View) withText(profile.getWindow().getDecorView(), "Get more coins in the shop").getParent()).performClick();
        // The start may come from a posted task, so this waits for it rather than reading the
        // queue once.
        Intent started = TestServers.nextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        int before = gold();

        ShopActivity shop = open(started);
        assertTrue(texts(shop.productList).containsAll(java.util.Arrays.asList("A handful of coins", "100", "0.99")));
        buy(shop, "100 coins");

        assertEquals(2, shop.payMode); // no Play billing here: the fallback path
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertEquals(before, gold());
    }

    @Test
    public void paidPlayPurchaseIsCreditedByTheServer() throws Exception {
        PaidPlay play = installPaidPlay();
        ShopActivity shop = open(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
        // With the service bound, the shop uses pay mode 0.
        assertEquals(0, shop.payMode);
        int before = gold();

        buy(shop, "600 coins");
        // Clicking the 600 coins row asked the service for the coins_600 sku.
        assertEquals("coins_600", play.sku);
        // RC_REQUEST is the request code under which a mode-0 purchase is answered.
        shop.onActivityResult(ShopActivity.RC_REQUEST, Activity.RESULT_OK, paid("coins_600")); // Play answers

        TestServers.idleUntil(() -> "You got 600 coins".equals(ShadowToast.getTextOfLatestToast()));
        // The server credits exactly the 600 bought.
        assertEquals(before + 600, gold());
    }

    @Test
    public void fallbackPathBuysThroughTheBoundService() throws Exception {
        installPaidPlay();
        // extra_billing set to 2 selects the fallback path, and its answer then comes under
        // RC_FALLBACK.
        ShopActivity shop = open(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("extra_billing", 2));
        int before = gold();

        buy(shop, "100 coins");
        shop.onActivityResult(ShopActivity.RC_FALLBACK, Activity.RESULT_OK, paid("coins_100"));

        TestServers.idleUntil(() -> "You got 100 coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 100, gold());
    }

    @Test
    public void cancelledFreeAndRefusedPurchasesCreditNothing() throws Exception {
        installPaidPlay();
        ShopActivity shop = open(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
        int before = gold();

        buy(shop, "Free coins"); // type 3
        assertEquals("No free coins left today", ShadowToast.getTextOfLatestToast());

        buy(shop, "100 coins");
        // A cancelled result ends in an error toast.
        shop.onActivityResult(ShopActivity.RC_REQUEST, Activity.RESULT_CANCELED, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));

        buy(shop, "100 coins");
        shop.onActivityResult(ShopActivity.RC_REQUEST, Activity.RESULT_OK, paid("coins_none")); // the server refuses it
        TestServers.idleUntil(() -> "The purchase did not go through".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts changed the gold.
        assertEquals(before, gold());
    }
}
