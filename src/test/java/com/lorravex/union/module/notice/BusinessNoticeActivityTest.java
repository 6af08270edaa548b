/*
 * setUp gives the buyer a business notice. It submits a natural-person authentication through
 * AuthApi and has the backend's admin endpoint approve it. It then opens BusinessNoticeActivity
 * and waits for its first row. Tests act on that one notice through the long-press popup or the
 * all-read counter, and check the unread count with NoticeSteps.unread().
 */
package com.lorravex.union.module.notice;

import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.order.OrderSteps;
import com.lorravex.union.network.auth.AuthApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** Business notices (review results) read and deleted from the popup, and all read. */
@RunWith(RobolectricTestRunner.class)
public class BusinessNoticeActivityTest {

    /**
     * Built at the end of setUp, after the review exists.
     */
    private BusinessNoticeActivity screen;
    private View list;

    /**
     * The photo entry uses the same seeded path for both its name and identify.
     */
    private static Map<String, Object> photo(String identify) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("name", identify);
        photo.put("identify", identify);
        return photo;
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        Map<String, Object> person = new HashMap<>();
        person.put("realName", "张小北");
        person.put("cardId", "110105199208160012");
        person.put("positivePhoto", photo("seed/idcard-front-2.png"));
        person.put("reversePhoto", photo("seed/idcard-back-2.png"));
        // The authentication must be submitted before the review below can approve it.
        OrderSteps.call(t -> AuthApi.naturalPersonsAdd(person, t));
        // The review body names the kind, the buyer's phone and an approval; the approval is what
        // the notice reports.
        TestBackend.admin("admin/review", "{\"kind\":\"naturalPerson\",\"phone\":\"" + TestBackend.BUYER + "\",\"approve\":true}");
        screen = Robolectric.buildActivity(BusinessNoticeActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
    }

    @Test
    public void reviewResultIsMarkedReadFromThePopup() throws Exception {
        // The counter starts with one unread notice, the approval.
        assertEquals("全部已读(1条未读)", text(screen, R.id.number));
        assertEquals("个人实名认证已审核通过", text(row(list, 0), R.id.status));
        NoticeSteps.longPress(row(list, 0), R.id.read_status);
        // The red circle disappears once the notice is marked read, and the backend's unread count
        // then drops to zero.
        TestBackend.waitUntil(() -> row(list, 0).findViewById(R.id.red_circle).getVisibility() == View.GONE);
        assertEquals(0, NoticeSteps.unread().getMessageNotice());
    }

    @Test
    public void deleteFromThePopupRemovesTheNotice() throws Exception {
        NoticeSteps.longPress(row(list, 0), R.id.delete);
        // Deleting the unread notice removes its row, and the unread count falls with it.
        TestBackend.waitUntil(() -> rows(list) == 0);
        assertEquals(0, NoticeSteps.unread().getMessageNotice());
    }

    @Test
    public void allReadReloadsWithNothingUnread() throws Exception {
        // Tapping the counter marks everything read and reloads the list.
        screen.findViewById(R.id.number).performClick();
        TestBackend.waitUntil(() -> row(list, 0).findViewById(R.id.red_circle).getVisibility() == View.GONE);
        assertEquals("全部已读(0条未读)", text(screen, R.id.number));
    }
}
