/*
 * Drives the pay result page under Robolectric with three kinds of launch and checks which screen
 * it starts next and whether it closes itself. The pay dialog's launch carries "status" and
 * "orderId" extras. WeChat's launch carries a command type, an error code and the order id as the
 * pay response's extra data. A bare launch carries none of these. Each case builds the page with
 * setup() and reads the next started intent from its shadow, so only the intent is checked, not
 * the screen it names.
 */
package com.lorravex.union.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.module.order.OrderDetailActivity;
import com.lorravex.union.module.servicemall.ServiceBuyResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay result page: unpaid back to the order, paid to the result page; WeChat's own call. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The page as the pay dialog opens it with the payment's outcome. */
    private static WXPayEntryActivity opened(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("status", status).putExtra("orderId", "1023");
        // setup() runs the page through create, start and resume, so any finish or start it does
        // on launch has already happened when the tests look.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidOrderGoesBackToTheOrderDetail() {
        // Status -1 is the unpaid case. The order id must come back under the key "id", while the
        // paid case passes it under "orderId".
        WXPayEntryActivity page = opened(-1);
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1023", next.getStringExtra("id"));
    }

    @Test
    public void paidOrderOpensTheBuyResult() {
        Intent next = shadowOf(opened(0)).getNextStartedActivity();
        assertEquals(ServiceBuyResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1023", next.getStringExtra("orderId"));
    }

    /** The page as WeChat opens it with its pay response for the order; returns the screen it starts. */
    private static Intent openedByWeChat(int errCode) {
        // These extras use the key names the WeChat SDK reads a pay response from. The order id
        // travels in the response's extra data, not in an "orderId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_payresp_extdata", "1023");
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Asserting here means every WeChat launch in the tests is also checked to close the page.
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void weChatPayResponseOpensTheOrderOrTheBuyResult() {
        // Error code -2 takes the same path as the pay dialog's status -1: back to the order
        // detail, with the id under "id".
        Intent cancelled = openedByWeChat(-2);
        assertEquals(OrderDetailActivity.class.getName(), cancelled.getComponent().getClassName());
        assertEquals("1023", cancelled.getStringExtra("id"));
        Intent paid = openedByWeChat(0);
        assertEquals(ServiceBuyResultActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("1023", paid.getStringExtra("orderId"));
    }

    @Test
    public void openedByWeChatWithoutAResultWaitsUntilTapped() {
        // Without extras, the page neither finishes nor starts a screen on launch. It shows the
        // waiting text and closes only when the container is tapped.
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("正在获取支付结果…", ((TextView) page.findViewById(R.id.pay_result)).getText().toString());
        page.findViewById(R.id.container).performClick();
        assertTrue(page.isFinishing());
    }
}
