/*
 * Each test launches MainActivity under Robolectric while the Backend rule serves canned replies
 * keyed by script name. It then checks what the registration path leaves behind: the GCM shared
 * preferences, the request sent to registerGCM.php, the alert whose title names the outcome, and
 * the activity started next. pickAccount is the shared path: it captures the account picker,
 * optionally cuts the network, answers with an account and waits for the alert; the cancelled and
 * offline tests stop before that point.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	Context app;
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts with an empty JSON array as the getNews.php reply; each registration
		// test adds its own registerGCM.php reply through pickAccount.
		backend.replies.put("getNews.php", "[]");
	}

	/** Starts MainActivity unregistered and answers its account picker with an account, online or not. */
	private MainActivity pickAccount(String reply, String alertTitle, boolean online) throws Exception {
		backend.replies.put("registerGCM.php", reply);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertNotNull(picker);
		shadowOf(main).getNextStartedActivity();
		// The network is cut only after setup, so the picker still opens (unlike in
		// noNetworkGivesOopsInsteadOfPicker), but GoogleCloudMessaging.register then finds no
		// active network and throws.
		if (!online) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "reader@example.com"));
		// Polls through Backend.await until an alert with the expected title exists; that title is
		// what tells success (Congratulation!!!) from failure (Error!!!).
		Backend.await(() -> Backend.alert(alertTitle) != null);
		return main;
	}

	@Test
	public void pickedAccountIsRegisteredAndLeadsToCategories() throws Exception {
		MainActivity main = pickAccount("{\"status\":\"SUCCESS\"}", "Congratulation!!!", true);

		SharedPreferences sp = app.getSharedPreferences("GCM", 0);
		assertTrue(sp.getBoolean("is_registered", false));
		assertEquals("reader@example.com", sp.getString("user_email", null));
		// The id is a new random value on each register call, so only its presence is checked, and
		// then that the same value was sent as gcm_id.
		String gcmId = sp.getString("registration_id", "");
		assertTrue(gcmId.length() > 0);
		assertEquals(1, sp.getInt("appVersion", 0));
		String request = backend.request("registerGCM.php");
		assertTrue(request, request.contains("email=reader@example.com"));
		assertTrue(request, request.contains("gcm_id=" + gcmId));

		Backend.alert("Congratulation!!!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted before the next started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CategoryActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherStatusGivesErrorAndStaysUnregistered() throws Exception {
		pickAccount("{\"status\":\"FAIL\"}", "Error!!!", true);

		assertTrue(!app.getSharedPreferences("GCM", 0).getBoolean("is_registered", false));
	}

	@Test
	public void failedGcmRegistrationClosesProgressAndGivesError() throws Exception {
		// With no network, register throws before anything is posted, so the null reply is never
		// used and registerGCM.php records no request.
		pickAccount(null, "Error!!!", false);

		assertEquals(null, backend.request("registerGCM.php"));
		Dialog initializing = null;
		// Keeps the last ProgressDialog shown; if none was shown, initializing stays null and
		// isShowing fails the test with a NullPointerException.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			initializing = shown instanceof ProgressDialog ? shown : initializing;
		}
		assertFalse(initializing.isShowing());
	}

	@Test
	public void cancelledPickerClosesTheScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

		assertTrue(main.isFinishing());
	}

	@Test
	public void noNetworkGivesOopsInsteadOfPicker() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(Backend.alert("Oops!!!"));
		assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
	}
}
