/*
 * Holds constant values: the server base address, the registration script name, an app type tag
 * and a GCM sender id.
 */
package garridex.pushnews;

public class GCM_Config {
	public static final String BASE_URL="http://pushnews.example/";
	public static final String REGISTRATION_URL="registerGCM.php";
	public static final String APP_TYPE="PUSH_CAT";
	public static final String SENDER_ID  ="YOUR_SENDER_ID";
	
}
