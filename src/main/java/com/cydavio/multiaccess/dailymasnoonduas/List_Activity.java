/*
 * Lists the files of one asset folder as rows and opens the tapped one in Details_Activity. The
 * folder name arrives through the "Folder" extra. Each file name becomes a List_Item title, and a
 * tap passes the row position along with the folder name, so the detail pager opens on the same
 * file.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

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

public class List_Activity extends ActionBarActivity {

    ListView listView;
    String Foldername;
    ArrayList<List_Item> arritem;
    private String[] arrImagesStrings;
    ListView_Adapter objAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = (ListView) findViewById(R.id.childListView);
        arritem = new ArrayList<List_Item>();
        Intent intent = getIntent();
        Foldername = intent.getStringExtra("Folder");
        // Same listing as Details_Activity, so the positions in both screens refer to the same
        // file.
        arrImagesStrings = listAssetFiles(Foldername);
        for (int i = 0; i < arrImagesStrings.length; i++) {
            List_Item item = new List_Item();
            item.setTitle(arrImagesStrings[i]);
            arritem.add(item);
        }

        // The adapter also receives the folder name, alongside the items.
        objAdapter = new ListView_Adapter(List_Activity.this, R.layout.list_item, arritem,Foldername);
        listView.setAdapter(objAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intentdraw = new Intent(getApplicationContext(), Details_Activity.class);
                // passing array index
                intentdraw.putExtra("position", position);
                intentdraw.putExtra("Folder", Foldername);
                Log.e("id", "" + Foldername);
                startActivity(intentdraw);
            }
        });
    }
    /**
     * Returns the folder's asset names, or null when the folder is empty or listing fails.
     */
    private String[] listAssetFiles(String path) {
        String [] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
        }
        return null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // Up returns to the previous screen instead of starting a new one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
