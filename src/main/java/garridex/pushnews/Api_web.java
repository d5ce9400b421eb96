package garridex.pushnews;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * The backend's pages, all sent through one AsyncHttpClient. The base URL is GCM_Config.BASE_URL
 * unless the "pushnews.base_url" setting points it elsewhere.
 */
public class Api_web {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static String getBaseUrl() {
		return System.getProperty("pushnews.base_url", GCM_Config.BASE_URL);
	}

	public static void get(String page, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		keepUntilDone(client.get(getBaseUrl() + page, params, responseHandler), responseHandler);
	}

	/**
	 * The library holds a response handler only weakly while its replies wait for the main thread,
	 * and drops them if it was collected; so it is held here until the request is done and the
	 * main thread has passed the replies that were queued before.
	 */
	private static void keepUntilDone(final RequestHandle request, final AsyncHttpResponseHandler responseHandler) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.postDelayed(new Runnable() {
			AsyncHttpResponseHandler kept = responseHandler;
			boolean done;

			@Override
			public void run() {
				if (!done) {
					done = request.isFinished();
					main.postDelayed(this, 500);
				}
			}
		}, 500);
	}
}
