/*
 * Shows the news for MainActivity.pid from MainActivity.db in a pull-to-refresh list, loading
 * limitNews rows at first and adding the next batch whenever the list is scrolled to its end. When
 * the stored "ads" value is "0", it overwrites that value with a timestamp and, if a fullscreen ad
 * exists, covers the list with the ad image until its close button is tapped. A row tap stores the
 * item's id in main.currentId and opens the detail view; a pull rebuilds the adapter from the
 * first batch.
 */
package com.app.fia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
	public int lastId = 0;
	public int limitNews = 10;
	private View rootView;
	public MainActivity main;
	public NewsAdapter adapter  = null;
	public HomeFragment() {
		super();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        
		super.onActivityCreated(savedInstanceState);
		main = (MainActivity) getActivity();
		main.loadActionBar(0);
		final PullToRefreshListView listView = (PullToRefreshListView) rootView.findViewById(R.id.listNews);
        String adv = main.readData("ads");
		// The value written is "#" plus the current seconds, which never equals "0", so later runs
		// skip this block until "ads" is set back to "0".
		if(adv.equals("0")){
			main.writeData("#"+System.currentTimeMillis() / 1000L,"ads");
			 final RelativeLayout adsBanner = (RelativeLayout) rootView.findViewById(R.id.adsFullScreenContainer);
		     final Ads fullscreenAds = MainActivity.db.getAdsWithType("fullscreen");
		     System.out.println("ADS=>"+MainActivity.db.getAllAdsWithType("fullscreen").size());
		     if(fullscreenAds!=null){
		    	 main.loadActionBar(2);
		    	 main.imageLoader = ImageLoader.getInstance(main);
		    	 adsBanner.setVisibility(View.VISIBLE);
		    	 listView.setVisibility(View.GONE);
		    	  ImageView imgV = (ImageView) rootView.findViewById(R.id.adsFullscreen); 
		    	  ImageButton closeAds = (ImageButton) rootView.findViewById(R.id.imageButton1); 
		    	 // The ad image is requested from EXTERNALURL's img.php with the screen width as w
		    	 // and the ad's media as p.
		    	 main.imageLoader.DisplayImage(
	                		main.EXTERNALURL+"img.php?w="+main.sWidth+"&p="+fullscreenAds.getMedia(), 
	                		imgV);
	             closeAds.setOnClickListener(new View.OnClickListener() {
	     			
	     			@Override
	     			public void onClick(View arg0) {
	     				main.loadActionBar(0);
	     				adsBanner.setVisibility(View.GONE);
	 		    	    listView.setVisibility(View.VISIBLE);
	     			}
	     		});
		    	 imgV.setOnClickListener(new View.OnClickListener() {

		    	 	@Override
	     			public void onClick(View arg0) {
	     				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullscreenAds.getUrl()));
		                startActivity(browserIntent);
	     			}
	     		});
		     }
				  
		}
			
		
		// The limit is passed as a string: "10" here, and "offset,count" such as "10,10" in the
		// scroll handler below.
		ArrayList<News> news = MainActivity.db.getNews(MainActivity.pid,0,""+this.limitNews);
        adapter = new NewsAdapter("list",main,android.R.layout.simple_list_item_1,news);
    	listView.setAdapter(adapter); 
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	           // The click position is shifted down by one, so position 1 maps to adapter item 0.
	           main.currentId = adapter.getItem(position-1).getId();
	           main.loadDetail();
	        }
	    });
		
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
	        public void onRefresh() {
				// setNewsToList builds a new adapter holding only the first batch, so setAdapter
				// must be called again; rows added by scrolling are dropped.
				setNewsToList(rootView);
				listView.setAdapter(adapter);
		        listView.onRefreshComplete();
	        }
	    });
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState){}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			
				// The fetch starts at the adapter's current count: with 10 items loaded, the query
				// limit is "10,10". An empty list never triggers it, and at the end of the data
				// each scroll callback repeats the query and adds nothing.
				if(firstVisibleItem+visibleItemCount>=totalItemCount
						 && adapter.getCount()>0)
				{
					ArrayList<News> v;
                    int newIndex = adapter.getCount();
                    v= MainActivity.db.getNews(MainActivity.pid,0,""+newIndex+","+limitNews);
                    if(v.size()>0){
					// lastId keeps the id of the last row fetched.
					lastId = v.get(v.size()-1).getId();
				    
				    for (int i = 0; i < v.size(); i++) {
						if(v.get(i)!=null){
							 adapter.add(v.get(i));
						}
				    }
				  }
				}
			}
				});


	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		this.rootView = inflater.inflate(R.layout.home, container, false);
		return rootView;
	}
	
	public void setNewsToList(View rootView){
		// Fetches the same first batch as the initial load and replaces the adapter field; the
		// caller attaches it to the list.
		ArrayList<News> v = MainActivity.db.getNews(MainActivity.pid,0,""+this.limitNews);
		if(v.size()>0){
			lastId = v.get(v.size()-1).getId();
		}
		adapter = new NewsAdapter("list",main,android.R.layout.simple_list_item_1,v);
		
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		
	}
}
