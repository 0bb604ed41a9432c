// Stand-in for Amazon's in-app purchasing SDK: the store's answer to an item data request.
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse {
	private final Map<String, Item> _itemData;

	ItemDataResponse(Map<String, Item> itemData) {
		_itemData = itemData;
	}

	public Map<String, Item> getItemData() {
		return _itemData;
	}
}
