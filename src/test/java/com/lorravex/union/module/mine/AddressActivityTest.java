/*
 * Tests editing the home address from the personal info screen against the test backend. setUp
 * loads the region lists, signs the buyer in, opens PersonalInfoActivity and builds
 * AddressActivity from the intent its address row starts. Tests pick an area through the region
 * wheels with pick, type the detail and save, then check what the backend stores through member.
 * The info controller is kept so it can be resumed to show the saved address.
 */
package com.lorravex.union.module.mine;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.city.CityApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lorravex.union.TestBackend.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Edit the home address (area picked from the region wheels, detail typed) from the personal info. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * Kept so the info screen can be paused and resumed after a save, making it show the new
     * address.
     */
    private ActivityController<PersonalInfoActivity> infoController;
    private AddressActivity address;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        CityApi.initJsonData(); // the main screen loads the region lists at its first start
        TestBackend.signIn(TestBackend.BUYER);
        infoController = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity info = infoController.get();
        info.findViewById(R.id.address_view).performClick();
        address = Robolectric.buildActivity(AddressActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /** Taps the row of the name in one wheel of the region picker. */
    private void pick(int wheel, String name) {
        // Idles the looper so the wheel's rows are laid out; Screen.last takes the last matching
        // view in that wheel, and its parent row is what takes the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((View) Screen.last(address.getWindow().getDecorView().findViewById(wheel), name).getParent()).performClick();
    }

    @Test
    public void pickedAreaAndDetailAreSavedAndShown() throws Exception {
        // The area field starts on the seeded area, its three names joined without separators.
        assertEquals("北京市北京市朝阳区", ((TextView) address.findViewById(R.id.area)).getText().toString());
        address.findViewById(R.id.area_view).performClick();
        // the picker opens on the saved area; its province tab goes back to the province wheel
        address.getWindow().getDecorView().findViewById(R.id.content_view1).performClick();
        pick(R.id.options1, "天津市");
        pick(R.id.options2, "天津市");
        // Province, city and district are picked in order; the area text updates once the district
        // is chosen.
        pick(R.id.options3, "河西区");
        assertEquals("天津市天津市河西区", ((TextView) address.findViewById(R.id.area)).getText().toString());
        ((EditText) address.findViewById(R.id.address)).setText("文三路100号");
        address.findViewById(R.id.save).performClick();
        TestBackend.waitUntil(address::isFinishing);

        UserModel saved = member();
        // The backend stores the three names joined by commas, while the screens join them without
        // separators.
        assertEquals("天津市,天津市,河西区", saved.getArea());
        assertEquals("文三路100号", saved.getAddress());
        infoController.pause().resume();
        // After the resume the info screen shows the area followed directly by the detail.
        assertEquals("天津市天津市河西区文三路100号",
                ((TextView) infoController.get().findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void aOneCharacterDetailIsRefused() throws Exception {
        ((EditText) address.findViewById(R.id.address)).setText("号");
        address.findViewById(R.id.save).performClick();
        // The detail must be 2 to 20 characters; one character brings up the tip dialog instead of
        // saving.
        assertEquals("请填写2-20位字符的详细地址",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
        assertFalse(address.isFinishing());
        // The seeded detail is still stored, so nothing reached the backend.
        assertEquals("建国路88号现代城5号楼", member().getAddress());
    }
}
