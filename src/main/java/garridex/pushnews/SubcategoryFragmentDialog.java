/*
 * Shows a list dialog of subcategories with checkboxes and hands the edited selection back to the
 * host. show flattens the categories into the argument Bundle, and build rebuilds them with
 * getCategories and keeps them in itemsArray. Item clicks toggle a row's checkbox and copy its
 * state into itemsArray, and OK passes that list with the parent id to
 * CategoryActivity.onSubCategoryOKClick. Only name, id and selection travel through the arguments,
 * so the other PushCategory fields come back at their defaults.
 */
package garridex.pushnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;

public class SubcategoryFragmentDialog extends BaseDialogFragment
{
	/**
	 * Tag given to the fragment manager when the dialog is shown.
	 */
	public static String TAG = "list";
	
	private static String ARG_TITLE = "title";
	private static String ARG_ITEMS = "items";
	private static String ARG_ITEMS_ID = "items_id";
	private static String ARG_SELECTED_ITEMS_ID = "selected_items_id";
	
	ArrayList<PushCategory> itemsArray; 
	/**
	 * Categories are passed as parallel arrays that share index i, with selection coded 1 for
	 * selected and 0 otherwise. getCategories rebuilds the objects from these.
	 */
	public static void show(FragmentActivity activity, String title, ArrayList<PushCategory> items,int parent_id)
	{
		SubcategoryFragmentDialog dialog = new SubcategoryFragmentDialog();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		
		String[] itemString = new String[items.size()];
		int[] itemID = new int[items.size()];
		int[] selectedItemId = new int[items.size()];
		for(int i=0;i<items.size();i++){
			PushCategory pc = items.get(i); 
			itemString[i] = pc.cat_name;
			itemID[i] = pc.cat_id;
			if(pc.isSelected){
				selectedItemId[i] = 1;
			}else{
				selectedItemId[i] = 0;
			}
		}  
		// Stored once for the whole list; getParentId returns it on OK.
		args.putInt("parent_id",parent_id);
		args.putIntArray(ARG_ITEMS_ID, itemID);
		args.putStringArray(ARG_ITEMS, itemString);
		args.putIntArray(ARG_SELECTED_ITEMS_ID, selectedItemId);
		
		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A target fragment that implements the listener takes precedence over the activity; if
		// neither implements it, mListener stays null.
		Fragment targetFragment = getTargetFragment();
		if (targetFragment != null &&
				targetFragment instanceof IFavoriteCharacterDialogListener)
		{
			this.mListener = (IFavoriteCharacterDialogListener) targetFragment;
		}
		else if (getActivity() instanceof IFavoriteCharacterDialogListener)
		{
			this.mListener = (IFavoriteCharacterDialogListener) getActivity();
		}
	}
	
	IFavoriteCharacterDialogListener mListener;
	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder)
	{
		builder.setTitle(getTitle());
		builder.setIcon(R.drawable.ic_action_refresh);
	    // The adapter, the click handler and the OK button all share this one list, so edits made
	    // through clicks are what OK returns.
	    itemsArray = getCategories();
	    SubCategoryAdapter adapter = new SubCategoryAdapter(getActivity(),itemsArray);
	    builder.setItems(adapter, 0, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clicking anywhere on the row toggles its checkbox, and the new state is copied
				// into the item at the same position.
				CheckBox cb = (CheckBox)view.findViewById(R.id.checkBox1);
				cb.performClick();
				
				if(cb.isChecked()){
					itemsArray.get(position).isSelected = true;
				}else if(!cb.isChecked()){
					itemsArray.get(position).isSelected = false;
				}
			} 
	    	
	    });
	    
	    builder.setPositiveButton("Ok",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The cast requires the host activity to be CategoryActivity; any other host
				// throws ClassCastException.
				CategoryActivity ac = (CategoryActivity)getActivity();
				ac.onSubCategoryOKClick(itemsArray, getParentId());
			}
		});
	    
		return builder;
	}
	
	private String getTitle()
	{
		return getArguments().getString(ARG_TITLE);
	}
	
	private int getParentId(){
		// Returns 0 when the argument is missing.
		return getArguments().getInt("parent_id",0);
	}
	
	private String[] getItems()
	{
		return getArguments().getStringArray(ARG_ITEMS);
	}
	private int[] getItem_ids(){
		return getArguments().getIntArray(ARG_ITEMS_ID);
	}
	
	private int[] getSelected_ids(){
		return getArguments().getIntArray(ARG_SELECTED_ITEMS_ID);
	}
	
	//for getting array of category object
	private ArrayList<PushCategory> getCategories(){
		String [] itemString = getItems();
		int [] catID = getItem_ids();
		int [] selectedIDs = getSelected_ids();
		
		ArrayList<PushCategory> items = new ArrayList<PushCategory>();
		for(int i=0;i<itemString.length;i++){
			PushCategory pc = new PushCategory();
			pc.cat_name = itemString[i];
			pc.cat_id = catID[i];
			// Only 1 counts as selected; for example, ids {7, 9} with flags {1, 0} give 7 selected
			// and 9 unselected.
			if(selectedIDs[i]==1){
				pc.isSelected = true;
			}else{
				pc.isSelected = false;
			}
			items.add(pc);
		}
		return items;
	} 

}
