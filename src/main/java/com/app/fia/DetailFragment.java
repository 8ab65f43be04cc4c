/*
 * Shows one news item in full: onActivityCreated loads the News whose id is main.currentId from
 * MainActivity.db, fills the title, description, date and image views, and stores the item in
 * main.anew. The views are found through rootView, so onCreateView has to run first. Activity
 * results are passed to the active Facebook Session, if there is one.
 */
package com.app.fia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetailFragment extends Fragment {
	private View rootView;
	private ImageLoader imageLoader = null;
	public MainActivity main;
	public News anew;
	public DetailFragment() {
		super();
	}

	@Override
	public void onPause(){
		super.onPause();
		
	}

	@Override
	public void onStop(){
		super.onStop();
		
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		main = (MainActivity) getActivity();
		imageLoader = ImageLoader.getInstance(main);
		main.loadActionBar(1);


		//Request DB
		anew = MainActivity.db.getNewsWithId(main.currentId, 0);
		
		TextView title = (TextView) rootView.findViewById(R.id.titleListEvent);
		TextView infos = (TextView) rootView.findViewById(R.id.infosListEvent);
		TextView infosupp = (TextView) rootView.findViewById(R.id.infossupp);
		ImageView img = (ImageView) rootView.findViewById(R.id.imgListEvent);

		// set up custom fonts
		title.setTypeface(this.main.knockout);
		infosupp.setTypeface(this.main.knockout);
		infos.setTypeface(this.main.roboto);		
		
        // H and m are not zero-padded, so 9:05 shows as "9:5".
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy H:m");
        Calendar tmpDate = Calendar.getInstance();
        // getDate() is in seconds; multiplying by the long 1000L keeps the product in long range,
        // where 1,400,000,000 times an int 1000 would overflow.
        long dateinmillis =anew.getDate()*1000L;
        tmpDate.setTimeInMillis(dateinmillis);
        infosupp.setText(dateFormat.format(tmpDate.getTime()));
        if(title!=null){
        	String tempTitle =anew.getTitle().toUpperCase();
        	title.setText(tempTitle);

        }
        if(infos!=null){
        	infos.setText(anew.getDescription());

        }

        if(img!=null){
        	String imageURL  =anew.getImg();
        	if(!imageURL.contains("http") && imageURL.contains("//")){
               imageURL = "http:"+imageURL;        		
        	}
        	imageLoader.DisplayImage(
        			imageURL, 
        			img);
        }
        // The activity keeps the item displayed so its own code can use it after this fragment.
        this.main.anew=anew;
        
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  

		this.rootView = inflater.inflate(R.layout.details, container, false);	

		return rootView;
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Facebook SDK session needs this result to finish any login or permission request it
		// started from this screen.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(getActivity(),
					requestCode, resultCode, data);
		}
	}


}
