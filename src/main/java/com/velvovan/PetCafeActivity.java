/*
 * Unity player activity that exposes the Amazon in-app purchasing calls to Unity and reports
 * purchase results back as Unity messages. onStart publishes the activity through the static
 * _Instance and registers a PurchaseObserver, so instance() returns null until the first start.
 */
package com.velvovan;

import android.content.Context;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;
import java.util.Set;

public class PetCafeActivity extends UnityPlayerActivity {
	public static PetCafeActivity _Instance = null;

	@Override
	public void onStart() {
		Log.i("PetCafeActivity", "onStart");

		super.onStart();

		_Instance = this;

		// A new observer is registered on every onStart, including restarts of the same activity.
		PurchaseObserver purchaseObserver = new PurchaseObserver(this);
		PurchasingManager.registerObserver(purchaseObserver);
	}

	public static PetCafeActivity instance() {
		return _Instance;
	}

	public void initiatePurchaseRequest(String productSKU) {
		Log.i("PetCafeActivity", "initiatePurchaseRequest: " + productSKU);

		PurchasingManager.initiatePurchaseRequest(productSKU);
	}

	public void initiateItemDataRequest(String[] SKUs) {
		Log.i("PetCafeActivity", "initiateItemDataRequest");

		// Copying into a HashSet drops duplicate SKUs; for example {"a","b","a"} becomes a request
		// for two items.
		Set<String> skus = new HashSet<String>();
		for (int i = 0; i < SKUs.length; i++) {
			skus.add(SKUs[i]);
		}

		PurchasingManager.initiateItemDataRequest(skus);
	}

	public class PurchaseObserver extends BasePurchasingObserver {
		public PurchaseObserver(Context context) {
			super(context);
		}

		@Override
		public void onItemDataResponse(ItemDataResponse itemDataResponse) {
			// Item data is only logged; nothing is forwarded to Unity.
			Log.i("PurchaseObserver", itemDataResponse.getItemData().toString());
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
			// Any status other than SUCCESSFUL counts as failure; the success message carries the
			// purchased SKU from the receipt, the failure message an empty string.
			if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
				Log.i("PurchaseObserver", "onPurchaseResponse_successful");
				UnityPlayer.UnitySendMessage("AmazonSDKBridge", "onPurchaseResponse_successful", purchaseResponse.getReceipt().getSku());
			}
			else {
				Log.i("PurchaseObserver", "onPurchaseResponse_failed");
				UnityPlayer.UnitySendMessage("AmazonSDKBridge", "onPurchaseResponse_failed", "");
			}
		}
	}
}
