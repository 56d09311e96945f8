/*
 * Checks start-up. On first start the splash screen opens the guide and stores the first_entry
 * flag, and the guide's confirm button opens login. Once the flag is set, the splash goes straight
 * to login. nextScreen polls for the next started intent because the splash may start it after
 * setup returns.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    private static Intent nextScreen(final ShadowActivity shadow) throws Exception {
        // The lambda can capture only effectively final locals, so a one-element array holds the
        // intent it finds. getNextStartedActivity removes what it returns, so the found intent is
        // kept rather than asked for again.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartShowsGuideWhoseConfirmOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(GuideActivity.class.getName(), nextScreen(shadowOf(splash)).getComponent().getClassName());
        // A later start reads this "1" to skip the guide, as the second test shows.
        assertEquals("1", PreferenceHelper.getSharedPreferences(context(), "first_entry"));

        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(3);
        // Confirm is tapped on page index 3; at index 2 it stays disabled.
        guide.findViewById(R.id.tv_guide_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesStraightToLogin() throws Exception {
        // Setting the flag beforehand makes this run take the path of a later start.
        PreferenceHelper.setSharedPreferences(context(), "first_entry", "1");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen(shadowOf(splash)).getComponent().getClassName());
    }

    @Test
    public void guideConfirmStaysDisabledBeforeLastPage() throws Exception {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        assertEquals(false, guide.findViewById(R.id.tv_guide_confirm).isEnabled());
    }
}
