/*
 * Stores the email field text in the activity, records a registration with the action tracker for
 * it, then confirms with a toast.
 */
package com.brariria.test;

import android.view.View;

import com.dorbetro.thirdsdk.action.BRARIRIAAction;

class RegisterClickListener implements View.OnClickListener{
    final MainActivity activity;

    RegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.email = activity.emailEdit.getText().toString();
        BRARIRIAAction.onUserRegister(activity.email);//记录注册用户
        activity.showMessage("记录注册用户");
    }

}
