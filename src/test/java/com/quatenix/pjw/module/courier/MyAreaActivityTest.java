/*
 * Tests the courier's area list and the add-area search. MyAreaActivity shows a header row
 * followed by the held areas, and it passes the held area ids to AddAreaActivity as exist_area.
 * AddAreaActivity searches by province and city, leaves out the held areas, and adds the tapped
 * one to the backend courierAreas table. It then finishes with RESULT_OK, so the list reloads.
 */
package com.quatenix.pjw.module.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.quatenix.pjw.R;
import com.quatenix.pjw.ScreenTestBase;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAreaActivityTest extends ScreenTestBase {

    private static final String TEL = "13900000002";
    private static final String AREA1 = "A440106001000000000001", AREA2 = "A440106001000000000002";

    private List<Map<String, Object>> courierAreas() {
        return backend.table("courierAreas");
    }

    /**
     * Both screens keep their rows in the RecyclerView inside an EasyRecyclerView with the id
     * recycle.
     */
    private static RecyclerView list(Activity a) {
        return ((EasyRecyclerView) a.findViewById(R.id.recycle)).getRecyclerView();
    }

    /**
     * Searches a fixed province and city on a screen built from the given intent, which may carry
     * exist_area to hide held areas.
     */
    private AddAreaActivity search(Intent intent) {
        AddAreaActivity add = Robolectric.buildActivity(AddAreaActivity.class, intent).setup().get();
        type(add, R.id.et_province, "广东省");
        type(add, R.id.et_city, "广州市");
        click(add, R.id.tv_search);
        return add;
    }

    @Test
    public void listsAreasAndAddsOne() {
        signIn(TEL);
        // Removing the second seeded row leaves the courier holding only AREA1, as the exist_area
        // extra checked below shows.
        courierAreas().remove(1);
        MyAreaActivity mine = Robolectric.buildActivity(MyAreaActivity.class).setup().get();
        idle();
        RecyclerView rows = list(mine);
        // One header row plus one area row.
        assertEquals(1 + 1, rows.getAdapter().getItemCount());
        assertEquals("小区：阳光花园", ((TextView) row(rows, 1).findViewById(R.id.tv_name)).getText().toString());

        // The add link sits in the header at position 0.
        click(row(rows, 0).findViewById(R.id.tv_add_area));
        Intent intent = assertStarted(AddAreaActivity.class);
        assertEquals(Arrays.asList(AREA1), intent.getStringArrayListExtra("exist_area"));
        AddAreaActivity add = search(intent);
        // AREA1 is held and left out, so only the other area is offered.
        assertEquals(1, list(add).getAdapter().getItemCount());
        assertEquals("小区：翠湖小区", ((TextView) row(list(add), 0).findViewById(R.id.tv_name)).getText().toString());
        click(row(list(add), 0));

        assertEquals(string(R.string.success_add), latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        Map<String, Object> added = courierAreas().get(1);
        assertEquals(TEL, added.get("userIdRel"));
        assertEquals(AREA2, added.get("areaIdRel"));
        // The result is handed back to the list by hand, and the list reloads to a header plus two
        // rows.
        shadowOf(mine).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1 + 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void refusesEmptyCityShowsNothingLeftAndFailsOnHeldArea() {
        signIn(TEL);
        AddAreaActivity add = Robolectric.buildActivity(AddAreaActivity.class).setup().get();
        click(add, R.id.tv_search);
        assertEquals(string(R.string.empty_city), latestToast());

        // With both areas held, the search has nothing to show and the empty view appears.
        Intent held = new Intent().putStringArrayListExtra("exist_area", new java.util.ArrayList<>(Arrays.asList(AREA1, AREA2)));
        add = search(held);
        assertTrue(add.findViewById(R.id.iv_empty).isShown());

        // an area the courier holds already: 1036
        add = search(new Intent());
        // Without exist_area nothing is hidden, so the first row is an area the courier already
        // holds; the add fails and the table keeps its two rows.
        click(row(list(add), 0));
        assertEquals(string(R.string.fail_add), latestToast());
        assertEquals(2, courierAreas().size());
    }
}
