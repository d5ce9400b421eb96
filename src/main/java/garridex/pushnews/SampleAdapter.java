/*
 * Array adapter that turns SampleItem objects into result_row views, showing the item's name and
 * date as HTML and loading an image from its code field through Universal Image Loader. The
 * constructor initializes the shared ImageLoader singleton with memory and disk caching, and
 * getView depends on that setup before any image is displayed.
 */
package garridex.pushnews;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SampleAdapter extends ArrayAdapter<SampleItem> {
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
													.cacheInMemory(true)
													.cacheOnDisc(true)
													.build();
																	
	public SampleAdapter(Context context) 
	{
		super(context, 0);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		

	}
	
	LayoutInflater inflater ;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView;    
		// A fresh row is inflated for every position; convertView is not reused.
		rowView = inflater.inflate(R.layout.result_row, parent, false);

		if (rowView == null)
		{ 
			 inflater.inflate(R.layout.result_row, parent, false);
		}
		TextView title = (TextView) rowView.findViewById(R.id.date);
		TextView messageView = (TextView) rowView.findViewById(R.id.msg);
		ImageView image = (ImageView) rowView.findViewById(R.id.img);
		
		try 
		{
			title.setText(Html.fromHtml(getItem(position).name));
			messageView.setText(Html.fromHtml(getItem(position).date));  
			
			// The image loads only when seen is non-empty. A null field throws here, and the
			// exception is caught below, leaving the row partly filled.
			if(getItem(position).seen.length()>0)
			   ImageLoader.getInstance().displayImage( getItem(position).code,  image, options);
			
			messageView.setSelected(true);
			messageView.requestFocus();   
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
		 
       return rowView;
	}
	
}
