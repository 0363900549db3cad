package com.dorbetro.thirdsdk.thirdreceiver;

import com.dorbetro.thirdsdk.pay.PayService2;

class PayecoQueryThread extends Thread {
	final BRARIRIAPayecoReceiver receiver;

	PayecoQueryThread(BRARIRIAPayecoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		super.run();

		try {
			PayService2.getInstance(receiver.context).postWithRetry(BRARIRIAPayecoReceiver.serviceUrl, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
