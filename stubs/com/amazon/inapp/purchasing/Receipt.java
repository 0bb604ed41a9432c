// Stand-in for Amazon's in-app purchasing SDK: the receipt of a purchase.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String _sku;

	public Receipt(String sku) {
		_sku = sku;
	}

	public String getSku() {
		return _sku;
	}
}
