/*
 * Tests the courier application form, where a signed-in user fills in a name, a work number and a
 * company, may switch on home delivery with st_register, and confirms. The outcome is read from
 * the backend couriers table through courier(). Validation toasts come in field order, and an
 * existing application for the same number yields a dialog rather than a new row.
 */
package com.quatenix.pjw.module.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplyCourierActivityTest extends ScreenTestBase {

    private static final String TEL = "13700000003";

    private ApplyCourierActivity open(String tel) {
        signIn(tel);
        return Robolectric.buildActivity(ApplyCourierActivity.class).setup().get();
    }

    private Map<String, Object> courier(String tel) {
        // Reads the table while holding the backend's monitor, the same lock the last test takes
        // when it adds a row by hand.
        synchronized (backend) {
            for (Map<String, Object> c : backend.table("couriers")) {
                if (tel.equals(c.get("courierId"))) return c;
            }
            return null;
        }
    }

    @Test
    public void appliesAndAsksForHomeDelivery() {
        ApplyCourierActivity apply = open(TEL);
        type(apply, R.id.et_name, "李四");
        type(apply, R.id.et_work_num, "ZT042");
        click(apply, R.id.tv_company_name);
        // The second company in the picker is chosen, and its name shows in tv_company_name and is
        // saved as courierCompany.
        pick(1);
        assertEquals("中通快递", text(apply, R.id.tv_company_name));
        // The home-delivery switch is on in this test, and the row it saves has courierType "2".
        click(apply, R.id.st_register);
        click(apply, R.id.tv_confirm);

        Map<String, Object> c = courier(TEL);
        assertEquals("李四", c.get("courierName"));
        assertEquals("ZT042", c.get("courierWorknum"));
        assertEquals("中通快递", c.get("courierCompany"));
        // courierStatus goes through String.valueOf because its stored type may be a number rather
        // than text.
        assertEquals("0", String.valueOf(c.get("courierStatus")));
        assertEquals("2", c.get("courierType"));
    }

    @Test
    public void refusesMissingFieldsWithToasts() {
        ApplyCourierActivity apply = open(TEL);
        // Each confirm stops at the first empty field, first the name, then the work number, then
        // the company, and no row is written.
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.hint_name_input), latestToast());
        type(apply, R.id.et_name, "李四");
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.hint_work_input), latestToast());
        type(apply, R.id.et_work_num, "ZT042");
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.dialog_company_choose), latestToast());
        assertNull(courier(TEL));
    }

    @Test
    public void answersRefusedPendingAndRejectedApplications() {
        // 1033: already an approved courier
        ApplyCourierActivity apply = open("13900000002");
        type(apply, R.id.et_name, "张三");
        type(apply, R.id.et_work_num, "KD001");
        click(apply, R.id.tv_company_name);
        pick(0);
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.fail_apply), latestToast());

        // an application waiting for review, then one refused
        signIn(TEL);
        // A pending row (status 0) for TEL is added by hand; the form still open from before, now
        // under TEL's session, answers with the exist-apply dialog.
        Map<String, Object> c = new HashMap<>();
        c.put("courierId", TEL);
        c.put("courierStatus", 0L);
        synchronized (backend) {
            backend.table("couriers").add(c);
        }
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.exist_apply), dialogText());
        // The same row with status 2 gives the refused dialog instead.
        c.put("courierStatus", 2L);
        click(apply, R.id.tv_confirm);
        assertEquals(string(R.string.refuse_apply), dialogText());
        // Neither answer adds a row, so the table still holds only two.
        assertEquals(2, backend.table("couriers").size());
    }
}
