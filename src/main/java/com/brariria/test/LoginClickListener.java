/*
 * Records a login with the action tracker for whatever is typed in the activity's email field,
 * then confirms it with a toast.
 */
package com.brariria.test;

import android.view.View;

import com.dorbetro.thirdsdk.action.BRARIRIAAction;

class LoginClickListener implements View.OnClickListener{
    final MainActivity activity;

    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.email = activity.emailEdit.getText().toString();
        BRARIRIAAction.onUserLogin(activity.email);//记录登陆用户
        activity.showMessage("记录登陆用户");
    }

}
