package garridex.pushnews;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * One row per subcategory, bound as Listadapter binds a category without subcategories: its name
 * and a check box showing whether it is chosen.
 */
public class SubCategoryAdapter extends Listadapter {

	public SubCategoryAdapter(FragmentActivity con, ArrayList<PushCategory> data) {
		super(con, data);
	}
}
