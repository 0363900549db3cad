/*
 * Carries one message to the UI thread, where showMessage posts it, and shows it there as a short
 * toast using the application context.
 */
package com.brariria.test;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final MainActivity activity;
    final String message;

    ToastRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
