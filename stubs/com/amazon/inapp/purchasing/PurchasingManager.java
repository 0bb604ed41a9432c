// Stand-in for Amazon's in-app purchasing SDK: it answers later, on the main thread, and every purchase unpaid.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PurchasingManager {
	private static BasePurchasingObserver _observer;

	public static void registerObserver(BasePurchasingObserver observer) {
		_observer = observer;
	}

	public static String initiatePurchaseRequest(String sku) {
		PurchaseResponse response = new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		return answerLater(() -> _observer.onPurchaseResponse(response));
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		Map<String, Item> itemData = new HashMap<String, Item>();
		// Every requested SKU comes back as an item here, whereas the Amazon SDK reports SKUs it
		// does not know as unavailable.
		for (String sku : skus) {
			itemData.put(sku, new Item(sku));
		}
		return answerLater(() -> _observer.onItemDataResponse(new ItemDataResponse(itemData)));
	}

	private static String answerLater(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
		return UUID.randomUUID().toString();
	}
}
