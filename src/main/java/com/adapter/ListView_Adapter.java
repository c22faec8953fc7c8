/*
 * Adapts List_Item rows to a ListView, letting ArrayAdapter inflate and recycle each row and then
 * writing the item's title into it.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each item's title in the TextView android.R.id.text1 of the given row layout. The folder
 * of the items is not needed to show them.
 */
public class ListView_Adapter extends ArrayAdapter<List_Item> {

	public ListView_Adapter(Activity act, int resource, ArrayList<List_Item> arrayList, String folder) {
		super(act, resource, android.R.id.text1, arrayList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call fills text1 with the item's toString, which List_Item does not override,
		// so the title is written over it.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
		return view;
	}
}
