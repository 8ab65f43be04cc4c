/*
 * Binds a list of Category items to list rows: it inflates the menu_item layout when no recycled
 * row is passed in, then writes the category's title into that row's text view in the activity's
 * knockout typeface.
 */
package com.app.fia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryItemAdapter extends ArrayAdapter<Category> {
	private ArrayList<Category> menuItems;
	private MainActivity main;
	public CategoryItemAdapter(String modeLink, MainActivity context, int textViewResourceId, ArrayList<Category> menusItems) {
		super(context, textViewResourceId, menusItems);
		this.menuItems=menusItems;
		this.main = context;
	}

	public View getView(int rowInt, View convertView, ViewGroup parent) {
		
		// Reusing convertView means inflation happens only for rows the list has not recycled yet;
		// a recycled row already has the textView1 child looked up below.
		View v = convertView;
		final Category menuItem = menuItems.get(rowInt);
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.menu_item, null);
		}

		// A null entry in menuItems skips the text update and returns the row as it was inflated
		// or recycled.
		if (menuItem != null) {
            TextView title = (TextView) v.findViewById(R.id.textView1);
            title.setTypeface(this.main.knockout);
            title.setText(menuItem.getTitle());
		}
		return v;
	}
}
