/*
 * Adapts a list of PushCategory items to rows showing a name, a checkbox and a description. Each
 * row view is inflated once, and its child views are cached in a ViewHolder stored in the view's
 * tag, so recycled rows skip the lookups. The checkbox state comes from selection flags. For a
 * category with subcategories, the checkbox and description reflect which children are selected,
 * and the user cannot toggle the box directly.
 */
package garridex.pushnews;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Listadapter extends BaseAdapter {
	FragmentActivity context;
	boolean[]		itemChecked;
	List<PushCategory> categoryList;

	public Listadapter(FragmentActivity con, List<PushCategory> data) {
		context = con;
		categoryList = data;
		itemChecked = new boolean[data.size()];
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflation and the holder setup run only when no recycled view is offered; otherwise
			// the holder comes back from the tag.
			convertView = inflater.inflate(R.layout.list_item, null); 
			viewHolder = new ViewHolder();
			viewHolder.catName = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			viewHolder.tvCatDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			convertView.setTag(viewHolder);
			// Typefaces are set only at inflation, because recycled views keep them.
			viewHolder.catName.setTypeface(Utils.getKhmerFontUnicode2(context));
			viewHolder.tvCatDescription.setTypeface(Utils.getKhmerFontUnicode2(context));
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PushCategory pc = categoryList.get(position);
		
		viewHolder.catName.setText(pc.cat_name);
		// A parent category's checkbox is disabled and is checked only when at least one
		// subcategory is selected.
		if(pc.hasSubcategory){
			viewHolder.ck1.setEnabled(false);
			ArrayList<PushCategory> spc = pc.subCategoryList;
			String subCatName = "";
			// Selected names are joined with ", "; with A and C selected out of A, B and C this
			// builds "A, C, ", which is trimmed to "A, C" and shown under the description.
			for (int kk = 0; kk < spc.size(); kk++) {
				PushCategory sc = spc.get(kk);
				if(sc.isSelected){
					subCatName += sc.cat_name + ", ";
				}
			}
			if(subCatName.length() > 0){
				viewHolder.ck1.setChecked(true);
				// drop the trailing ", "
				subCatName = subCatName.substring(0, subCatName.length() - 2);
				viewHolder.tvCatDescription.setText((pc.cat_desc) + "\n"+ (subCatName));
			}else{
				viewHolder.ck1.setChecked(false);
				viewHolder.tvCatDescription.setText(pc.cat_desc);
			}

		} else {
			// A recycled view may come from a parent row whose box was disabled and checked, so
			// this branch re-enables the box and sets it from isSelected.
			viewHolder.ck1.setEnabled(true);
			viewHolder.ck1.setChecked(false);
			viewHolder.tvCatDescription.setText(pc.cat_desc);
			if(pc.isSelected){
				viewHolder.ck1.setChecked(true);
			}else{
				viewHolder.ck1.setChecked(false);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView catName;
		CheckBox ck1;
		TextView tvCatDescription;
	}
}
