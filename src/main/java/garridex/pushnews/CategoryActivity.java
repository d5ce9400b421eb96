/*
 * Lets the user choose which news categories to follow and saves that choice on the server and in
 * the "GCM" shared preferences. onCreate fetches the categories as JSON and builds a two-level
 * tree in catergoryList: each top-level entry holds its children in subCategoryList, and entries
 * whose ids appear in the saved comma list start out marked as selected. Clicking a row either
 * toggles its checkbox or opens a dialog for its children, whose result comes back through
 * onSubCategoryOKClick. The save menu item calls updatePreferenceAction, which collects the
 * selected ids and sends them through updatePreference.
 */
package garridex.pushnews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends ActionBarActivity   implements AdapterView.OnItemClickListener {
	
 
	FragmentActivity ac;
	ListView categoryListView;
	Button bt1 ;  
	RequestParams param;	
	ProgressDialog mProgressDialog;
	List<PushCategory> catergoryList;	
	SharedPreferences sp;
	SharedPreferences.Editor edit ;	
	/**
	 * Key of a boolean preference that becomes true after the first save the server accepts.
	 */
	String IS_CAT_INIT="is_cat_init";
	/**
	 * Key of the preference that holds the ids of the selected categories, joined with commas, for
	 * example "3,7".
	 */
	String  PREFERENCE_CAT = "selected_cat";
	String mypref;
	Button btnSave;
	/**
	 * Row that was clicked to open the subcategory dialog; onSubCategoryOKClick updates its
	 * checkbox and description.
	 */
	View selectedItemView;
	
	private ShareActionProvider mShareAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);
		
		ac = this;
		setupActionBar();
		categoryListView = (ListView) findViewById(R.id.listView1);
		categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sp = getSharedPreferences("GCM", MODE_PRIVATE);
		edit = sp.edit() ;		
		mProgressDialog = new ProgressDialog(CategoryActivity.this);
		mProgressDialog.setMessage("Loading...");				
		mProgressDialog.setCancelable(false);		
		
			
		
		// Categories are loaded only when the use_cat string resource equals "true" in any case;
		// otherwise catergoryList stays null, and updatePreferenceAction then does nothing.
		if(getResources().getString(R.string.use_cat).equalsIgnoreCase("true")){
			mProgressDialog.show();		
			
			param = new RequestParams();
			param.put("email", Utils.getRegistrationEmail(getApplicationContext()));
			
			Api_web.get("getCategories.php",param, new AsyncHttpResponseHandler() {           
              @Override
              public void onSuccess(String string) {
            	  
            	  catergoryList = new ArrayList<PushCategory>();
            	  // Splitting the saved list "3,7" gives ["3","7"]; an empty preference gives
            	  // [""], which matches no category id.
            	  String [] selArray = sp.getString(PREFERENCE_CAT, "").split(",");
            	  
            	  int ssize = selArray.length;
            	  try{
            	  JSONArray ja = new JSONArray(string);
            	  
            	  for(int i=0; i < ja.length(); i++) {   
            		  
            		  PushCategory pc = new PushCategory();
            		  pc.cat_name = ja.getJSONObject(i).getString("cat_name");
            		  // Ids arrive as JSON strings, so a value that is not a number throws here
            		  // and is handled by the catch below.
            		  pc.cat_id = Integer.parseInt( ja.getJSONObject(i).getString("id"));            		  
            		  pc.parent_id = Integer.parseInt( ja.getJSONObject(i).getString("parent_id"));
            		  pc.img_url =  ja.getJSONObject(i).getString("cat_name");
            		  pc.cat_desc = ja.getJSONObject(i).getString("cat_desc");
            		  
            		// Set selected list checked
              		 int k;
              		 // Marks the category selected if its id is in the saved list; with "3,7", the
              		 // category with id 7 matches at k = 1.
              		 for(k=0; k < ssize; k++){
              			 if(selArray[k].equals(""+pc.cat_id)){
              				 pc.isSelected = true;
              				 break;
              			 }
              		 }
              		  
	              		  // A child is attached only if its parent came earlier in the array,
	              		  // because it searches only the entries already added; otherwise the
	              		  // child is not kept.
	              		  if(pc.parent_id!=0){
	              			  pc.hasSubcategory = false;
	              			  
	              			  for(k=0; k < catergoryList.size(); k++){
	              				  PushCategory parentc = catergoryList.get(k);
	              				  if(parentc.cat_id==pc.parent_id){
	              					  
	              					  parentc.hasSubcategory = true;
	              					  parentc.subCategoryList.add(pc);
	              					  // End the loop.
	              					  k = catergoryList.size()+1;
	              				  }
	              			  }
	              			  
	              		  }else{
	              			  // Only top-level entries get a list for their children and go into
	              			  // catergoryList, so the list view shows parents alone.
	              			  pc.subCategoryList = new ArrayList<PushCategory>();
	              			  catergoryList.add(pc);
	              		  }	              		
            		     
            	  }
            	   	  
            	  }catch(Exception e){
            		 Toast.makeText(getApplicationContext(), "Internet Error", Toast.LENGTH_LONG).show();
            	  }
            	  
            	  // The adapter is built even after a parse error, so the categories read before
            	  // the error are still shown.
            	  Listadapter adapter = new Listadapter(ac, catergoryList);
        		  categoryListView.setAdapter(adapter);
        		  categoryListView.setOnItemClickListener((CategoryActivity) ac);
        		  mProgressDialog.cancel();            	  
            	 
              }
              @Override
              public void onFailure(Throwable error, String content) {
            	  super.onFailure(error, content);
            	  Toast.makeText(getApplicationContext(), "Internet Error", Toast.LENGTH_LONG).show();
            	  mProgressDialog.cancel();
              }
        });
	}
	}
	
	
    //creating custom actionbar layout
    public void setupActionBar(){
    	getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbarlayout, null);
         Typeface tf = Typeface.createFromAsset(getAssets(), "Hanuman.ttf");
         TextView title = (TextView)v.findViewById(R.id.titleFragment1);
         TextView subtitle = (TextView)v.findViewById(R.id.titleFragment2);
         title.setTypeface(tf);
         subtitle.setTypeface(tf);
         title.setText("\u179f\u17bc\u1798\u179a\u17be\u179f\u1780\u17d2\u179a\u17bb\u1798\u1796\u178f\u17cd\u1798\u17b6\u1793\u178a\u17c2\u179b\u17a2\u17d2\u1793\u1780\u1785\u1784\u17cb\u178a\u17b9\u1784\u17d6");
         getSupportActionBar().setCustomView(v);
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox1);
		// Position indexes catergoryList directly, which works because the adapter was built from
		// that same list in the same order.
		PushCategory pc = catergoryList.get(position);
		if(pc.hasSubcategory){
			// The row is remembered before the dialog opens, so the dialog's result can update
			// this row's checkbox and description.
			selectedItemView = v;
			SubcategoryFragmentDialog.show(ac, pc.cat_name, pc.subCategoryList, pc.cat_id);
		}		
		else{
			// performClick toggles the checkbox first, then isSelected copies its new state, so
			// the model and the view stay in step.
			cb.performClick();
			if(cb.isChecked()){
				pc.isSelected = true;
			}else if(!cb.isChecked()){
				pc.isSelected = false;
			}
			
		}
		
	}
	
	/**
	 * Finds the parent by id, then copies each child's isSelected flag from subdata into the
	 * stored children by index, so subdata must list them in the same order and have no more
	 * items.
	 */
	public void onSubCategoryOKClick(ArrayList<PushCategory> subdata, int parent_id) {
		
		PushCategory pc = null;
		for(int x=0 ; x <catergoryList.size(); x++){
			 pc = catergoryList.get(x);
			 if (pc.cat_id==parent_id)
				 break;
		}
		
		ArrayList<PushCategory> spcArray = pc.subCategoryList;
		int s = subdata.size();
		boolean anySubSelected =false;
		String selectedSubName ="";
		
		for(int i=0; i < s; i++){
			PushCategory spc = subdata.get(i);
			PushCategory spc1 = spcArray.get(i);			
			spc1.isSelected = spc.isSelected;
			
			if(spc.isSelected){
				anySubSelected = true;
				selectedSubName += spc.cat_name + ", "; 
			}
		}
		
		CheckBox ck1 =  (CheckBox) selectedItemView.findViewById(R.id.checkBox1);
		TextView tvCatDescription = (TextView) selectedItemView.findViewById(R.id.tvDescription);		
		if(anySubSelected){
            // Drops the trailing ", ": "News, Sport, " becomes "News, Sport".
            selectedSubName = selectedSubName.substring(0,selectedSubName.length()-2);
			// some item has been selected in sub category, item must be checked in category.			
			if (selectedItemView !=null){
				ck1.setChecked(true);				
				// The row shows the parent's description with the selected child names on a second
				// line.
				tvCatDescription.setText( pc.cat_desc + "\n"+ selectedSubName );			
			}
		}else{
			// now even main category is not selected. 
			ck1.setChecked(false);
			tvCatDescription.setText( pc.cat_desc);
		}
		
		
	}
	
	/**
	 * Reuses the param built in onCreate: put replaces its email, then adds the category list and
	 * the GCM id.
	 */
	private void updatePreference(final String data) {

		param.put("email", Utils.getRegistrationEmail(getApplicationContext()));
		param.put("cat", data);
		param.put("gcmid", Utils.getGCMId(this));
		
		 Api_web.get("setCategories.php", param,
	                new AsyncHttpResponseHandler() {
	                    @Override
	                    public void onSuccess(String string) {
	                        try {
	                        	Log.d("SET CATEGORIES", string);
	                        	mProgressDialog.cancel();
	                        	
	                        	JSONObject jobj = new JSONObject(string);
	                        	String status = jobj.getString("status");
								if (status.equalsIgnoreCase("SUCCESS")) {                                    

								// The list is saved locally only after the server reports SUCCESS,
								// so onCreate marks exactly what the server accepted.
								edit.putString(PREFERENCE_CAT, data);
	                            edit.commit();
	                            
	                            // is_cat_init
	                            if(!sp.getBoolean(IS_CAT_INIT, false)){
	                            	edit.putBoolean(IS_CAT_INIT, true);
	                                edit.commit();                      	
	                            }
	                            
	                            // Passing true closes this activity when the user presses OK.
	                            showAlert("Success", "Your Preference Updated!", true);
	                            
	                            updateCategoryResult(true);

								} else {
									showAlert("Fail", "There is some problem. please try again later!", false);
								}
	                        } catch (Exception ex) {
	                            // Reached when the reply is not JSON or has no status field.
	                            updateCategoryResult(false);
	                            showAlert("Fail", "There is some problem. please try again later!", false);
	                        }                      

	                    }

	                    @Override
	                    public void onFailure(Throwable error, String content) {
	                        super.onFailure(error, content);
	                        
	                        if(mProgressDialog.isShowing()) mProgressDialog.show();
	                        
	                        updateCategoryResult(false);
	                        
	                        showAlert("Fail", "There is some problem. please try again later!", false);
	                    }
	                });		
		}

	/**
	 * Empty hook, called with true after a save the server accepts and with false after a failure.
	 */
	public void updateCategoryResult(boolean result) {

	}

	/**
	 * The returned string is sent as "cat", stored under PREFERENCE_CAT and later split on commas
	 * in onCreate.
	 */
	public static String makeSummaryText(Set<String> values) {
		return Utils.sortedToString(values);
	}
	
	/**
	 * With finishActivity true, OK closes the activity; otherwise it only dismisses the dialog.
	 */
	public void showAlert(String title, String msg, final boolean finishActivity ){
		
		new AlertDialog.Builder(CategoryActivity.this)
	    .setTitle(title)
	    .setMessage(msg)
	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	               if(finishActivity)
	            	CategoryActivity.this.finish();
	               else
	            	dialog.dismiss();
	               
	        }
	     })
	    .create()
	    .show();
	}
	
	/**
	 * A parent with children adds only its selected children's ids, never its own; a parent
	 * without children adds its own id if selected. For example, parent 2 with child 5 selected
	 * and child 6 not, plus leaf 3 selected, gives {"5","3"}; the set also drops duplicate ids.
	 */
	public void updatePreferenceAction(){
		// No list was loaded: categories are disabled or their request failed.
		if (catergoryList == null) return;
		PushCategory pc;
		int s = catergoryList.size();
		Set<String> selectedIds = new HashSet<String>();
	
		for(int i=0; i < s; i++){
			pc = catergoryList.get(i);
			
			if(pc.hasSubcategory){
               ArrayList<PushCategory> spcArr = pc.subCategoryList;
			   PushCategory spc;
			   for(int k=0; k < spcArr.size();k++){
				   spc = spcArr.get(k);
				   if(spc.isSelected) selectedIds.add(""+spc.cat_id);  
			   }	
						
			}else {
				if(pc.isSelected)
					selectedIds.add(""+pc.cat_id);
				}	
			}	
			
		String str = makeSummaryText(selectedIds);			
		updatePreference(str);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The save item starts the upload; the call then falls through to the superclass
            // handling.
            case R.id.action_save:
                updatePreferenceAction();
                break;
        }
        return super.onOptionsItemSelected(item);
    } 
  
}
