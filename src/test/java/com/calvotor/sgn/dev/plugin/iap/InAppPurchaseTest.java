/*
 * Robolectric tests of InAppPurchase, with products put into IabHelper's static list and purchases
 * succeeding only after setPaid(true). Every result sent to Unity is read back from the
 * UnitySendMessage log tag. start builds a fresh activity, hook and debug definition, creates the
 * purchase object and names the Unity receiver and its methods. It then runs the hook's onCreate,
 * which sets billing up when the public key is not empty.
 */
package com.calvotor.sgn.dev.plugin.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvotor.sgn.dev.plugin.FrameworkHook;
import com.calvotor.sgn.dev.plugin.debug.DebugLog;
import com.calvotor.sgn.dev.plugin.iap.billing.util.IabHelper;
import com.calvotor.sgn.dev.plugin.pref.DebugLogDefinition;
import com.calvotor.sgn.dev.plugin.pref.DefinitionFactory;
import com.calvotor.sgn.dev.plugin.pref.IAPCallbackUnity;
import com.calvotor.sgn.dev.plugin.pref.IAPDefinition;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    private InAppPurchase iap;

    @Before
    public void setUp() {
        start("TUlJQktleQ==");
    }

    /**
     * Clears the logs first, so unity() sees only messages from this setup onward.
     */
    private void start(String key) {
        ShadowLog.clear();
        IabHelper.putProduct("a", "Coins", "¥120");
        IabHelper.putProduct("b", "Gems", "¥480");
        // The key must be in place before onCreate runs. The two empty-key tests rebuild
        // everything through this method.
        IAPDefinition.setBase64encodedpublickey(key);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameworkHook hook = FrameworkHook.Create(activity, new DefinitionFactory());
        DebugLog.SetDefinition(new DebugLogDefinition());
        iap = InAppPurchase.Create(hook);
        ((IAPCallbackUnity) iap.getCallback()).setRecieverClass("Shop", "OnList", "OnSuccess", "OnFailure", "OnRestore", "OnDeferred");
        hook.onCreate();
    }

    @After
    public void tearDown() {
        // setPaid is static, so it is reset for the next test.
        IabHelper.setPaid(false);
        InAppPurchase.Destroy();
        FrameworkHook.Destroy();
    }

    /** What reached Unity through UnitySendMessage. */
    static List<String> unity() {
        // Results can be posted to the main looper, so pending tasks run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            sent.add(item.msg);
        }
        return sent;
    }

    @Test
    public void productListReachesUnityThenPaymentsOpen() throws Exception {
        // Payments stay unavailable until a product query has completed.
        assertFalse(iap.canMakePayments());
        // missing has no product, so the list holds only a and b.
        iap.getItemDetails("a,b,missing");
        List<String> sent = unity();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("Shop.OnList("));
        // Strips the Shop.OnList( prefix and the closing parenthesis, then URL-decodes the JSON
        // argument.
        String json = URLDecoder.decode(sent.get(0).substring("Shop.OnList(".length(), sent.get(0).length() - 1), "UTF-8");
        assertEquals("{\"detail\":[{\"product_id\":\"a\",\"name\":\"Coins\",\"price\":\"¥120\"},"
                + "{\"product_id\":\"b\",\"name\":\"Gems\",\"price\":\"¥480\"}]}", json);
        assertTrue(iap.canMakePayments());
    }

    @Test
    public void unpaidPurchaseFails() {
        // StartPurchase returns true because the purchase starts. It then fails, since setPaid was
        // not called, and the failure goes to OnFailure with the transaction id.
        assertTrue(iap.StartPurchase("a", "tid-1"));
        assertEquals("[Shop.OnFailure(tid-1)]", unity().toString());
        assertEquals(0, iap.getPurchaseNum());
        assertNull(iap.getTransactionString("tid-1"));
    }

    @Test
    public void paidPurchaseIsListedThenConsumedByThePollingThread() throws Exception {
        IabHelper.setPaid(true);
        assertTrue(iap.StartPurchase("b", "tid-2"));
        assertEquals("[Shop.OnSuccess(tid-2)]", unity().toString());
        assertEquals(1, iap.getPurchaseNum());
        assertEquals("tid-2", iap.getPurchaseID(0));
        // An index past the end yields an empty string, not an exception.
        assertEquals("", iap.getPurchaseID(1));
        // The transaction string is URL-encoded JSON. Its data field is Base64 of the purchase
        // JSON, which carries the transaction id as developer payload.
        JSONObject tx = new JSONObject(URLDecoder.decode(iap.getTransactionString("tid-2"), "UTF-8"));
        assertEquals("b", tx.getString("product_id"));
        JSONObject data = new JSONObject(new String(java.util.Base64.getDecoder().decode(tx.getString("data")), "UTF-8"));
        assertEquals("tid-2", data.getString("developerPayload"));
        assertEquals("b", data.getString("productId"));

        // A known id is accepted at once, but a polling thread does the removal, so the loop waits
        // up to 5 seconds and idles the main looper on each pass. An unknown id returns false.
        assertTrue(iap.consumePurchase("tid-2"));
        assertFalse(iap.consumePurchase("unknown"));
        long end = System.currentTimeMillis() + 5000;
        while (iap.getPurchaseNum() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, iap.getPurchaseNum());
    }

    @Test
    public void consumeAllRemovesEveryPurchase() {
        IabHelper.setPaid(true);
        iap.StartPurchase("a", "tid-3");
        iap.StartPurchase("b", "tid-4");
        assertEquals(2, iap.getPurchaseNum());
        // Both purchases are gone once the main looper has been idled.
        iap.consumePurchaseAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, iap.getPurchaseNum());
    }

    @Test
    public void emptyKeySkipsSetup() {
        // Destroys setUp's objects so start can build new ones with an empty key.
        tearDown();
        start("");
        // With an empty key, IabSetup, product queries and purchases do nothing: StartPurchase
        // returns false and Unity receives no message.
        iap.IabSetup();
        iap.getItemDetails("a");
        assertFalse(iap.StartPurchase("a", "tid-5"));
        assertTrue(unity().isEmpty());
        assertFalse(iap.canMakePayments());
    }

    @Test
    public void iabSetupStartsBillingWhenOnCreateDidNot() {
        tearDown();
        start("");
        // Setting the key after onCreate and then calling IabSetup starts billing at that point,
        // so the query reaches Unity.
        IAPDefinition.setBase64encodedpublickey("TUlJQktleQ==");
        iap.IabSetup();
        iap.getItemDetails("b");
        assertEquals(1, unity().size());
        assertTrue(iap.canMakePayments());
    }
}
