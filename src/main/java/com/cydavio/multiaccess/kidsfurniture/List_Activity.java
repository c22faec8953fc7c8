/*
 * Lists every file of the asset folder named by the "Folder" intent extra through
 * ListView_Adapter, one row per file name. Tapping a row opens Details_Activity with that row's
 * index as "position" and the same folder, so the detail pager starts on the tapped image. The
 * toolbar's up arrow acts as back.
 */
package com.cydavio.multiaccess.kidsfurniture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.ListView_Adapter;
import com.adapter.List_Item;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class List_Activity extends ActionBarActivity 
{
	ListView listView;
	ListView_Adapter objAdapter;
	ArrayList<List_Item> arritem;
	String Foldername;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle(getString(R.string.app_name));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		listView = (ListView)findViewById(R.id.childListView);
		arritem = new ArrayList<List_Item>();
		Intent i= getIntent();
		Foldername = i.getStringExtra("Folder");
		
		// Gets null for an empty or unreadable folder; the loop reads its length, so the folder
		// has to hold at least one file.
		arrImagesStrings = listAssetFiles(Foldername);
		for (int i1 = 0; i1 < arrImagesStrings.length; i1++) {
			List_Item item = new List_Item();
			// The row title is the raw file name, extension included.
			item.setTitle(arrImagesStrings[i1]);
			arritem.add(item);
		}
		objAdapter = new ListView_Adapter(List_Activity.this, R.layout.list_item,
				arritem,Foldername);
		listView.setAdapter(objAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
			 {
				Intent intentdraw = new Intent(getApplicationContext(),Details_Activity.class);
				// Details_Activity lists the same folder again, so this index picks the same file
				// there as long as both listings come back in the same order.
				intentdraw.putExtra("position", position);
				intentdraw.putExtra("Folder", Foldername);
				    Log.e("id", "" + Foldername);
				    startActivity(intentdraw);
			}
		});
	}
	private String[] arrImagesStrings;
	/**
	 * Returns the folder's entries, or null both when it has none and when listing throws.
	 */
	private String[] listAssetFiles(String path) {
		String [] list;
	    try {
	        list = getAssets().list(path);
	        if (list.length > 0) {
		        System.out.println(list.length);
		        return list;
		    } 

	    } catch (IOException e) {}

	    return null;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
