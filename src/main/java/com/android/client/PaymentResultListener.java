/*
 * Outcome callbacks for a purchase, each keyed by the bill id given to pay.
 */
package com.android.client;

public interface PaymentResultListener {
	void onPaymentSuccess(int billId);

	void onPaymentFail(int billId);

	void onPaymentCanceled(int billId);
}
