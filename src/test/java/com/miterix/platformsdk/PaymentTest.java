/*
 * Tests payment started by the game's RequestPaypage and by BrateVio.toPay, run against the test
 * backend and the IabHelper billing stub. Each test logs in its own user and starts one payment.
 * It then checks the orders the backend recorded for that uid and the single answer the
 * OnPayCallback recorded in answers. A test sets what the billing stub's purchase screen returns
 * through the static IabHelper.sPlayStore, and noPlayStore clears it after every test.
 */
package com.miterix.platformsdk;

import android.os.Bundle;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.bratevio.backend.BackendServer;
import com.bratevio.sdk.BrateVio;
import com.bratevio.sdk.Host;
import com.bratevio.sdk.callback.OnPayCallback;
import com.bratevio.sdk.setting.KeyConstants;
import com.miterix.android.PhoenixActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Payment, and the role upload as the order shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The game's order JSON for RequestPaypage. Its serid, productPrice and hostnum values are
     * expected back in the created order as gameOrder, productPrice and sid. One test renames the
     * partyID key to make the JSON incomplete.
     */
    private static final String GAME_PAY = "{\"serid\":\"g-1001\",\"productID\":\"10103\",\"productName\":\"300 鑽石\","
            + "\"productPrice\":\"150\",\"productCount\":\"1\",\"hostnum\":\"3\",\"userID\":\"r1\",\"userName\":\"hero\","
            + "\"userLevel\":\"12\",\"vipLevel\":\"0\",\"curCristal\":\"0\",\"partyID\":\"0\"}";

    /** The answers OnPayCallback heard. */
    private final List<String> answers = new ArrayList<String>();

    /**
     * Each callback appends one line, so answers records both which callback ran and how many
     * times. waitForAnswer requires exactly one line.
     */
    private final OnPayCallback callback = new OnPayCallback() {
        @Override
        public void onSuccess(String orderId, String skuDetails) {
            answers.add("success " + orderId + " " + skuDetails);
        }

        @Override
        public void onFail(int errorcode, String message) {
            answers.add("fail " + errorcode + " " + message);
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    };

    @After
    public void noPlayStore() {
        // sPlayStore is static, so a store left in place would answer the purchases of the next
        // test.
        IabHelper.sPlayStore = null;
    }

    /**
     * Keeps only this uid's orders, in the order the backend returns them (oldest first), so
     * get(0) is this user's first order.
     */
    private static List<BackendServer.Order> ordersOf(String uid) {
        List<BackendServer.Order> orders = new ArrayList<BackendServer.Order>();
        for (BackendServer.Order order : Host.server().orders()) {
            if (order.uid.equals(uid)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** What toPay needs of the Bundle RequestPaypage builds. */
    private static Bundle pay() {
        // KEY_GOOGLE_PRODUCT_ID here is gxdre10101. playStorePays has to answer with this id for
        // the backend to accept the purchase; aRefusedOrderFails answers with a different one.
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.KEY_PRODUCTID, "gxdre10111");
        bundle.putString(KeyConstants.KEY_PRODUCTNAME, "60 鑽石");
        bundle.putInt(KeyConstants.KEY_PRODUCTPRICE, 30);
        bundle.putString(KeyConstants.KEY_GOOGLE_PRODUCT_ID, "gxdre10101");
        bundle.putString(KeyConstants.KEY_GOOGLE_PLAY_APP_KEY, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        return bundle;
    }

    /** The Play Store answers with a purchase of productId for the order. */
    private static void playStorePays(final String productId) {
        IabHelper.sPlayStore = new IabHelper.PlayStore() {
            @Override
            public Purchase purchase(String sku, String developerPayload) {
                // The purchase returns developerPayload exactly as the SDK passed it, and
                // purchaseState 0 marks it paid. The backend still refuses it when productId
                // differs from the order's googleProductId.
                return new Purchase("{\"productId\":\"" + productId + "\",\"developerPayload\":\"" + developerPayload
                        + "\",\"purchaseState\":0}", "signed");
            }
        };
    }

    private void waitForAnswer() throws Exception {
        // After the first answer arrives, another 1000 ms pass, so that any second, unwanted
        // callback would fail the size check.
        Host.waitFor("OnPayCallback", () -> !answers.isEmpty());
        Host.advance(1000);
        assertEquals(1, answers.size());
    }

    @Test
    public void requestPaypageCreatesTheOrderAndBillingAnswersUnpaid() throws Exception {
        Host.loginFromGame("pay1");
        String uid = PlatformSDK.m_PlatformUserID;
        ByteArrayOutputStream printed = Host.printed();

        // No PlayStore is set, so the billing stub answers with response 3 (billing unavailable).
        // The wait looks for that code in the printed output.
        PlatformSDK.Instance().RequestPaypage(GAME_PAY);
        Host.waitFor("OnPayCallback", () -> new String(printed.toByteArray(), StandardCharsets.UTF_8)
                .contains("--------支付失败:3 || "));

        // The order is recorded even though billing failed, and it stays unhandled. Game productID
        // 10103 shows up in the order as these two product ids.
        BackendServer.Order order = ordersOf(uid).get(0);
        assertEquals("gxdre10113", order.fields.get("productId"));
        assertEquals("gxdre10103", order.fields.get("googleProductId"));
        assertEquals("g-1001", order.fields.get("gameOrder"));
        assertEquals("150", order.fields.get("productPrice"));
        assertEquals("3", order.fields.get("sid"));
        assertFalse(order.isHandled());
    }

    @Test
    public void aGameJsonWithAKeyMissingAbandonsThePayment() throws Exception {
        Host.loginFromGame("pay2");
        ByteArrayOutputStream printed = Host.printed();

        // Renaming partyID to party leaves one key missing. The printed output must contain the
        // marker below, and the backend must get no order.
        PlatformSDK.Instance().RequestPaypage(GAME_PAY.replace("\"partyID\"", "\"party\""));
        Host.advance(1000);

        assertTrue(printed.toString("UTF-8").contains("-------  7"));
        assertTrue(ordersOf(PlatformSDK.m_PlatformUserID).isEmpty());
    }

    @Test
    public void theRoleOfTheGameGoesWithTheNextOrder() throws Exception {
        PhoenixActivity game = Host.loginFromGame("pay3");
        String uid = PlatformSDK.m_PlatformUserID;
        // The first call stores the role. The second call, with text that is not JSON, must leave
        // it in place: zoneId, zoneName, roleName and roleLevel reach the order as serverId,
        // serverName, gameNickName and gameLevel.
        PlatformSDK.Instance().onUserLoginArgs("{\"roleId\":\"7\",\"roleLevel\":\"35\",\"roleName\":\"阿飛\","
                + "\"zoneId\":\"12\",\"zoneName\":\"一服\"}");
        PlatformSDK.Instance().onUserLoginArgs("not json");

        BrateVio.getInstance().toPay(game, pay(), callback);
        waitForAnswer();

        BackendServer.Order order = ordersOf(uid).get(0);
        assertEquals("12", order.fields.get("serverId"));
        assertEquals("一服", order.fields.get("serverName"));
        assertEquals("阿飛", order.fields.get("gameNickName"));
        assertEquals("35", order.fields.get("gameLevel"));
    }

    @Test
    public void aPaidPurchaseIsHandledAndSucceeds() throws Exception {
        PhoenixActivity game = Host.loginFromGame("pay4");
        String uid = PlatformSDK.m_PlatformUserID;
        playStorePays("gxdre10101");

        BrateVio.getInstance().toPay(game, pay(), callback);
        waitForAnswer();

        BackendServer.Order order = ordersOf(uid).get(0);
        assertTrue(order.isHandled());
        // The success line carries the backend's order id and the exact purchaseData that the
        // backend stored when it handled the order.
        assertEquals("success " + order.orderId + " " + order.getPurchaseData(), answers.get(0));
    }

    @Test
    public void aRefusedOrderFails() throws Exception {
        PhoenixActivity game = Host.loginFromGame("pay5");
        // gxdre10109 differs from the order's gxdre10101. The backend's handleOrder therefore
        // refuses the purchase, and its refusal message ends the failure line.
        playStorePays("gxdre10109");

        BrateVio.getInstance().toPay(game, pay(), callback);
        waitForAnswer();

        // The error code is not fixed by the test; only the fail prefix and the backend's message
        // are checked.
        assertTrue(answers.get(0), answers.get(0).startsWith("fail ") && answers.get(0).endsWith(" 商品與訂單不符"));
        assertFalse(ordersOf(PlatformSDK.m_PlatformUserID).get(0).isHandled());
    }

    @Test
    public void aCancelledPurchaseAnswersOnCancel() throws Exception {
        PhoenixActivity game = Host.loginFromGame("pay6");
        // A null purchase is how the stub's purchase screen reports a user cancel; the stub turns
        // it into IABHELPER_USER_CANCELLED.
        IabHelper.sPlayStore = new IabHelper.PlayStore() {
            @Override
            public Purchase purchase(String sku, String developerPayload) {
                return null;
            }
        };

        BrateVio.getInstance().toPay(game, pay(), callback);
        waitForAnswer();

        assertEquals("cancel", answers.get(0));
        // The order was created before the purchase screen answered, so it exists but stays
        // unhandled.
        assertFalse(ordersOf(PlatformSDK.m_PlatformUserID).get(0).isHandled());
    }

    @Test
    public void withoutLoginPayFailsAndSendsNothing() throws Exception {
        PhoenixActivity game = Host.startGame();
        // Other tests may already have left orders on the server, so only the count is compared:
        // paying without a login must add none.
        int orders = Host.server().orders().size();

        BrateVio.getInstance().toPay(game, pay(), callback);
        Host.advance(1000);

        // Without a login the callback fails with code -1 and the not-logged-in message, and no
        // request reaches the backend.
        assertEquals("fail -1 未登錄", answers.get(0));
        assertEquals(orders, Host.server().orders().size());
    }
}
