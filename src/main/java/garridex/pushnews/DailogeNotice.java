/*
 * Shows one notice as a dialog-styled screen built from the launching intent's extras. The title
 * becomes the window title, the message is rendered from HTML in the Khmer Unicode font, the link
 * is shown as text and the emotion extra is loaded into the image view as an image address.
 */
package garridex.pushnews;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * A news item or a pushed notice, shown as a dialog: the extras title, message, emotion (an image
 * address) and link.
 */
public class DailogeNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailoge_notice);
		// The intent is expected to carry extras; every field below is read from this bundle.
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("title"));
		TextView message = (TextView) findViewById(R.id.msg);
		// The empty default keeps Html.fromHtml from getting null when no message was sent.
		message.setText(Html.fromHtml(extras.getString("message", "")));
		message.setTypeface(Utils.getKhmerFontUnicode2(this));
		((TextView) findViewById(R.id.link)).setText(extras.getString("link"));
		// The shared ImageLoader must be initialised before displayImage, so this screen does it
		// if nothing else has yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		ImageLoader.getInstance().displayImage(extras.getString("emotion"), (ImageView) findViewById(R.id.img));
	}
}
