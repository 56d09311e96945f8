/*
 * Waits two seconds and then leaves the splash screen. A target of "1" goes to the login screen.
 * Any other value, null included, stores "first_entry" as "1" and opens the guide.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;

import com.veltavel.microPos.Utils.PreferenceHelper;

class SplashNavigationRunnable implements Runnable {

    final SplashActivity activity;
    final String target;

    SplashNavigationRunnable(SplashActivity activity, String target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {

        try {

            Thread.sleep(2000);

            if (target != null && !target.equals("")
                    && target.equals("1")) {

                Intent intent = new Intent(activity, LoginActivity.class);

                // Extras are copied only when the launching intent has some, so data given to the
                // splash screen reaches login.
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());

                }
                activity.startActivity(intent);
                activity.finish();

            } else {
                PreferenceHelper.setSharedPreferences(activity, "first_entry", "1");

                activity.startActivity(new Intent(activity,
                        GuideActivity.class));
                activity.finish();
            }

        } catch (InterruptedException e) {
            // If the sleep is interrupted, neither screen is opened and the splash activity stays.
            e.printStackTrace();
        }
    }
}
