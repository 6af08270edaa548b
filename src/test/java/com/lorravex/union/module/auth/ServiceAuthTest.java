/*
 * Drives service-provider auth under Robolectric for the merchant: opening the category drawer,
 * picking categories, filling one qualification image per category, submitting and reading the
 * record list. formWith loads the form, opens the drawer by stepping frames and taps the named
 * categories. newestRecord reads the merchant's first provider record back through PlatformApi.
 * One test seeds a record directly and rejects it to exercise resubmission from the list.
 */
package com.lorravex.union.module.auth;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.httptranslator.WorkPlatformListTranslator;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.platform.PlatformApi;
import com.lorravex.union.utils.RequestMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static com.lorravex.union.module.auth.AuthFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service-provider auth (categories picked in the drawer, qualification images, submit) and resubmission. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAuthTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.MERCHANT);
        AuthFlow.startOss();
    }

    /** The signed-in merchant's newest provider record, read through the app's Api. */
    private static WorkPlatformModel newestRecord() throws Exception {
        // Requests page 1 with the list base parameters and returns element 0, which the tests
        // treat as the newest record. The AtomicReference carries the result out of the callback
        // for waitUntil to poll.
        AtomicReference<List<WorkPlatformModel>> list = new AtomicReference<>();
        PlatformApi.serviceProviders(RequestMap.getListBaseParams(1), new WorkPlatformListTranslator() {
            @Override
            public void onRequestSuccess(List<WorkPlatformModel> data) {
                list.set(data);
            }
        });
        TestBackend.waitUntil(() -> list.get() != null);
        return list.get().get(0);
    }

    /** The create form with its categories loaded and the named ones picked in the drawer. */
    private static ServiceAuthActivity formWith(String... categories) throws Exception {
        ServiceAuthActivity form = Robolectric.buildActivity(ServiceAuthActivity.class).setup().get();
        RecyclerView types = form.findViewById(R.id.type_list);
        // Categories come from the backend, so the drawer is opened only once the type list has
        // items; otherwise tapping by name would find nothing.
        TestBackend.waitUntil(() -> types.getAdapter().getItemCount() > 0);
        form.findViewById(R.id.service_type_view).performClick();
        // the drawer slides in on the frames a device draws; here each frame is driven by hand
        DrawerLayout drawer = form.findViewById(R.id.drawer_layout);
        // Each pass advances the main looper by one 16 ms frame and lets the drawer compute its
        // scroll. The loop stops once the right-hand drawer reports open, or after 60 frames,
        // about one second.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(Gravity.RIGHT); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Each name is tapped in the drawer's type list, in the order given.
        for (String category : categories) {
            AuthFlow.tap(types, category);
        }
        return form;
    }

    @Test
    public void categoryWithQualificationImageIsSubmittedForReview() throws Exception {
        ServiceAuthActivity form = formWith("劳务派遣");
        // The confirm button counts the picks, e.g. one tapped category gives 1.
        assertEquals("确定（1个选项）", text(form, R.id.selected_data_view));
        form.findViewById(R.id.selected_data_view).performClick();
        // Confirming adds an image slot labelled with the picked category's name.
        assertTrue(AuthFlow.shows(form.findViewById(R.id.recycler_view), "劳务派遣"));   // its image slot
        RecyclerView images = form.findViewById(R.id.recycler_view);
        // The image is picked into the first slot, the only one for a single category.
        File picked = AuthFlow.pickImage(form, images.getChildAt(0).findViewById(R.id.image_view));
        form.findViewById(R.id.agree).performClick();
        form.findViewById(R.id.complete).performClick();

        ServiceAuthResultActivity list = AuthFlow.submitted(form, ServiceAuthResultActivity.class);
        TestBackend.waitUntil(() -> list.findViewById(R.id.page_view).getVisibility() == View.GONE);
        assertTrue(AuthFlow.shows(list.findViewById(R.id.recycler_view), "劳务派遣"));
        // The qualification image's identify is joined to the OSS base URL so the stored copy can
        // be downloaded and its size compared.
        WorkPlatformModel record = newestRecord();
        assertEquals("0", record.getApplyStatus());
        // uploaded after compression
        assertTrue(AuthFlow.download(Http.getOSSUrl() + record.getQualificationImage().get("identify")).length < picked.length());
    }

    @Test
    public void missingQualificationImageIsRefusedWithTheBackendsMessage() throws Exception {
        ServiceAuthActivity form = formWith("劳务派遣");
        form.findViewById(R.id.selected_data_view).performClick();
        form.findViewById(R.id.agree).performClick();
        form.findViewById(R.id.complete).performClick();
        // The submit is not stopped locally for the missing image; the refusal naming the category
        // comes back from the backend and is shown in a dialog.
        TestBackend.waitUntil(() -> "请上传「劳务派遣」的资质图片".equals(AuthFlow.dialogText(R.id.tip)));
    }

    @Test
    public void categoriesAlreadyAuthenticatedCannotBePicked() throws Exception {
        ServiceAuthActivity form = formWith("社保公积金代缴", "公司注册");
        // Both categories are already authenticated for the merchant, so neither tap adds a pick
        // and the count stays at 0.
        assertEquals("确定（0个选项）", text(form, R.id.selected_data_view));
    }

    @Test
    public void removingAPickedCategoryDropsItsImageSlot() throws Exception {
        ServiceAuthActivity form = formWith("劳务派遣", "工商变更");
        form.findViewById(R.id.selected_data_view).performClick();
        ViewGroup tags = form.findViewById(R.id.service_type_item_view);
        assertTrue(AuthFlow.shows(tags, "劳务派遣") && AuthFlow.shows(tags, "工商变更"));
        // The delete control for 劳务派遣 is found among the touchables by its id and by its parent
        // showing that name; clicking it removes only that tag.
        for (View tag : tags.getTouchables()) {
            if (tag.getId() == R.id.delete && AuthFlow.shows((View) tag.getParent(), "劳务派遣")) {
                tag.performClick();
            }
        }
        assertFalse(AuthFlow.shows(tags, "劳务派遣"));
        assertTrue(AuthFlow.shows(tags, "工商变更"));
        // The image list is hidden once 劳务派遣 is gone, even though 工商变更 is still picked.
        assertEquals(View.GONE, form.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void rejectedCategoryIsResubmittedWithANewImage() throws Exception {
        // Seeds a record with one qualification, category c12 with an old image, through the app's
        // Api. The flag is set in onRequestFinish and awaited before the review.
        Map<String, Object> item = new HashMap<>();
        item.put("serviceCategoryId", "c12");
        Map<String, String> image = new HashMap<>();
        image.put("identify", "old.png");
        item.put("image", image);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> body = new HashMap<>();
        body.put("qualifications", items);
        AtomicBoolean added = new AtomicBoolean();
        PlatformApi.serviceProvidersAdd(body, new Translator() {
            @Override
            public void onRequestFinish() {
                added.set(true);
            }
        });
        TestBackend.waitUntil(added::get);
        // The reviewer rejects the merchant's record, and the list row shows the reason.
        AuthFlow.review("serviceProvider", TestBackend.MERCHANT, false, "资质已过期");

        ServiceAuthResultActivity list = Robolectric.buildActivity(ServiceAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> list.findViewById(R.id.page_view).getVisibility() == View.GONE);
        View rows = list.findViewById(R.id.recycler_view);
        assertTrue(AuthFlow.shows(rows, "驳回原因：资质已过期"));
        // Tapping the row's resubmit text opens the form for the rejected record.
        AuthFlow.tap(rows, "重新提交");
        ServiceAuthActivity form = AuthFlow.next(list, ServiceAuthActivity.class);
        RecyclerView images = form.findViewById(R.id.recycler_view);
        // The form reloads the rejected category as one image slot, which is awaited before a new
        // image is picked into it.
        TestBackend.waitUntil(() -> images.getAdapter().getItemCount() == 1);
        AuthFlow.pickImage(form, images.getChildAt(0).findViewById(R.id.image_view));
        form.findViewById(R.id.complete).performClick();

        AuthFlow.submitted(form, ServiceAuthResultActivity.class);
        WorkPlatformModel record = newestRecord();
        // After resubmission the newest record is back at status "0", and its new image can be
        // downloaded from OSS.
        assertEquals("0", record.getApplyStatus());
        assertNotNull(AuthFlow.download(Http.getOSSUrl() + record.getQualificationImage().get("identify")));
    }
}
