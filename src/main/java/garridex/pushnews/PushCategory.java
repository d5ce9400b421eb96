/*
 * Plain data holder for one category: ids, name, description, image URL, selection and optional
 * subcategories.
 */
package garridex.pushnews;

import java.util.ArrayList;

public class PushCategory {

	public int cat_id ;
	public int parent_id ; 
	public String cat_name ;
	public String cat_desc; 
	public String img_url ; 
	public boolean hasSubcategory = false;  
	public boolean isSelected = false;
	public ArrayList<PushCategory> subCategoryList; 
	 
	
}
