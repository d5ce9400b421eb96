/*
 * Runs pushes through the real receiver and GcmIntentService and checks what each one leaves
 * behind: a stored news row, a notification and which screen it opens, a toast, or nothing.
 * receive broadcasts the push, takes the service intent the receiver started and calls
 * onHandleIntent on it directly. getNews.php answers an empty list so a MainActivity started here
 * adds no rows of its own.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	Application app;
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		backend.replies.put("getNews.php", "[]");
		// Marks the app as registered before each test.
		app.getSharedPreferences("GCM", 0).edit().putBoolean(MainActivity.IS_REG, true).commit();
	}

	/**
	 * The type extra chooses how the service handles the push; title, message and link are shared
	 * by every test.
	 */
	static Intent push(String type) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
				.putExtra("title", "Flood warning").putExtra("message", "Water is rising")
				.putExtra("link", "http://news.example/flood");
	}

	/** Broadcasts the push to the app and runs the service that the receiver starts with it. */
	private void receive(Intent push) {
		receive(Robolectric.buildIntentService(GcmIntentService.class).create().get(), push);
	}

	/**
	 * Lets a test reuse one service instance across pushes, to show that state kept by the service
	 * doesn't leak from one push to the next.
	 */
	private void receive(GcmIntentService service, Intent push) {
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		service.onHandleIntent(started);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Intent target(Notification notification) {
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		// The last saved intent is the one the notification opens.
		return intents[intents.length - 1];
	}

	@Test
	public void newsPushIsStoredListedAndNotified() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A type 5 push with an id is stored as news; cid is a JSON array whose first id, 4,
		// becomes cat_id.
		receive(push("5").putExtra("_id", "12").putExtra("_time", "now").putExtra("emotion", "")
				.putExtra("cid", "[\"4\"]"));

		News stored = new DatabaseHandler(app).getNews(12);
		assertEquals("Flood warning", stored.getName());
		// News from a push is stored with source 1, unlike the source 2 used for news built in
		// MainActivityTest.
		assertEquals(1, stored.source);
		assertEquals(4, stored.cat_id);
		assertEquals(12, Utils.getLastNewsId(app));
		ListView list = (ListView) main.findViewById(R.id.list);
		// The running MainActivity's list already shows the pushed news when the service is done.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Flood warning", MainActivityTest.title(list, 0));
		assertEquals(1, notifications().size());
		assertEquals(MainActivity.class.getName(), target(notifications().get(0)).getComponent().getClassName());
	}

	@Test
	public void eachTypeOpensItsOwnTarget() {
		receive(push("2"));
		receive(push("3"));
		receive(push("1"));

		Map<String, Intent> targets = new HashMap<String, Intent>();
		for (Notification shown : notifications()) {
			Intent target = shown.contentIntent == null ? new Intent() : target(shown);
			// A notification with no content intent is keyed by the string null.
			targets.put(String.valueOf(target.getComponent()), target);
		}
		assertEquals(3, targets.size());
		assertTrue(targets.containsKey("null"));
		Intent notice = targets.get(new ComponentName(app, DailogeNotice.class).toString());
		assertEquals("Water is rising", notice.getStringExtra("message"));
		// A push without an emotion extra passes - to the notice.
		assertEquals("-", notice.getStringExtra("emotion"));
		Intent web = targets.get(new ComponentName(app, CustomeWebView.class).toString());
		assertEquals("http://news.example/flood", web.getStringExtra("link"));
	}

	@Test
	public void toastPushShowsTitleAndSilencesOnlyItself() {
		GcmIntentService service = Robolectric.buildIntentService(GcmIntentService.class).create().get();
		receive(service, push("4"));

		assertEquals("Flood warning", ShadowToast.getTextOfLatestToast());
		assertTrue(notifications().isEmpty());

		receive(service, push("2"));
		assertEquals(1, notifications().size());
		assertEquals(DailogeNotice.class.getName(), target(notifications().get(0)).getComponent().getClassName());
	}

	@Test
	public void deletedMessagesNoticeWithoutTypeGetsPlainNotification() {
		// A deleted-messages notice has no type, yet still gets a notification that opens nothing.
		receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));

		assertEquals(1, notifications().size());
		assertEquals(null, notifications().get(0).contentIntent);
	}

	@Test
	public void dataBundleIsDropped() {
		// A push that carries a data extra is neither stored nor notified.
		receive(push("5").putExtra("_id", "13").putExtra("data", "{}"));

		assertTrue(notifications().isEmpty());
		assertEquals(0, new DatabaseHandler(app).getNewsCount());
	}
}
