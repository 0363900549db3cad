/*
 * Shows a toast on the given activity, long or short depending on the flag.
 */
package com.dorbetro.thirdsdk.pay2;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Activity activity, String msg, boolean longDuration) {
        Toast.makeText(activity, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

}
