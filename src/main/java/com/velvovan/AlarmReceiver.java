/*
 * Posts a status-bar notification with sound and vibration when a broadcast arrives, taking its
 * title and text from the intent's extras; tapping it launches PetCafeActivity as the app's
 * launcher entry.
 */
package com.velvovan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixsafen.R;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Incremented after each notify so every alarm gets its own notification ID instead of
	 * replacing the last one; being static, it restarts at 100 whenever the process does.
	 */
	private static int ID_My_Notification = 100;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = 
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = intent.getStringExtra("com.velvovan.Msg");
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// An explicit component, given as package/class, so a tap opens that activity directly.
		notificationIntent.setComponent(ComponentName
				.unflattenFromString("com.velvovan.petCafe_android/com.velvovan.PetCafeActivity"));
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, intent
				.getStringExtra("com.velvovan.Title"), intent
				.getStringExtra("com.velvovan.Msg"), contentIntent);
		mNotificationManager.notify(ID_My_Notification, notification);
		ID_My_Notification++;
	}
}
