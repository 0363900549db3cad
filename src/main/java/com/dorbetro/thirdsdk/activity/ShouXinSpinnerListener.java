/*
 * Keeps the activity's selectedBankCode in step with the spinner. The selected position indexes
 * bankCodes, so the spinner items must line up with that array. Clearing the selection leaves the
 * code unchanged.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.widget.AdapterView;

class ShouXinSpinnerListener implements AdapterView.OnItemSelectedListener {

    final LoftShouXinActivity activity;

    ShouXinSpinnerListener(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedBankCode = activity.bankCodes[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
