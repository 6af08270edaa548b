/*
 * Tests delivery address management against the test backend with the buyer signed in. open builds
 * AddressManageActivity from an optional intent and waits for the list to fill, row returns the
 * laid-out row at a position, and addresses reads the stored list through the app's own
 * AddressApi, so tests check both screen and backend. The add or edit form is built from the
 * intent the manage screen starts, filled through type and pick, and saved with its complete
 * button; pausing and resuming the controller makes the list load again. Dialog texts are read
 * from the latest dialog's tip view.
 */
package com.lorravex.union.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.DeliveryAddressListTranslator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.network.address.AddressApi;
import com.lorravex.union.network.city.CityApi;
import com.lorravex.union.utils.RequestMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: list, add, edit, delete, set default, pick one for an order; the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {

    /**
     * Kept so a test can pause and resume the list screen after a form finishes, making it load
     * the list again.
     */
    private ActivityController<AddressManageActivity> controller;
    private AddressManageActivity manage;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        CityApi.initJsonData(); // the main screen loads the region lists at its first start
        TestBackend.signIn(TestBackend.BUYER);
    }

    /**
     * A null intent gives the list screen its normal mode; the picking test passes one with the
     * select type.
     */
    private void open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(AddressManageActivity.class, intent).setup();
        manage = controller.get();
        // The list loads asynchronously; waiting for at least one row stops tests from reading an
        // empty adapter.
        TestBackend.waitUntil(() -> rows().getAdapter().getItemCount() > 0);
    }

    private RecyclerView rows() {
        return manage.findViewById(R.id.recycler_view);
    }

    /** The shown row of the n-th address (laid out first). */
    private View row(int n) {
        // Idles the looper first so rows added or changed by the last answer are laid out;
        // findViewByPosition gives null for a position not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rows().getLayoutManager().findViewByPosition(n);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The delivery addresses as the backend now has them, read through the app's Api. */
    private static List<AddressModel> addresses() throws InterruptedException {
        // Only onRequestSuccess sets the reference, so the wait below ends when a successful list
        // arrives.
        AtomicReference<List<AddressModel>> got = new AtomicReference<>();
        AddressApi.deliveryAddress(new DeliveryAddressListTranslator() {
            @Override
            public void onRequestSuccess(List<AddressModel> list) {
                got.set(list);
            }
        });
        TestBackend.waitUntil(() -> got.get() != null);
        return got.get();
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field).findViewById(R.id.edit_text_content)).setText(text);
    }

    private static void pick(Activity form, int wheel, String name) {
        // Idles the looper so the wheel's rows are laid out, then clicks the parent row of the
        // last view in that wheel with the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((View) Screen.last(form.getWindow().getDecorView().findViewById(wheel), name).getParent()).performClick();
    }

    private static String dialogTip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }

    private AddressManageAddActivity addForm() {
        // The manage screen's complete button opens the add form; the form is built from the
        // intent it starts.
        manage.findViewById(R.id.complete).performClick();
        return Robolectric.buildActivity(AddressManageAddActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addedDefaultAddressIsListedFirstAsDefault() throws Exception {
        open(null);
        // The buyer's seed has two addresses; the default one is listed first.
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("张小北", text(row(0), R.id.name));
        // The address cell shows the joined area, a line break, then the detail.
        assertEquals("北京市北京市朝阳区\n建国路88号现代城5号楼1203室", text(row(0), R.id.address));
        assertEquals("已设为默认", text(row(0), R.id.set_default));

        AddressManageAddActivity add = addForm();
        type(add, R.id.buyer, "李雷");
        type(add, R.id.phone, "13900000005");
        add.findViewById(R.id.area).performClick();
        pick(add, R.id.options1, "天津市");
        pick(add, R.id.options2, "天津市");
        pick(add, R.id.options3, "河西区");
        ((EditText) add.findViewById(R.id.address)).setText("友谊路1号");
        type(add, R.id.code, "300000");
        ((Switch) add.findViewById(R.id.set_default)).setChecked(true);
        add.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(add::isFinishing);

        controller.pause().resume();
        // After the resume the list loads again; three rows means the added address is in.
        TestBackend.waitUntil(() -> rows().getAdapter().getItemCount() == 3);
        List<AddressModel> saved = addresses();
        // get throws if no address with that name was saved.
        AddressModel added = saved.stream().filter(a -> "李雷".equals(a.getRealName())).findFirst().get();
        assertEquals("天津市,天津市,河西区", added.getArea());
        assertEquals("300000", added.getPostalCode());
        assertEquals("2", added.getIsDefaultAddress());
        // The default flag is stored as "2", and exactly one address keeps it, so the new default
        // took it from the seeded one.
        assertEquals(1, saved.stream().filter(a -> "2".equals(a.getIsDefaultAddress())).count());
    }

    @Test
    public void editSetDefaultAndDeleteChangeTheList() throws Exception {
        open(null);
        // Editing the second row opens the same form class, titled for editing.
        row(1).findViewById(R.id.edit).performClick();
        AddressManageAddActivity edit = Robolectric.buildActivity(AddressManageAddActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        assertEquals("修改地址", text(edit.getWindow().getDecorView(), R.id.title));
        type(edit, R.id.phone, "13900000006");
        edit.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(edit::isFinishing);
        controller.pause().resume();
        TestBackend.waitUntil(() -> "13900000006".equals(text(row(1), R.id.phone)));

        row(1).findViewById(R.id.set_default).performClick();
        // Setting the second row as default moves it to the top, marked as the default.
        TestBackend.waitUntil(() -> "王芳".equals(text(row(0), R.id.name)) && "已设为默认".equals(text(row(0), R.id.set_default)));

        // After that swap, row 1 is the former default; deleting it asks for confirmation first.
        row(1).findViewById(R.id.delete).performClick();
        assertEquals("确定要删除当前地址吗？", dialogTip());
        // Only the dialog's positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        TestBackend.waitUntil(() -> rows().getAdapter().getItemCount() == 1);
        assertEquals("王芳", addresses().get(0).getRealName());
    }

    @Test
    public void aRowTappedWhilePickingIsHandedBackToTheOrder() throws Exception {
        // With the select type the list hands a tapped row back instead of managing it.
        open(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class).putExtra("type", "selectAddress"));
        row(1).performClick();
        assertTrue(manage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // The tapped address comes back under "result" with RESULT_OK, and the screen finishes.
        assertEquals("王芳", ((AddressModel) shadowOf(manage).getResultIntent().getSerializableExtra("result")).getRealName());
    }

    @Test
    public void twentyAddressesAreTheMost() throws Exception {
        AtomicInteger added = new AtomicInteger();
        // Eighteen more through the API plus the two seeded make twenty; the counter rises once
        // per successful add.
        for (int i = 0; i < 18; i++) {
            AddressModel address = new AddressModel();
            address.setRealName("收货人");
            address.setCellphone("13900000005");
            address.setArea("天津市,天津市,河西区");
            address.setAddress("友谊路" + i + "号");
            address.setIsDefaultAddress("0");
            AddressApi.deliveryAddressAdd(RequestMap.getDeliveryAddressAddOrEditRequestParams(address),
                    new DeliveryAddressListTranslator() {
                        @Override
                        public void onRequestSuccess(List<AddressModel> list) {
                            added.incrementAndGet();
                        }
                    });
        }
        TestBackend.waitUntil(() -> added.get() == 18);
        open(null);
        TestBackend.waitUntil(() -> rows().getAdapter().getItemCount() == 20);
        manage.findViewById(R.id.complete).performClick();
        assertEquals("最多只能上传20个收货地址", dialogTip());
        // At twenty the add button only shows the tip; no form is started.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void theFormRefusesIncompleteOrBadFields() throws Exception {
        open(null);
        AddressManageAddActivity add = addForm();
        // An empty form is refused on the name first; the phone and area checks come in that order
        // after it.
        add.findViewById(R.id.complete).performClick();
        assertEquals("请填写收货人", dialogTip());
        type(add, R.id.buyer, "李雷");
        // A number starting with 2 is refused as a phone number.
        type(add, R.id.phone, "23900000005");
        add.findViewById(R.id.complete).performClick();
        assertEquals("手机号错误，请重新输入", dialogTip());
        type(add, R.id.phone, "13900000005");
        add.findViewById(R.id.complete).performClick();
        assertEquals("请选择所在地区", dialogTip());
        assertFalse(add.isFinishing());
        // None of the refused tries stored anything; the backend still holds the two seeded
        // addresses.
        assertEquals(2, addresses().size());
    }
}
