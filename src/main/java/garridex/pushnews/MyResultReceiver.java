/*
 * Adds nothing to ResultReceiver; results are delivered through the handler given.
 */
package garridex.pushnews;

import android.os.Handler;
import android.os.ResultReceiver;

public class MyResultReceiver extends ResultReceiver {

	public MyResultReceiver(Handler handler) {
		super(handler);
	}
}
