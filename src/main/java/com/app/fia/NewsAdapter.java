/*
 * Binds each News item of the list to a row view that shows its title, a shortened description,
 * its date and an image loaded through the shared ImageLoader.
 */
package com.app.fia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsAdapter extends ArrayAdapter<News> {

	private ImageLoader imageLoader=null;
	private ArrayList<News> news;
	private MainActivity main;
	private String type;
	
	public NewsAdapter(String type, MainActivity context, int textViewResourceId, ArrayList<News> news) {
		super(context, textViewResourceId, news);
		this.news = news;
		this.main = context;
		this.type = type;
		this.imageLoader = ImageLoader.getInstance(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Only when none is given is list_view_news inflated,
		// with no parent.
		View v = convertView;
		News new_ = news.get(position);
		
	    // vérification de l'existance de la vue
	    if (v == null) {
	        LayoutInflater vi;
	        vi = (LayoutInflater)main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(R.layout.list_view_news, null);
	    }
	    System.out.println("in Res Adaptater");
	    if (new_ != null) {
	    	TextView title = (TextView) v.findViewById(R.id.titleListEvent);
	        TextView infos = (TextView) v.findViewById(R.id.infosListEvent);
	        TextView infosupp = (TextView) v.findViewById(R.id.infossupp);
	        ImageView img = (ImageView) v.findViewById(R.id.imgListEvent);
	        title.setTypeface(main.knockout);
	        infosupp.setTypeface(main.knockout);
	        infos.setTypeface(main.roboto);
	        
	        // date
	        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy H:m");
        	Calendar tmpDate = Calendar.getInstance();
        	// The stored date is in seconds, and multiplying by 1000L gives milliseconds in long
        	// arithmetic. The pattern does not pad hour or minute, so 9:05 prints as "9:5".
        	long dateinmillis = new_.getDate() * 1000L;
        	tmpDate.setTimeInMillis(dateinmillis);
        	infosupp.setText(dateFormat.format(tmpDate.getTime()));
	        
	        if (title != null) {
	        	String tempTitle = new_.getTitle().toUpperCase();
	        	// Because the title is uppercased first, a title stored as "null" in any case
	        	// shows as an empty line.
	        	if (tempTitle.equals("NULL")) {
					tempTitle = "";
				}
	        	title.setText(tempTitle);
		    }
	        if (infos != null){
	        	// Descriptions over 200 characters keep their first 200 and get " ..." added, so
	        	// at most 204 characters show.
	        	if (new_.getDescription().length() > 200) {
	        		infos.setText(new_.getDescription().substring(0, 200) + " ...");
				} else {
					infos.setText(new_.getDescription());
				}
		    }
	        if (img != null){
	        	String imageURL = new_.getImg();
	        	if (!imageURL.contains("http") && imageURL.contains("//")) {
	        		imageURL= "http:"+imageURL;
	        	}
	        	imageLoader.DisplayImage(imageURL, img);
		    }
	    }
	    
	    return v;
	}

}
