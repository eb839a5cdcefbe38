/*
 * Checks the profile screen of an approved courier: it shows the name, the work number and the
 * company, and the home-delivery ask changes that courier's courierType in the backend only while
 * no ask is pending.
 */
package com.quatenix.pjw.module.courier;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourierInfoActivityTest extends ScreenTestBase {

    @Test
    public void showsProfileAndAsksOnceForHomeDelivery() {
        signIn("13900000002");
        CourierInfoActivity info = Robolectric.buildActivity(CourierInfoActivity.class).setup().get();
        idle();
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("KD001", text(info, R.id.tv_work_num));
        assertEquals("顺丰速运", text(info, R.id.tv_company_name));
        assertEquals(string(R.string.no_register), text(info, R.id.tv_simple_deliver));

        click(info, R.id.tv_apply_register);
        assertEquals(string(R.string.hint_apply), dialogText());
        // The first couriers row belongs to the signed-in courier, and the ask set its courierType
        // to "2".
        Map<String, Object> c = backend.table("couriers").get(0);
        assertEquals("2", c.get("courierType"));
        // pending: a second ask is refused without a request
        c.put("courierType", "0");
        click(info, R.id.tv_apply_register);
        assertEquals(string(R.string.exist_apply), latestToast());
        assertEquals("0", c.get("courierType"));

        // With courierType "1", a freshly built screen shows the registered text and hides the ask
        // button.
        c.put("courierType", "1");
        info = Robolectric.buildActivity(CourierInfoActivity.class).setup().get();
        idle();
        assertEquals(string(R.string.have_register), text(info, R.id.tv_simple_deliver));
        assertEquals(View.GONE, info.findViewById(R.id.tv_apply_register).getVisibility());
    }
}
