package com.lorravex.union.module.notice;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.FetchNoticeTranslator;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.network.notice.NoticeApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Steps the notice tests share. */
final class NoticeSteps {

    private NoticeSteps() {
    }

    /** Long-presses a notice row and taps the popup's entry (R.id.read_status or R.id.delete); returns the popup. */
    static PopupWindow longPress(View row, int entry) {
        row.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View action = popup.getContentView().findViewById(entry);
        if (action.getVisibility() == View.VISIBLE) {
            action.performClick();
            waitOutTheDelay();
        }
        return popup;
    }

    /** The screens send their notice calls 500 ms after the tap. */
    static void waitOutTheDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The unread counts as the notice centre reads them. */
    static FetchNoticeModel unread() throws Exception {
        AtomicReference<FetchNoticeModel> counts = new AtomicReference<>();
        NoticeApi.fetchNotice(new FetchNoticeTranslator() {
            @Override
            public void onRequestSuccess(FetchNoticeModel model) {
                counts.set(model);
            }
        });
        TestBackend.waitUntil(() -> counts.get() != null);
        return counts.get();
    }
}
