/*
 * Feeds AliPayManager each Alipay result status and checks the toast, the single EventBus event,
 * and the result screen that is opened. The test registers itself on the default bus so that both
 * handlers collect into one list. The list is cleared before each answer, so the size check counts
 * only the events from that answer. The error path through handlePayError is checked last, on its
 * own.
 */
package cn.ixbetec.postcard.support.payment;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ixbetec.postcard.support.event.PayResultEvent;
import cn.ixbetec.postcard.support.event.PaySuccessEvent;
import cn.ixbetec.postcard.support.payment.alipay.PayResult;
import cn.ixbetec.postcard.wxapi.PayResultActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What each Alipay answer leads to (a paid answer is given here by the test, never by the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(PayResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(PaySuccessEvent event) {
        events.add(event);
    }

    @Test
    public void eachAnswerPostsOneEventAndTellsTheUser() {
        EventBus.getDefault().register(this);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row holds the result status, the expected toast and the simple name of the expected
        // event class; only 9000 expects a PaySuccessEvent.
        String[][] answers = {{"9000", "支付成功", "PaySuccessEvent"}, {"6001", "支付已取消", "PayResultEvent"},
                {"4000", "订单支付失败", "PayResultEvent"}, {"6002", "网络连接出错", "PayResultEvent"}};
        for (String[] answer : answers) {
            events.clear();
            AliPayManager.handlePayResult(page, "o1", new PayResult(Collections.singletonMap("resultStatus", answer[0])));
            // The status code is used as the assertion message, so a failure names the answer that
            // broke.
            assertEquals(answer[0], answer[1], ShadowToast.getTextOfLatestToast());
            assertEquals(answer[0], 1, events.size());
            assertEquals(answer[2], events.get(0).getClass().getSimpleName());
        }
        // Checked once after the loop: the first activity the page was asked to start must be the
        // pay result screen.
        assertEquals(PayResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        events.clear();
        AliPayManager.handlePayError(page, new IOException());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
        // Keeps this test instance off the shared default bus for the tests that follow.
        EventBus.getDefault().unregister(this);
    }
}
