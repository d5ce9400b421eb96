/*
 * Drives CategoryActivity against the local Backend with five categories, two of them under Sport.
 * The tests open the screen, wait for the categories to arrive, tap rows and the subcategory
 * dialog, then save and check what the server got and what the phone stored. They cover a saved
 * subcategory showing on its parent, a save with no categories loaded and a save the server
 * refuses.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
	/**
	 * Sport, Weather and Economy are top-level (parent 0); Football and Tennis have parent 1, so
	 * the main list shows three rows and Sport's dialog two.
	 */
	static final String CATEGORIES = "[" + category(1, "Sport", 0) + "," + category(2, "Football", 1) + ","
			+ category(3, "Tennis", 1) + "," + category(5, "Weather", 0) + "," + category(6, "Economy", 0) + "]";
	SharedPreferences sp;
	@Rule
	public final Backend backend = new Backend();

	static String category(int id, String name, int parent) {
		return "{\"id\":\"" + id + "\",\"cat_name\":\"" + name + "\",\"parent_id\":\"" + parent
				+ "\",\"cat_desc\":\"About " + name + "\"}";
	}

	@Before
	public void setUp() {
		backend.replies.put("getCategories.php", CATEGORIES);
		// Saving sends the stored email and GCM registration id, so both are set before each test.
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("GCM", 0);
		sp.edit().putString(MainActivity.REG_EMAIL, "reader@example.com").putString(MainActivity.PROPERTY_REG_ID, "gcm-1")
				.commit();
	}

	private CategoryActivity open() throws Exception {
		CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		// Categories come back on another thread, so the main looper is run until the adapter is
		// in place.
		Backend.await(() -> screen.categoryListView.getAdapter() != null);
		return screen;
	}

	/**
	 * Builds a fresh row, clicks it and runs posted work; the returned row is the one the click
	 * updated.
	 */
	private static View tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	/** The subcategory dialog's list and OK button. */
	private static ViewGroup subcategoryDialog() {
		// The dialog's content view holds the subcategory list as child 0 and the OK button as
		// child 1.
		return (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
	}

	private static boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked();
	}

	private static String description(View row) {
		return ((TextView) row.findViewById(R.id.tvDescription)).getText().toString();
	}

	@Test
	public void chosenCategoriesAreSavedOnServerAndPhone() throws Exception {
		// Stored choice 5 is Weather, which sits at position 1 of the main list.
		sp.edit().putString("selected_cat", "5").commit();
		backend.replies.put("setCategories.php", "{\"status\":\"SUCCESS\"}");
		CategoryActivity screen = open();
		ListView list = screen.categoryListView;

		View bar = screen.getSupportActionBar().getCustomView();
		assertTrue(((TextView) bar.findViewById(R.id.titleFragment1)).getText().length() > 0);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(checked(list.getAdapter().getView(1, null, list)));
		View sport = tap(list, 0);
		ViewGroup dialog = subcategoryDialog();
		ListView subcategories = (ListView) dialog.getChildAt(0);
		assertEquals(2, subcategories.getAdapter().getCount());
		tap(subcategories, 0);
		tap(subcategories, 1);
		dialog.getChildAt(1).performClick();
		assertTrue(checked(sport));
		// The parent's description gets a second line naming its chosen subcategories,
		// comma-separated.
		assertEquals("About Sport\nFootball, Tennis", description(sport));
		// Position 2 is Economy, id 6.
		tap(list, 2);

		shadowOf(screen).clickMenuItem(R.id.action_save);
		Backend.await(() -> Backend.alert("Success") != null);
		// Sport's own id 1 is not sent: the list holds its chosen subcategories 2 and 3 plus
		// Weather 5 and Economy 6.
		assertTrue(backend.request("setCategories.php").contains("cat=2,3,5,6"));
		assertEquals("2,3,5,6", sp.getString("selected_cat", ""));
		assertTrue(sp.getBoolean("is_cat_init", false));
		Backend.alert("Success").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savedSubcategoryShowsOnParentUntilNoneIsChosen() throws Exception {
		// Only Tennis (3) is saved, yet its parent Sport shows as checked with Tennis in its
		// description.
		sp.edit().putString("selected_cat", "3").commit();
		ListView list = open().categoryListView;
		View sport = list.getAdapter().getView(0, null, list);
		assertTrue(checked(sport));
		assertEquals("About Sport\nTennis", description(sport));
		// Reusing Sport's row for Weather must leave the check box enabled.
		assertTrue(list.getAdapter().getView(1, sport, list).findViewById(R.id.checkBox1).isEnabled());

		sport = tap(list, 0);
		ViewGroup dialog = subcategoryDialog();
		// Unticks Tennis, leaving Sport with no subcategory, so Sport is unchecked and its
		// description drops back to one line.
		tap((ListView) dialog.getChildAt(0), 1);
		dialog.getChildAt(1).performClick();

		assertFalse(checked(sport));
		assertEquals("About Sport", description(sport));
	}

	@Test
	public void saveWithNoCategoriesSendsNothing() throws Exception {
		// With no reply set, the categories page answers 404, which shows Internet Error; a save
		// then sends no request.
		backend.replies.remove("getCategories.php");
		CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		Backend.await(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(screen).clickMenuItem(R.id.action_save);

		assertEquals(null, backend.request("setCategories.php"));
	}

	@Test
	public void failedSaveShowsFailAndKeepsTheChoice() throws Exception {
		sp.edit().putString("selected_cat", "5").commit();
		CategoryActivity screen = open();
		tap(screen.categoryListView, 2);
		shadowOf(screen).clickMenuItem(R.id.action_save);
		Backend.await(() -> Backend.alert("Fail") != null);

		assertNotNull(backend.request("setCategories.php"));
		assertEquals("5", sp.getString("selected_cat", ""));
		assertFalse(screen.isFinishing());
	}
}
