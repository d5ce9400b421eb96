package garridex.pushnews;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Context app;
	Backend backend;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = new Backend();
		backend.replies.put("getNews.php", "[]");
		app.getSharedPreferences("GCM", 0).edit().putBoolean(MainActivity.IS_REG, true).commit();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static News news(int id, String title) {
		News n = new News(id, title, "2014-01-0" + id, "http://news.example/" + id, "", 2);
		n.msg = "message " + id;
		return n;
	}

	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.date)).getText().toString();
	}

	@Test
	public void startListsStoredNewsNewestFirst() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(news(1, "old"), "News");
		db.addContact(news(2, "new"), "News");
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

		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("-", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
	}
}
