/*
 * Lists every row of the News table by name in a multiple-choice list and deletes the checked rows
 * when Delete is pressed. loadNews reads the table into newsList and fills the adapter in the same
 * order, so a checked list position is also the index of its News in newsList. The click handler
 * relies on that shared list, then reloads it after deleting.
 */
package com.manuelpeinado.multichoiceadapter.samples.stock.baseadaptersample;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import garridex.pushnews.DatabaseHandler;
import garridex.pushnews.News;
import garridex.pushnews.R;

import java.util.List;

/**
 * Lists the stored news for multiple choice; Delete removes the chosen ones from the database.
 */
public class EditNewsActivity extends Activity {

	ListView list;
	/**
	 * Replaced on each loadNews; the delete handler indexes it by list position, so it must match
	 * the adapter's current rows.
	 */
	List<News> newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_news);
		list = (ListView) findViewById(R.id.list);
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatabaseHandler db = new DatabaseHandler(EditNewsActivity.this);
				SparseBooleanArray checked = list.getCheckedItemPositions();
				// The checked array can keep positions that were unticked again with value false,
				// so only entries whose value is true are deleted.
				for (int i = 0; i < checked.size(); i++) {
					if (checked.valueAt(i)) {
						db.deleteNews(newsList.get(checked.keyAt(i)));
					}
				}
				loadNews();
			}
		});
		loadNews();
	}

	private void loadNews() {
		newsList = new DatabaseHandler(this).getAllNews(DatabaseHandler.TABLE_NEWS);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice);
		for (News n : newsList) {
			adapter.add(n.getName());
		}
		// Clears ticks left from the old rows so they don't land on different news after a delete
		// shifts the positions.
		list.clearChoices();
		list.setAdapter(adapter);
	}
}
