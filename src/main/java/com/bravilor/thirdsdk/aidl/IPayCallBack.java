package com.bravilor.thirdsdk.aidl;

import android.os.RemoteException;

/**
 * What the SDK tells the paying app about a payment.
 */
public interface IPayCallBack {

	void onStart() throws RemoteException;

	void onEnd() throws RemoteException;

	void onOrderSuccess() throws RemoteException;

	void onOrderError(int errorCode, String msg) throws RemoteException;
}
