/*
 * Posts the URL held in the receiver's static serviceUrl through postWithRetry on its own thread,
 * printing any exception instead of propagating it.
 */
package com.dorbetro.thirdsdk.thirdreceiver;

import com.dorbetro.thirdsdk.pay.PayRequestManager;

class PayecoQueryThread extends Thread {
	final BRARIRIAPayecoReceiver receiver;

	PayecoQueryThread(BRARIRIAPayecoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		super.run();

		try {
			PayRequestManager.getInstance(receiver.context).postWithRetry(BRARIRIAPayecoReceiver.serviceUrl, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
