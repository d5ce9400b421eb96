/*
 * Builds the settings screen from R.xml.preferences, with an about entry that opens CustomeWebView
 * and a multi-select category list filled from the server. When the use_cat string resource is
 * "true", onCreate requests getCategories.php with the registered email and fills the list's names
 * and ids. On the first run, while the is_cat_init flag in the "GCM" preferences is unset, it
 * selects every category, sends them through updatePreference and opens the list. Each later
 * change is also sent through updatePreference to setCategories.php, and the flag is set only
 * after the server replies SUCCESS. The progress dialog is shown before each request and cancelled
 * in its callbacks; when use_cat is not "true", the list is disabled instead.
 */
package garridex.pushnews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Adapter;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceActivity extends android.preference.PreferenceActivity 
	{
     
	  /**
	   * Multi-select category list: entries are display names and entry values are category ids,
	   * both taken from the server response.
	   */
	  MultiSelectListPreferenceCompat cat ;
	
	  /**
	   * Created only in onCreate's category branch and reused by updatePreference, which
	   * overwrites email and cat on each call, so updatePreference needs it to be non-null.
	   */
	  RequestParams param ; 
	  
	  /**
	   * Parallel arrays: key[i] is the name shown for the id in value[i].
	   */
	  CharSequence[] key ;
	  CharSequence[] value ; 
	  
	  SharedPreferences sp ; 
	  SharedPreferences.Editor edit ; 
	  /**
	   * Key of a flag in the "GCM" preferences that stays false until the server has accepted a
	   * category selection once.
	   */
	  String IS_CAT_INIT = "is_cat_init";
	  
	  /**
	   * Not cancelable, so the screen stays blocked until a request callback cancels it.
	   */
	  ProgressDialog mProgressDialog ; 
	  String mypref ; 
	  
	  @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          addPreferencesFromResource(R.xml.preferences);
          sp = getSharedPreferences("GCM", Context.MODE_PRIVATE);
          edit = sp.edit(); 
          
          mProgressDialog = new ProgressDialog(this) ; 
          mProgressDialog.setMessage("Loading...");
          mProgressDialog.setCancelable(false);
          
          cat = (MultiSelectListPreferenceCompat) findPreference("cat") ; 
          
          Preference about = findPreference("about");
          about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
          {
            public boolean onPreferenceClick(Preference preference) 
            {
              startActivity(new Intent(getApplicationContext(), CustomeWebView.class));
              // Returning false leaves further click handling to the preference framework.
              return false;
            }
            });
          
          String value_enable = getResources().getString(R.string.use_cat);
         
          // The comparison ignores case, so "TRUE" also enables the list, and any other value
          // disables it.
          if(value_enable.equalsIgnoreCase("true"))
          {
         
        	 mProgressDialog.show();
             param = new RequestParams();
             param.put("email", Utils.getRegistrationEmail(getApplicationContext())); 
        	  
	         Api_web.get("getCategories.php",param, new AsyncHttpResponseHandler()
	    	 {
	    		 
	    		 @Override
	    			public void onSuccess(String response) 
	    			{
	    				 Set<String> mValues = new  HashSet<String>();
	    				 try
	    				 {  
	    					JSONArray ja = new JSONArray(response) ;
	    					// Example:
	    					// [{"cat_name":"Sport","id":"3"},{"cat_name":"Local","id":"1"}] gives
	    					// entries Sport and Local, values 3 and 1, and mValues {3, 1}.
	    					key = new CharSequence[ja.length()]; 
	    					value = new CharSequence[ja.length()];
	    					   for (int i = 0; i < ja.length(); i++) 
	    						{
		    					   key[i]=ja.getJSONObject(i).getString("cat_name");
		    					   value[i]=ja.getJSONObject(i).getString("id");
		    					   mValues.add(ja.getJSONObject(i).getString("id")); 
	    						
								}   
	    					   
	    				}   
	    				catch (Exception e)
	    				{  
	    				  // A malformed response goes through onFailure, which empties the list
	    				  // and closes the dialog; the return stops the partly filled arrays from
	    				  // being applied.
	    				  onFailure(e, response);
	    				  return;
	    				}
	    			  cat.setEntries(key); 
	    			  cat.setEntryValues(value);
	    			  mProgressDialog.cancel();
	    			  mOrigSummaryText = cat.getSummary().toString();
	    			  // First run only: every id is selected and sent, so {3, 1} goes out as
	    			  // "1,3", and the list opens for the user to narrow it. The flag is set only
	    			  // on a SUCCESS reply, so a failed send repeats this step on the next visit.
	    			  if (!sp.getBoolean(IS_CAT_INIT, false)) 
	    			  {
    		      
				       updatePreference(makeSummaryText("",mValues));
			           cat.setValues(mValues);
				  
				       openPreference("cat");
	    			  }
					}
		    		
	    		  @Override
	    		  public void onFailure(Throwable throwable, String content)
	              {
	    			  super.onFailure(throwable, content);
	    			  
	    			  // With empty arrays the list has nothing to choose from.
	    			  key = new CharSequence[0]; 
				      value = new CharSequence[0];   
				      cat.setEntries(key);
				      cat.setEntryValues(value); 
				      mProgressDialog.cancel();
	              } 
	    		
				});
			     
			     // send the new selection to the server
			     
			     cat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			     {
			 	         @SuppressWarnings("unchecked")
						@Override
			 		     public boolean onPreferenceChange(Preference preference,Object newValue) 
			 		     {
			 	           // Cancelled later by the callbacks in updatePreference.
			 	           mProgressDialog.show();
			 	            
					       // newValue is the set of chosen ids, sent as a sorted comma-joined
					       // string.
					       mypref = makeSummaryText("",(Set<String>) newValue) ;  
					       updatePreference(mypref);
					       
					       // Returning true lets the preference store the new set before the
					       // server answers.
					       return true;
					     }   
			     });
			     
		      }
			 
			     else
			     {
			      cat.setEnabled(false);
				  cat.setSummary("Categories selection is disabled by Admin!");
			   }
         }

     /**
      * Depth-first search of nested screens, starting at the root when screen is null. Returns the
      * screen whose root adapter directly holds an item with this key, or null if none does. It
      * descends only into items whose class is exactly PreferenceScreen.
      */
     private PreferenceScreen findPreferenceScreenForPreference(String key,PreferenceScreen screen) 
	      {
	        if (screen == null)screen = getPreferenceScreen();
		        PreferenceScreen result = null;
		        Adapter adapter = screen.getRootAdapter();
		        for (int i = 0; i < adapter.getCount(); i++) 
		        {
			          String k = ((Preference) adapter.getItem(i)).getKey();
			           if (k != null && k.equals(key)) 
			           {
			             return screen;
			           } 
			           else 
			           {
				            if (adapter.getItem(i).getClass().equals(PreferenceScreen.class)) 
				            {
				              result=	findPreferenceScreenForPreference(key,(PreferenceScreen) adapter.getItem(i));
				
				              if (result != null) 
				              {
				            	  screen=result;
				            	  break;
				              }
				            }
			           }
		        }
	        return result;
	   }

	   /**
	    * Sends the email and the data string to setCategories.php; param must already exist from
	    * onCreate.
	    */
	   private void updatePreference(String data)
		    {
			    param.put("email", Utils.getRegistrationEmail(getApplicationContext())); 
		        param.put("cat",data);
			        
		       	   Api_web.get("setCategories.php",param, new AsyncHttpResponseHandler()
			       	 {
			    	    @Override
                        public void onSuccess(String response)
			    	    {
			    		  try
			    		  { 
			    			Log.d("SET CATEGORIES", response); 
			                mProgressDialog.cancel();
			    		    
                            // Expects a JSON object with a "status" string. A parse error is
                            // caught without an alert, and the progress dialog has already been
                            // cancelled above.
                            JSONObject jObj = new JSONObject(response);
                            String status=jObj.getString("status");
			    			
			    			if(status.equalsIgnoreCase("SUCCESS"))
			    			{
			    				if(!sp.getBoolean(IS_CAT_INIT, false))
					          	     {
					          	        edit.putBoolean(IS_CAT_INIT, true);
					          	        edit.commit();
					          	         
					          	     }
			    				showAlert("Success", "Your Preference Updated!");
			    			}
			    		  }
			    		  catch (Exception e)
			    		  {
			    		  }  
			    		} 
			    		              
			             @Override
			    		 public void onFailure(Throwable throwable, String content)
			             {
			                   super.onFailure(throwable, content); 
			                   if(mProgressDialog.isShowing()){mProgressDialog.cancel();};
			                   showAlert("Fail", "There is some problem. please try again later!");
			             }
			    		
				 });
		}
	   
	   private void openPreference(String key) 
	   {
	        // opens the screen that holds the preference by simulating a click on it
	        PreferenceScreen screen = findPreferenceScreenForPreference(key,null);
	        if(screen != null) 
	        {
	          
	          // Simulates a click at the preference's order, so this relies on that order matching
	          // the item's position in the screen's adapter.
	          screen.onItemClick(null, null, findPreference(key).getOrder(), 0);
	        }
	   }
	    
	   private String mOrigSummaryText ;
	    
	   public static String makeSummaryText(String baseText,Set<String> values) 
	   {
	           return Utils.sortedToString(values);
	   }
	   
	   /**
	    * Shows a modal dialog whose single OK button only dismisses it.
	    */
	   public void showAlert(String title,String msg)
   	    {
	      
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      builder.setTitle(title).setMessage(msg)
	          .setPositiveButton("OK", new DialogInterface.OnClickListener() 
	           {
		           @Override
		           public void onClick(DialogInterface dialog, int which)
		            {
		              dialog.dismiss();
		              
		            }
		            });
		    AlertDialog dialog = builder.create();
		    dialog.show(); 
   	    }
}
