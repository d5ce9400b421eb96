/*
 * Handles incoming cloud-messaging intents on a worker thread and turns each one into user
 * feedback according to its numeric "type" field. onHandleIntent passes every non-empty
 * send-error, deleted or normal message to sendNotification. That method fills in missing fields,
 * then does one of four things: builds a dialog screen intent, builds an in-app web view intent,
 * posts a toast through the main-thread Handler made in onCreate, or stores a news row and asks
 * the main activity to refresh. Unless the toast case was chosen, it then posts a system
 * notification whose tap opens the pending intent built for that type. The static counter
 * NOTIFICATION_ID is shared by all instances and numbers both the pending intents and the
 * notifications.
 */
package garridex.pushnews;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONArray;

public class GcmIntentService extends IntentService {

	/**
	 * Shared static counter, raised once on entering sendNotification and again just before
	 * notify, so it grows by two per shown notification. Starting from 1, the pending intent gets
	 * request code 2 and the notification gets id 3, so earlier notifications and their extras are
	 * not replaced.
	 */
	public static int 		NOTIFICATION_ID = 1;
	public static final 	String TAG = "GCM Demo";
	Handler 				mHandler;
	TaskStackBuilder 		stackBuilder;
	NotificationCompat.Builder builder;
	SharedPreferences 		pref;
	SharedPreferences.Editor edit;
	/**
	 * Set true only by the toast case; when true, no system notification is posted for that
	 * message.
	 */
	boolean 				is_noty = false;
	private 				NotificationManager mNotificationManager;
	String 					mTitle;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built in onCreate, which runs on the main thread, so runnables posted to it run there
		// rather than on the worker thread that calls onHandleIntent.
		mHandler = new Handler();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			// All three recognised message types go to sendNotification alike; any other type is
			// ignored, and an empty bundle skips all handling.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				sendNotification(extras);
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Reached for every intent, empty or not, after all handling ends.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle msg) {
		NOTIFICATION_ID++;
		Log.e("BUNDLE", msg.toString());
		try{
			// A bundle holding a "data" key stops here, with no toast, notification or stored
			// news; the catch swallows any failure of the check.
			if(msg.containsKey("data")){
				return;
			}
		}catch(Exception e){}

		// Missing fields become "-". The notification text below can then concat them, and the
		// forwarded extras always carry these keys.
		if(msg.getString("title") == null){
			msg.putString("title", "-");
		}
		if(msg.getString("message") == null){
			msg.putString("message", "-");
		}
		if(msg.getString("link") == null){
			msg.putString("link", "-");
		}
		if(msg.getString("emotion") == null){
			msg.putString("emotion", "-");
		}
		// A send-error or deleted-messages notice carries no type; it gets the plain type 1.
		if(msg.getString("type") == null){
			msg.putString("type", "1");
		}

		pref = getSharedPreferences("UPDATE_INSTANCE", Context.MODE_PRIVATE);
		edit = pref.edit();
		PendingIntent contentIntent = null;
		is_noty = false;

		// "type" must be numeric. Type 1 matches no case, so it gets a plain notification with no
		// content intent.
		switch(Integer.parseInt(msg.getString("type"))){

		case 2: // open dialog
			Intent dialogIntent = new Intent(getApplicationContext(), DailogeNotice.class);
			dialogIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(dialogIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
			break;

		case 3: // open link in app web view
			Intent webIntent = new Intent(getApplicationContext(), CustomeWebView.class);
			webIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(webIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
			break;

		case 4: // toast only, no notification
			is_noty = true;
			// The title becomes the toast text, shown on the main thread through the handler.
			mHandler.post(new DisplayToast(msg.getString("title")));
			break;

		case 5: // store news and refresh the main activity
			Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(mainIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
			int cat_id = 0;
			try{
				String ids = msg.getString("cid");
				// "cid" is read as a JSON array whose first element must be a string of digits, so
				// ["7","9"] gives category 7; a missing key, bad JSON, empty array or non-string
				// element leaves 0.
				JSONArray jaa = new JSONArray(ids);
				if (jaa.length() > 0) {
					cat_id = Integer.parseInt((String) jaa.get(0));
				}
			}catch(Exception e){}
			// "_id" must be numeric; a missing or non-numeric value throws here, so nothing is
			// stored or shown.
			News news = new News(Integer.parseInt(msg.getString("_id")),
					msg.getString("title"), msg.getString("_time"),
					msg.getString("link"), msg.getString("emotion"), 1);
			news.msg = msg.getString("message");
			news.cat_id = cat_id;
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			db.addNews(news, DatabaseHandler.TABLE_NEWS);
			int n = db.getLastNewsId();
			Utils.setLastNewsId(getApplicationContext(), n);
			try{
				// The refresh reaches the screen only when the current activity is a MainActivity;
				// a null or different activity throws, the error is swallowed, and the news stays
				// stored and is still notified.
				MyApplication application = (MyApplication) getApplicationContext();
				((MainActivity) application.getCurrentActivity()).receiveNotificationInActivity();
			}catch(Exception e){}
			break;
		}

		if(!is_noty){
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.notification)
					.setContentTitle(msg.getString("title"))
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(msg.getString("message")))
							.setAutoCancel(true)
							.setContentText(msg.getString("title").concat(msg.getString("message")));
			// Type 1 gets no content intent, so tapping its notification only clears it through
			// auto-cancel.
			if(Integer.parseInt(msg.getString("type")) != 1){
				mBuilder.setContentIntent(contentIntent);
			}
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
		}
	}

	/**
	 * Carries the toast text to the main thread, where Toast must be shown.
	 */
	private class DisplayToast implements Runnable {
		String mText;
		public DisplayToast(String text){ mText = text; }
		public void run(){
			Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}
}
