package garridex.pushnews;

import android.app.Activity;
import android.app.Application;

/**
 * Keeps the activity in front, so that a received push can refresh MainActivity.
 */
public class MyApplication extends Application {

	private Activity mCurrentActivity = null;

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.mCurrentActivity = currentActivity;
	}
}
