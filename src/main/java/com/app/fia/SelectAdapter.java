/*
 * Renders a list of plain strings in the select_item layout for a picker, reusing recycled rows
 * and marking the chosen option with an arrow icon. For the gender picker, the current choice is
 * read from the stored user config each time a row is bound.
 */
package com.app.fia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectAdapter extends ArrayAdapter <String>   {

	private ArrayList <String>values;
	private MainActivity main;
	private String type;
	
	public SelectAdapter(String type,MainActivity context, int resourceId, ArrayList <String>values ) {
		super(context, resourceId, values);
		this.values = values;
		this.main = context;
		this.type = type;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
				
		View v = convertView;
		// With an empty list, the incoming convertView is returned as it is, and it may be null.
		if(this.values.size() > 0) {
			final String value = values.get(pos);
				
			if ( v== null ) {
				LayoutInflater vi = (LayoutInflater) this.main.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				v = vi.inflate(R.layout.select_item, null);	
			}
			 if ( value!= null ) {
				 TextView name = (TextView) v.findViewById(R.id.catName);
				 ImageView fleche = (ImageView) v.findViewById(R.id.fleche);
				 name.setText( value  );
				 name.setTypeface( this.main.roboto );
				 // The arrow is hidden first because rows are recycled. Only the row that matches
				 // the stored gender turns it back on: 0 matches Homme and 1 matches Femme.
				 fleche.setVisibility(View.INVISIBLE);
				
				 if(this.type == "gender") {
					 if(MainActivity.db.getUserConfig().getGender() == 0 && value == "Homme") fleche.setVisibility(View.VISIBLE);
					 if(MainActivity.db.getUserConfig().getGender() == 1 && value == "Femme") fleche.setVisibility(View.VISIBLE);
				 }
				 
			 }
		}
		return v;  
	}
	
}
