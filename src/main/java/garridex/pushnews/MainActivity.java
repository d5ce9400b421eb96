/*
 * Shows news items kept in a local database as a list, fetches newer items from a server,
 * registers the device for push messages on first run, and shows banner and interstitial ads. On
 * launch, onCreate reads the IS_REG flag from the "GCM" preferences; while it is false it opens a
 * Google account picker, and onActivityResult then obtains a GCM id in the background and sends it
 * with the chosen account to the backend, whose "SUCCESS" reply sets the flag. Independently,
 * setupListView fills the adapter from the database, and getNewsFromServer stores new items and
 * calls reloadListView. newsList and the adapter rows must stay in the same order, because row
 * clicks index newsList by position. While resumed, the activity registers itself as the
 * application's current activity and clears that on pause or destroy.
 */
package garridex.pushnews;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manuelpeinado.multichoiceadapter.samples.stock.baseadaptersample.EditNewsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

	/**
	 * Key of the GCM registration id in the "GCM" preferences; written by storeRegistrationId and
	 * read by getRegistrationId.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Key of the app version saved with the registration id; a mismatch with the current version
	 * makes getRegistrationId treat the id as absent.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Key under which the chosen account name is saved once the backend confirms registration.
	 */
	public static String REG_EMAIL="user_email"; 
	/**
	 * Request code for the account picker; onActivityResult starts registration only for this code
	 * with RESULT_OK.
	 */
	private final static int REQUEST_CODE_EMAIL = 11;
	/**
	 * Preference flag read in onCreate; while false, the first-run account flow runs on every
	 * onCreate.
	 */
	public static final String IS_REG="is_registered";
	Context context;
	boolean is_app_init;
	private GoogleCloudMessaging gcm;
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	ListView list;
	SampleAdapter adapter;
	List<News> newsList;
	/**
	 * Last news id known when the list was rebuilt or a fetch began; onResume reloads the list
	 * when the stored last id differs from it.
	 */
	int lastPreviousNewsId;
	private String regId;
	LayoutInflater inflater;
	/**
	 * Registration progress dialog; created only in onActivityResult and cancelled by the
	 * registration callbacks.
	 */
	private ProgressDialog dialog;
	private RequestParams params;
	public MyResultReceiver mReceiver;

	private InterstitialAd interstitialAd;
	protected MyApplication mMyApp;
	/**
	 * Loads an interstitial only when Utils.shouldLoadAds allows it, and shows it as soon as
	 * loading finishes, with no user action.
	 */
	private void initAds() {
		if (Utils.shouldLoadAds(this)) {
			// Create the interstitial.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString( R.string.admob_interstitial_id));

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {

				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				// Load failures are ignored and no retry is made, so no interstitial appears for
				// this activity instance.
				public void onAdFailedToLoad(int errorCode) {
				}

			});
		}
	}
	/**
	 * May be called from any thread; the reload changes the adapter, so it is posted to the UI
	 * thread.
	 */
	public void receiveNotificationInActivity()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				reloadListView();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The cast requires the application object to be a MyApplication, or it throws
		// ClassCastException.
		mMyApp = (MyApplication)this.getApplicationContext();
		
		
		setContentView(R.layout.activity_main);
		list = (ListView) findViewById(R.id.list);
		
		
		// options is an instance field, so its initializer has already run by the time onCreate
		// uses it; the loader must be initialized before the adapter displays any image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
		sp = this.getSharedPreferences("GCM", MODE_PRIVATE);
		is_app_init=sp.getBoolean(IS_REG, false);
		if(!is_app_init)
		{
			if(Utils.isNetworkAvailable(this.getApplicationContext()))
			{
				int ret = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getBaseContext());
				if(ret == ConnectionResult.SUCCESS)
				{
					try
					{
						// Offers only Google accounts; the chosen name returns through
						// onActivityResult under REQUEST_CODE_EMAIL.
						Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null);
				        startActivityForResult(intent, REQUEST_CODE_EMAIL);
					}catch(ActivityNotFoundException e){
					}
				}else{
					// The error dialog's result comes back with request code 10, which
					// onActivityResult does not match, so only a RESULT_CANCELED there finishes
					// the activity.
					final int requestCode = 10;
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(ret, this, requestCode);
					dialog.show();
				} 
			}else{
				// Without a network, only an informational dialog is shown; registration is not
				// attempted again until onCreate runs again.
				AlertDialog.Builder alert=new AlertDialog.Builder(this);
				alert.setCancelable(true);
				alert.setTitle("Oops!!!");
				alert.setNeutralButton("Okay!", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				});
				alert.setMessage("You  are not connected to Internet right now! Please check your internet connection");
				alert.show();
				
			}
		}
		
		// These steps run whether or not registration started, so the list and the server fetch
		// proceed behind any picker or dialog.
		setupAds();
		
		setupListView();
		
		getNewsFromServer();
		
		initAds();
	}
	public void setupAds()
	{
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// An empty banner unit id hides the banner and sends no request.
		if(getResources().getString( R.string.ad_unit_id).length()==0)
		{
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("3ACAB1314BA899E81C38744C0CFE914D").build();
			adView.loadAd(adRequest);
		}
		
	}
	
	
	
	
	public void setupListView() {
		

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new SampleAdapter(this);
		// Kept in a field because the click handler maps row positions to these News objects.
		newsList = new DatabaseHandler(this).getAllNews(DatabaseHandler.TABLE_NEWS);
		if (newsList.size() > 0) {
			for (News news : newsList) {

				adapter.add(new SampleItem(news.getID(), news.getName(), news
						.getDate(), news.getLink(), news.code, news.getSeen(),news.msg));

			}
		}else
		{
			// Placeholder row with id -1 for an empty database; the click handler ignores id -1.
			// reloadListView adds no such row, so after a reload an empty table gives an empty
			// list.
			adapter.add(new SampleItem(-1, "មិនមានទិន្នន័យថ្មី", "-", "http://dummyimage.com/qvga/CCC/000.png&text=No+Notifications","-1","-1",""));
		}

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SampleItem item = adapter.getItem(position);
				// Skips the placeholder row.
				if(item.id!=-1)
				{	
					// Row position indexes newsList directly; this holds only while the adapter
					// rows are built from newsList in the same order, one to one.
					News n=newsList.get(position);
					
					final DatabaseHandler db = new DatabaseHandler(context);
					
					
					// Marks the item seen in the database and greys the title at once, matching
					// getView's colour rule without a reload.
					db.setSeen(n._id);
					TextView title = (TextView) view
								.findViewById(R.id.date);
					title.setTextColor(Color.GRAY);
					String link_str=newsList.get(position).getLink();
					
					// The item's fields go to DailogeNotice under the keys message, title, emotion
					// and link.
					Bundle msg=new Bundle();
					msg.putString("message", n.msg);
					msg.putString("title", n.getName());
					msg.putString("emotion", n.getCode());
					msg.putString("link",link_str);
					
					Intent backIntent = new Intent(getApplicationContext(),
							DailogeNotice.class);
					backIntent.putExtras(msg);
						
					startActivity(backIntent);
				}
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume; clearReferences undoes it on pause and destroy.
		mMyApp.setCurrentActivity(this); 
		if(Utils.getLastNewsId(this)!=lastPreviousNewsId)
		{
			this.reloadListView();
		}
	}

	/**
	 * Returns "" when no id is stored or when the id was saved under another app version; in that
	 * case IS_REG is also reset, so the next onCreate runs the account flow again. Example: id
	 * saved at version 3, app now at 4, returns "" and onActivityResult starts a new registration.
	 * A missing version reads as Integer.MIN_VALUE, which does not match a normal version code.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getSharedPreferences("GCM",
				MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		Log.e("GCM","Registration ID In DB" + registrationId);
		if (registrationId.isEmpty()) {
			Log.i("GCM", "Registration not found.");
			registrationId = "";
		} else {
			int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
					Integer.MIN_VALUE);
			int currentVersion = Utils.getAppVersion(this);
			if (registeredVersion != currentVersion) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean(IS_REG,false);
				ed.commit();
				ed.clear();
				registrationId = "";
				
			}
		}
		return registrationId;
	}
	

	/**
	 * One list row. code holds the image address shown in the row, and seen is "N" for unread. The
	 * constructor takes link before code.
	 */
	private class SampleItem {

		public String name, date, code, link,seen,message;

		public int id;

		public SampleItem(int id, String name, String date,
				String link, String code,String seen,String msg) {
			this.id = id;
			this.name = name;
			this.date = date;
			this.code = code;
			this.link = link;
			this.seen=seen;
			this.message=msg;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		/**
		 * Resource id 0 is never inflated by the base class, because getView is overridden.
		 */
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			final View view = inflater.inflate(R.layout.result_row, parent, false);

			if (view == null) {
				inflater.inflate(R.layout.result_row, parent, false);
			}

			final TextView title = (TextView) view
					.findViewById(R.id.date);

			final TextView messageView = (TextView) view
					.findViewById(R.id.msg);
			final TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
			final ImageView image = (ImageView) view.findViewById(R.id.img);
			messageView.setMaxLines(2);
			try {
			SampleItem item=getItem(position);
			title.setText(Html.fromHtml(item.name));
			messageView.setText(Html.fromHtml(item.message));
			messageView.setTypeface(Utils.getKhmerFontUnicode2(context));
			title.setTypeface(Utils.getKhmerFontUnicode2(context));
			tvDate.setText(item.date);
			if (item.code.length() > 0 && !item.code.startsWith("http://") && !item.code.startsWith("https://"))
			{
				ImageLoader.getInstance().displayImage("http://" + item.code, image, options);
			}
			else
				ImageLoader.getInstance().displayImage(item.code, image, options);
			// Unread items ("N", in any case) get a blue title; any other value gets gray.
			if(item.seen.equalsIgnoreCase("N"))
			{
				title.setTextColor(Color.BLUE);
			}else
			{
				title.setTextColor(Color.GRAY);
			}
			messageView.setSelected(true);
			messageView.requestFocus();
			}
			catch(Exception e)
			{
				// Any failure while filling the row, such as a null field, is logged, and the
				// partly filled row is still returned.
				e.printStackTrace();
			}

			return view;

		}

	}
	
	/**
	 * Used as the image loader's default options and in each displayImage call; images are cached
	 * in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true).build();
	
	@Override
	protected void onPause() {
		clearReferences();
		super.onPause();
	}
	 
	@Override
	protected void onDestroy() {
		clearReferences();
		super.onDestroy();
	}
 
	/**
	 * Clears the application's current activity only if it is still this one, so a newer activity
	 * that already registered itself keeps its place.
	 */
	private void clearReferences(){
		Activity currActivity =mMyApp.getCurrentActivity();
	    if (currActivity != null && currActivity.equals(this))
	        mMyApp.setCurrentActivity(null);
	}
	
	/**
	 * Rebuilds newsList and the adapter from the database in the same order, keeping row positions
	 * aligned with newsList for the click handler. It also records the database's last id in
	 * lastPreviousNewsId for onResume's comparison.
	 */
	public void reloadListView() {

		final DatabaseHandler db = new DatabaseHandler(this);
		newsList = db.getAllNews(DatabaseHandler.TABLE_NEWS);
		lastPreviousNewsId = db.getLastNewsId();
		adapter.clear();

		if (newsList.size() > 0) {
			for (News news : newsList) {

				adapter.add(new SampleItem(news.getID(), news.getName(), news
						.getDate(), news.getLink(), news.getCode(), news.getSeen(),news.msg));

			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Obtains a GCM id off the UI thread and, if one is returned, sends it to the backend from the
	 * worker thread. A non-empty result string means an exception was caught, and onPostExecute
	 * then cancels the progress dialog and shows an error.
	 */
	private void registerInBackground(final String s_id, final boolean is_update) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					// A blocking call, which is why it runs in doInBackground.
					regId = gcm.register("YOUR_GCM_SENDER_ID");
					Log.e("GCM REGISTRATION ID", regId);
					if (!regId.isEmpty()) {
						sendRegistrationIdToBackend(s_id,is_update);
					}
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
					ex.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				if (!msg.isEmpty()) {
					dialog.cancel();
					showAlert("Error!!!","Sorry, There was some problem registering your device now, Please try later.",false);
				}
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Saves the id together with the current app version, so that getRegistrationId can discard it
	 * after an app update.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getSharedPreferences("GCM",Context.MODE_PRIVATE);
		int appVersion = Utils.getAppVersion(context);
		Log.i("GCM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	
	/**
	 * Only a "SUCCESS" status (any case) sets IS_REG and REG_EMAIL and stores the id; any other
	 * reply or a failure shows an error and leaves them unset, so registration is retried on the
	 * next launch.
	 */
	private void sendRegistrationIdToBackend(final String s_id, final boolean is_update) {
		params = new RequestParams();
		params.put("email", s_id);
		params.put("gcm_id", regId);
		params.put("app_type", GCM_Config.APP_TYPE);
		Log.e("param", params.toString());

		Api_web.get(GCM_Config.REGISTRATION_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String data) {
				try {
					Log.d("DATA FROM SERVER", data);
					JSONObject json = new JSONObject(data);
					String status = json.getString("status");
					// The status comparison ignores case, so "success" also counts.
					if (status.equalsIgnoreCase("SUCCESS")) {
						SharedPreferences prefs = getSharedPreferences("GCM",Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						ed.putBoolean(IS_REG, true);
						ed.putString(REG_EMAIL,s_id);
						ed.commit();
						ed.clear();
						// Stored only after the backend accepts it, so getRegistrationId finds an
						// id only for a confirmed registration.
						storeRegistrationId(getApplicationContext(),regId);
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialog.cancel();
								boolean is_cat=false;
								// The use_cat string resource decides whether OK on the success
								// dialog opens CategoryActivity.
								if(getResources().getString( R.string.use_cat).equalsIgnoreCase("true"))
								{
									is_cat=true;
								}
								showAlert("Congratulation!!!","You are successfully registerd with server. Now please set your default categories for notification.",is_cat);
							}
						});
						
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialog.cancel();
								showAlert("Error!!!","Sorry, There was some problem registering your device now, Please try later.",false);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A JSON parse error or a missing status key is routed to onFailure, so the
					// user sees the same error as after a network failure.
					onFailure(e, data);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.cancel();
						showAlert("Error!!!","Sorry, There was some problem registering your device now, Please try later.",false);
					}
				});
			}

			@Override
			public void onFinish() {
				// Runs after onSuccess or onFailure, so the dialog is cancelled whatever the
				// outcome.
				dialog.cancel();
			}

		});

	}
	
	/**
	 * Non-cancelable dialog with one OK button; when is_preference is true, OK opens
	 * CategoryActivity before dismissing.
	 */
	public void showAlert(String title, String msg, final boolean is_preference) {
		// Creating alert Dialog with one Button

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg).setCancelable(false);
		
		// Setting OK Button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (is_preference) {
				Intent categoryIntent = new Intent(getApplicationContext(),
						CategoryActivity.class);
				startActivity(categoryIntent);
			}
			dialog.dismiss();
		}
	});

		// Showing Alert Message
		AlertDialog a = alertDialog.create();
		a.show();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {
			String accountName = data
					.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

			dialog = ProgressDialog.show(this, "", "Initilizing", true);
			dialog.setCancelable(false);
			dialog.show();
			// ------------- GCM
			if (Utils.checkPlayServices(this)) {
				gcm = GoogleCloudMessaging.getInstance(this);
				regId = getRegistrationId(getApplicationContext());

				if (regId.isEmpty()) {
					registerInBackground(accountName,false);
				}
			}

		} else {
			// Cancelling the picker, or any other cancelled result, closes the activity.
			if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void startEditNewslistAction()
	{
		Intent intent = new Intent(getApplicationContext(), EditNewsActivity.class);
        startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case breaks and then reaches super.onOptionsItemSelected, whose result is returned
		// even for items handled here.
		switch (item.getItemId()) {
		case R.id.action_edit: {
			startEditNewslistAction();
			
			
			break;
		}case R.id.action_refresh:
			getNewsFromServer();
			break;
		case R.id.action_settings: {
			Intent intent = new Intent(getApplicationContext(),CategoryActivity.class);
		    startActivity(intent);
			break;
		}
		default: {
			break;
		}
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	
	
	
	
	/**
	 * Asks the server for items newer than the stored last id, sending the registration email and
	 * GCM id. Each returned item is added to the database; when at least one add succeeds, the
	 * stored last id is set from db.getLastNewsId and the list is rebuilt. Example: a stored last
	 * id of 40 sends lastid=40.
	 */
	public void getNewsFromServer() {

		final ProgressDialog mProgressDialog= new ProgressDialog(this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);

		int lastid = Utils.getLastNewsId(this);
		// Setting lastPreviousNewsId equal to the stored id keeps onResume from reloading until
		// the stored id changes.
		lastPreviousNewsId = lastid;
		mProgressDialog.show();
		RequestParams param = new RequestParams();
		param.put("email",Utils.getRegistrationEmail(this.getApplicationContext()));
		param.put("lastid", "" + lastid);
		param.put("gcmid", Utils.getGCMId(this));
		Api_web.get("getNews.php", param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONArray ja = new JSONArray(response);
							boolean newRecordAdded = false;
							final DatabaseHandler db = new DatabaseHandler(getApplicationContext());

							for (int i = 0; i < ja.length(); i++) {
								News n = new News();
								n._id = Integer.parseInt(ja.getJSONObject(i).getString(
										"nid"));
								n.msg = ja.getJSONObject(i).getString("message");

								n.code = ja.getJSONObject(i).getString("emotion");
								n.link = ja.getJSONObject(i).getString("link");
								n._name = ja.getJSONObject(i).getString("title");
								
								n.date=ja.getJSONObject(i).getString("time");
								
								int cid=0;
								try{
									// Only the first of a comma-separated cat_id is kept, e.g.
									// "3,7" gives 3; a missing or non-numeric value leaves
									// category 0.
									String catStr=ja.getJSONObject(i).getString("cat_id").split(",")[0];
									cid=Integer.parseInt(catStr);
								}catch(Exception e)
								{
									
								}
								n.cat_id=cid;
								n.source=1;
								long k = db.addNews(n,DatabaseHandler.TABLE_NEWS);
								// Only a result above -1 counts as a new record.
								if(k>-1)
									newRecordAdded=true;
							}
							
							if(newRecordAdded)
							{
								int n = db.getLastNewsId();
								Utils.setLastNewsId(context, n);
								reloadListView(); 
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Internet Error",
									Toast.LENGTH_LONG).show();
						}
						// Reached on both the parsed path and the failed-parse path.
						mProgressDialog.cancel();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplicationContext(), "Internet Error",
								Toast.LENGTH_LONG).show();
						mProgressDialog.cancel();
					}
				});

	}

}
