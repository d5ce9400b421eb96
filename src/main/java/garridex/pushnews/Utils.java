/*
 * Static helpers shared across the app: a network check, reads and writes in the private "GCM"
 * preferences (registration email, GCM id, last news id), a Google Play Services check, an app
 * version lookup, sorted joining of ids, a one-minute throttle for ads, and Typeface loaders for
 * bundled font assets. The private constructor keeps the final class from being instantiated.
 */
package garridex.pushnews;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

final public class Utils {

	private Utils() {
	}

	public static boolean isNetworkAvailable(Context c)
	{

		ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, or when the active one is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static String getRegistrationEmail(Context c)
	{
		final SharedPreferences prefs = c.getSharedPreferences(
				"GCM", Context.MODE_PRIVATE);

		// Returns an empty string when no email has been stored.
		String em = prefs.getString(MainActivity.REG_EMAIL,"");

		return em;
	}

	/**
	 * Get last news id
	 */
	public static int getLastNewsId(Context c)
	{
		final SharedPreferences prefs = c.getSharedPreferences(
				"GCM", Context.MODE_PRIVATE);

		String param = "last_news_id";
		// Returns 0 when nothing has been stored yet.
		int current = prefs.getInt(param, 0);

		return current;
	}


	/**
	 * Set last news id, unless the stored one is newer
	 */
	public static void setLastNewsId(Context c, int currentNews)
	{
		int oldvalue = getLastNewsId(c) ;	
		boolean newNo = false ;

		// Writes when the stored id is not positive or when currentNews is at least the stored id.
		// Example: with 40 stored, 35 keeps 40, while 40 or 52 is written; with 0 stored, any
		// value is written, even a smaller or negative one.
		if(oldvalue>0)
		{
			if(oldvalue>currentNews) newNo = false ;
			else newNo = true ;
		}
		else
		{
			newNo = true ;
		}	

		if(newNo)
		{
			final SharedPreferences prefs = c.getSharedPreferences(
					"GCM", Context.MODE_PRIVATE);

			SharedPreferences.Editor ed = prefs.edit(); 
			ed.putInt("last_news_id", currentNews) ;
			ed.commit();
		}
	}

	public static String getGCMId(Context c)
	{
		// Check if regid already presents
		final SharedPreferences prefs = c.getSharedPreferences(
				"GCM", Context.MODE_PRIVATE);
		String registrationId = prefs.getString(MainActivity.PROPERTY_REG_ID, "");
		Log.e("GCM","Registration ID In DB"+ registrationId);

		// A missing id already comes back as the empty-string default, and this branch only logs
		// it.
		if (registrationId.isEmpty()) {
			registrationId="";
			Log.i("GCM", "Registration not found.");

		}

		return registrationId ; 
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static boolean checkPlayServices(Activity ac) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ac);
		// Returns true only for SUCCESS. A recoverable error shows the Play Services resolution
		// dialog with request code 9000 and still returns false.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, ac,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCM", "This device is not supported.");
				return false;
			}
			return false;
		}
		return true;
	}


	public static int getAppVersion(Context context) {
		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package surfaces as an unchecked exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	} 


	public static String sortedToString(Set<String> values)
	   {
	          // Sorting is by string, so {"3","10","1"} becomes "1,10,3"; an empty set gives "".
	          String[] sorted = new String[values.size()];
	          values.toArray(sorted);
	          Arrays.sort(sorted);
	          StringBuilder builder = new StringBuilder();
	          for (int i = 0; i < sorted.length; i++) 
	          {
	             if (i > 0) 
	             {
	              	builder.append(",");
	              }
	              builder.append(sorted[i]);
	          }
	          
	           return builder.toString().trim();
	   }

  /**
   * Time of the last approval in milliseconds, shared by every caller in the process; the starting
   * value of 0 makes the first call succeed.
   */
  static long lastAds = 0 ; 
  public static boolean shouldLoadAds(Activity activity)
  {
	     boolean result = false ; 
	    
	     Calendar currentDate = Calendar.getInstance();
		 long time = currentDate.getTimeInMillis();
	  
		 // Example: a call at time t returns true, one at t+30 s returns false, and one at t+61 s
		 // returns true and restarts the one-minute window.
		 if(time-lastAds>1000*60)
		 {
			  lastAds = time ; 
			  result = true ; 
		 }
		
		 return result ;  
  }
 
  public static Typeface getCategoryKhmerFont(Context c) {
		// Each call loads a new Typeface from the asset file; nothing is cached here.
		final Typeface tf = Typeface.createFromAsset(c.getAssets(),
				"FANCY5.TTF");
		return tf;

	}


/**
 * Loads the same Hanuman.ttf asset as getKhmerFontUnicode.
 */
public static Typeface getKhmerFontUnicode2(Context c) {
	final Typeface tf = Typeface.createFromAsset(c.getAssets(),
			"Hanuman.ttf");
	return tf;

}

		public static Typeface getKhmerFontUnicode(Context c) {
			final Typeface tf = Typeface.createFromAsset(c.getAssets(),
					"Hanuman.ttf");
			return tf;

		}

	/**
	 * Applies TEXT1.TTF at 20 sp; setKhmerFont3 and setKhmerFontHeader apply the same font at 22
	 * sp and 30 sp.
	 */
	public static void setKhmerFont(Context c, TextView v) {
		final Typeface tf = Typeface.createFromAsset(c.getAssets(),
				"TEXT1.TTF");
		v.setTypeface(tf);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

	}
    
	public static void setKhmerFont3(Context c, TextView v) {
		final Typeface tf = Typeface.createFromAsset(c.getAssets(),
				"TEXT1.TTF");
		v.setTypeface(tf);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

	}

	public static void setKhmerFontHeader(Context c, TextView v) {
		final Typeface tf = Typeface.createFromAsset(c.getAssets(),
				"TEXT1.TTF");
		v.setTypeface(tf);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

	}
	 
}
