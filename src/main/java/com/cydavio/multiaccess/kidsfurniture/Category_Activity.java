/*
 * Fills the category list: Model is loaded, each category's title becomes a List_Item, and
 * ListView_Adapter shows them under a toolbar titled with the app name. A row tap turns its
 * position into a Model id and starts List_Activity with that category's Folder as the "Folder"
 * extra.
 */
package com.cydavio.multiaccess.kidsfurniture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.CatItem;
import com.adapter.ListView_Adapter;
import com.adapter.List_Item;

import java.util.ArrayList;

/**
 * Lists the categories of Model in its order. Tapping a row opens List_Activity on that
 * category's asset folder.
 */
public class Category_Activity extends ActionBarActivity
{
	ListView listView;
	ArrayList<List_Item> arritem;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		setSupportActionBar(toolbar);
		listView = (ListView) findViewById(R.id.childListView);
		arritem = new ArrayList<List_Item>();
		Model.LoadModel();
		// Rows follow the order of Items, and the click handler maps a row back to an id by that
		// order.
		for (CatItem cat : Model.Items) {
			List_Item item = new List_Item();
			item.setTitle(cat.Title);
			arritem.add(item);
		}
		listView.setAdapter(new ListView_Adapter(Category_Activity.this, R.layout.list_item,
				arritem, null));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Model ids run from 1 in list order.
				Intent intent = new Intent(Category_Activity.this, List_Activity.class);
				// For example, the first row, position 0, asks for id 1.
				intent.putExtra("Folder", Model.GetbyId(position + 1).Folder);
				startActivity(intent);
			}
		});
	}
}
