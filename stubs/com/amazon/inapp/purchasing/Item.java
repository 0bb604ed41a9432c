// Stand-in for Amazon's in-app purchasing SDK: an item of the store, which has no price list here.
package com.amazon.inapp.purchasing;

public class Item {
	private final String _sku;

	Item(String sku) {
		_sku = sku;
	}

	@Override
	public String toString() {
		return _sku;
	}
}
