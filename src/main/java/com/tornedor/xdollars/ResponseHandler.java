package com.tornedor.xdollars;

/**
 * Hands the market's answers on to the registered purchase observer.
 */
public class ResponseHandler {

	private static PurchaseObserver smPurchaseObserver;

	/** Registers the observer that receives the market's answers. */
	public static synchronized void register(PurchaseObserver observer) {
		smPurchaseObserver = observer;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (smPurchaseObserver != null) {
			smPurchaseObserver.onBillingSupported(supported);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (smPurchaseObserver != null) {
			smPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}
}
