package garridex.pushnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per subcategory: its name and a check box showing whether it is chosen.
 */
public class SubCategoryAdapter extends BaseAdapter {
	Activity context;
	ArrayList<PushCategory> subCategoryList;

	public SubCategoryAdapter(Activity con, ArrayList<PushCategory> data) {
		context = con;
		subCategoryList = data;
	}

	@Override
	public int getCount() {
		return subCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return subCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_item, parent, false);
		}
		PushCategory pc = subCategoryList.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(pc.cat_name);
		((CheckBox) convertView.findViewById(R.id.checkBox1)).setChecked(pc.isSelected);
		return convertView;
	}
}
