// Stand-in for Amazon's in-app purchasing SDK: the store's answer to a purchase.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final PurchaseRequestStatus _status;
	private final Receipt _receipt;

	public PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
		_status = status;
		_receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return _status;
	}

	public Receipt getReceipt() {
		return _receipt;
	}
}
