/*
 * Checks deleting chosen news from EditNewsActivity and what CustomeWebView loads. The first test
 * stores three news, ticks two rows and presses Delete, then reads the table back and checks the
 * list was reloaded. The second launches the web view with and without a link extra and reads the
 * last loaded address.
 */
package garridex.pushnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.manuelpeinado.multichoiceadapter.samples.stock.baseadaptersample.EditNewsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditNewsAndWebViewTest {

	@Test
	public void chosenNewsAreDeletedAndTheRestKept() {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseHandler db = new DatabaseHandler(app);
		for (int id = 1; id <= 3; id++) {
			db.addNews(MainActivityTest.news(id, "news " + id), "News");
		}
		EditNewsActivity edit = Robolectric.buildActivity(EditNewsActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Ticks the rows of news 1 and news 3, leaving only news 2 after the delete.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 0);
		edit.findViewById(R.id.delete).performClick();

		List<News> left = db.getAllNews("News");
		assertEquals(1, left.size());
		assertEquals("news 2", left.get(0).getName());
		// The list is reloaded after the delete and shows only the remaining row.
		assertEquals(1, list.getAdapter().getCount());
	}

	private static String loaded(Intent intent) {
		CustomeWebView screen = Robolectric.buildActivity(CustomeWebView.class, intent).setup().get();
		// The WebView is set as the content view, so it is the content frame's only child.
		WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void webViewLoadsItsLinkOrTheBackend() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("http://news.example/1",
				loaded(new Intent(app, CustomeWebView.class).putExtra("link", "http://news.example/1")));
		// With no link extra the screen falls back to the backend's base address.
		assertEquals(Api_web.getBaseUrl(), loaded(new Intent(app, CustomeWebView.class)));
	}
}
