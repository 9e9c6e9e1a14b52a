/*
 * Runnable that steps through the splash logos: while index is within logoIds it shows that logo
 * and schedules the next index, and past the end it launches the main activity and closes the
 * splash.
 */
package com.bridatro.android.mh;

final class SplashTask implements Runnable {
    
    final StartActivity activity;
    private final int index;
    
    SplashTask(StartActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public final void run() {
        if (index < StartActivity.logoIds.length) {
            activity.logoView.setImageResource(StartActivity.logoIds[index]);
            activity.showSplash(index + 1);
        } else {
            activity.launchMain();
            activity.finish();
        }
    }
}
