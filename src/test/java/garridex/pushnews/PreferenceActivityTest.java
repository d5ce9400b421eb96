/*
 * Checks PreferenceActivity's category choice against the local Backend with the same five
 * categories as CategoryActivityTest. On a first open (is_cat_init unset) it chooses every
 * category, sends them and opens the list; once is_cat_init is set, a send happens only after the
 * user changes the choice. It also covers a bad categories reply and the about entry.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
	SharedPreferences sp;
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		backend.replies.put("getCategories.php", CategoryActivityTest.CATEGORIES);
		backend.replies.put("setCategories.php", "{\"status\":\"SUCCESS\"}");
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("GCM", 0);
		sp.edit().putString(MainActivity.REG_EMAIL, "reader@example.com").commit();
	}

	private PreferenceActivity open() throws Exception {
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		// Categories arrive on another thread, so the main looper is run until the entries are
		// set.
		Backend.await(() -> screen.cat.getEntries() != null);
		return screen;
	}

	@Test
	public void firstOpenChoosesAllSendsThemAndOpensTheList() throws Exception {
		PreferenceActivity screen = open();
		Backend.await(() -> Backend.alert("Success") != null);

		assertEquals(5, screen.cat.getEntries().length);
		// Unlike CategoryActivity, every id including the parent Sport (1) is sent.
		assertTrue(backend.request("setCategories.php").contains("cat=1,2,3,5,6"));
		assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3", "5", "6")), screen.cat.getValues());
		assertTrue(sp.getBoolean("is_cat_init", false));
		assertTrue(screen.cat.getDialog().isShowing());
	}

	@Test
	public void badCategoryReplyShowsNoEntriesAndSendsNothing() throws Exception {
		// A reply that is not JSON leaves no entries and sends no choice.
		backend.replies.put("getCategories.php", "<html>oops</html>");
		PreferenceActivity screen = open();

		assertEquals(0, screen.cat.getEntries().length);
		assertEquals(null, backend.request("setCategories.php"));
	}

	@Test
	public void laterChangeIsSent() throws Exception {
		// With is_cat_init already set, opening the screen sends nothing until the choice changes.
		sp.edit().putBoolean("is_cat_init", true).commit();
		PreferenceActivity screen = open();
		MultiSelectListPreferenceCompat cat = screen.cat;
		assertEquals(null, backend.request("setCategories.php"));

		// Opens the preference as a tap on its row, found by its order.
		screen.getPreferenceScreen().onItemClick(null, null, cat.getOrder(), 0);
		AlertDialog dialog = (AlertDialog) cat.getDialog();
		// Entries 3 and 4 are Weather and Economy, ids 5 and 6, so the request carries just those.
		dialog.getListView().performItemClick(null, 3, 0);
		dialog.getListView().performItemClick(null, 4, 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Backend.await(() -> Backend.alert("Success") != null);

		assertTrue(backend.request("setCategories.php").contains("cat=5,6"));
	}

	@Test
	public void aboutOpensTheWebView() throws Exception {
		sp.edit().putBoolean("is_cat_init", true).commit();
		PreferenceActivity screen = open();
		// The about entry opens the in-app web view.
		screen.getPreferenceScreen().onItemClick(null, null, screen.findPreference("about").getOrder(), 0);

		assertEquals(CustomeWebView.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
