/*
 * Checks MainActivity's news list against the local Backend: stored news listed newest first, the
 * placeholder row for an empty table, fetching and storing new news, the Internet Error toast, and
 * tapping a row. Each test marks the app registered and starts with getNews.php answering an empty
 * list, so only stored news or the test's own replies fill the list. news and title are shared
 * with the other test classes.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Context app;
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		backend.replies.put("getNews.php", "[]");
		app.getSharedPreferences("GCM", 0).edit().putBoolean(MainActivity.IS_REG, true).commit();
	}

	static News news(int id, String title) {
		// Builds the date string from the id, so it is well formed only for one-digit ids; the
		// code field is empty and the source is 2.
		News n = new News(id, title, "2014-01-0" + id, "http://news.example/" + id, "", 2);
		n.msg = "message " + id;
		return n;
	}

	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The row's title is shown in the view with id date.
		return ((TextView) row.findViewById(R.id.date)).getText().toString();
	}

	@Test
	public void startListsStoredNewsNewestFirst() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addNews(news(1, "old"), "News");
		db.addNews(news(2, "new"), "News");
		// Only news 1 is marked seen, so the newer unseen row is blue and the older seen row gray.
		db.setSeen(1);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);

		assertEquals(MyApplication.class, main.getApplication().getClass());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("new", title(list, 0));
		assertEquals("old", title(list, 1));
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(Color.BLUE, ((TextView) first.findViewById(R.id.date)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) second.findViewById(R.id.date)).getCurrentTextColor());
	}

	@Test
	public void startWithNoNewsShowsOnePlaceholderRow() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);

		// An empty table still gives one row, whose date shows -.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("-", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
	}

	/**
	 * One item of the getNews.php reply; cat_id is a comma-separated string.
	 */
	static String item(int nid, String title, String catId) {
		return "{\"nid\":\"" + nid + "\",\"title\":\"" + title + "\",\"message\":\"about " + title
				+ "\",\"emotion\":\"\",\"link\":\"http://news.example/" + nid + "\",\"time\":\"today\",\"cat_id\":\""
				+ catId + "\"}";
	}

	@Test
	public void fetchStoresNewsSavesLastIdAndRefreshAsksForNewerOnly() throws Exception {
		app.getSharedPreferences("GCM", 0).edit().putString(MainActivity.REG_EMAIL, "reader@example.com")
				.putString(MainActivity.PROPERTY_REG_ID, "gcm-1").commit();
		// cat_id 4,7 is stored as its first id, 4, and an empty cat_id as 0.
		backend.replies.put("getNews.php", "[" + item(3, "three", "4,7") + "," + item(4, "four", "") + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		Backend.await(() -> Utils.getLastNewsId(app) == 4);

		String request = backend.request("getNews.php");
		assertTrue(request, request.contains("email=reader@example.com") && request.contains("lastid=0")
				&& request.contains("gcmid=gcm-1"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("four", title(list, 0));
		assertEquals(4, new DatabaseHandler(app).getNews(3).cat_id);
		assertEquals(0, new DatabaseHandler(app).getNews(4).cat_id);

		// Cleared so that request() finds the refresh's query and not the first fetch's.
		backend.requests.clear();
		backend.replies.put("getNews.php", "[" + item(5, "five", "1") + "]");
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		Backend.await(() -> list.getAdapter().getCount() == 3);

		// Refresh asks only for news after the last fetched id, 4, and item 5 then lists first.
		assertTrue(backend.request("getNews.php").contains("lastid=4"));
		assertEquals("five", title(list, 0));
		assertEquals(5, Utils.getLastNewsId(app));
	}

	@Test
	public void badReplyOrFailureGivesInternetError() throws Exception {
		// A reply that is not JSON and a 404 both give Internet Error and leave the last id at 0.
		backend.replies.put("getNews.php", "<html>oops</html>");
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.await(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		backend.replies.remove("getNews.php");
		Robolectric.buildActivity(MainActivity.class).setup();
		Backend.await(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Utils.getLastNewsId(app));
	}

	@Test
	public void tapMarksSeenAndOpensTheNotice() {
		new DatabaseHandler(app).addNews(news(7, "seven"), "News");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);

		// A tap marks the row seen as Y, turns its title gray and opens DailogeNotice with the
		// row's title, message and link.
		assertEquals("Y", new DatabaseHandler(app).getNews(7).getSeen());
		assertEquals(Color.GRAY, ((TextView) row.findViewById(R.id.date)).getCurrentTextColor());
		Intent notice = shadowOf(main).getNextStartedActivity();
		assertEquals(DailogeNotice.class.getName(), notice.getComponent().getClassName());
		assertEquals("seven", notice.getStringExtra("title"));
		assertEquals("message 7", notice.getStringExtra("message"));
		assertEquals("http://news.example/7", notice.getStringExtra("link"));

		// Launching the notice with that same intent shows the title and message.
		DailogeNotice shown = Robolectric.buildActivity(DailogeNotice.class, notice).setup().get();
		assertEquals("seven", shown.getTitle());
		assertEquals("message 7", ((TextView) shown.findViewById(R.id.msg)).getText().toString());
	}

	@Test
	public void secureImageAddressIsLoadedAsGiven() {
		News n = news(8, "eight");
		// An https image address is handed to the loader unchanged; its loading key is the address
		// followed by an underscore.
		n.code = "https://127.0.0.1:1/eight.png";
		new DatabaseHandler(app).addNews(n, "News");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);

		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.img));
		assertTrue(loading, loading.startsWith(n.code + "_"));
	}

	@Test
	public void tapOnPlaceholderRowDoesNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		// Tapping the placeholder row starts no screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
