/*
 * Walks the region picker, whose single list shows provinces, then the chosen province's cities,
 * then the chosen city's districts. The test waits for five provinces, touches the side letter bar
 * at S and checks the section position. It then taps province, city and district in turn and
 * checks that the screen finishes with the joined names and the district's code.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.entity.order.RegionTree;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StoreCityChooseActivityTest extends AppTestCase {

    @Test
    public void picksProvinceCityAndDistrict() throws Exception {
        final StoreCityChooseActivity activity = Robolectric.setupActivity(StoreCityChooseActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 5);

        View letters = activity.findViewById(R.id.right_letter);
        long now = SystemClock.uptimeMillis();
        // The touch lands at 18.5/26 of the bar's height, the middle of the 19th of 26 equal
        // letter slots, which is S.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 18.5f / 26, 0));
        assertEquals("S", ((TextView) activity.findViewById(R.id.tv_mid_letter)).getText().toString());
        // The S section starts at row 3 of the province list.
        assertEquals(3, activity.cityAdapter.getPositionForSection('S'));

        // performItemClick with a null view calls the item listener directly; after the province
        // tap the list shows its cities, where row 0 is again 上海市.
        list.performItemClick(null, 3, 3); // 上海市
        list.performItemClick(null, 0, 0); // 上海市
        assertEquals("浦东新区", ((RegionTree.Province.City.Area) list.getAdapter().getItem(2)).area_name);
        // Tapping a district completes the choice and sets the result.
        list.performItemClick(null, 2, 2);

        assertEquals(true, activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海市-上海市-浦东新区", shadowOf(activity).getResultIntent().getStringExtra("data"));
        // The result carries the three names joined by "-" and the chosen district's code.
        assertEquals("310115", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
