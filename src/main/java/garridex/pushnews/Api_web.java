package garridex.pushnews;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
		client.get(getBaseUrl() + page, params, responseHandler);
	}
}
