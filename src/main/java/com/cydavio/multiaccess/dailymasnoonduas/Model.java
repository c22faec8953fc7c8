/*
 * Holds a fixed static list of seven CatItem entries for the weekdays, Friday through Thursday,
 * with ids 1 to 7. LoadModel must run before GetbyId, which searches that list. Each call to
 * LoadModel replaces the list with a fresh one.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

import com.adapter.CatItem;

import java.util.ArrayList;

public class Model {
    public static ArrayList<CatItem> Items;

    public static void LoadModel(){
        Items = new ArrayList<CatItem>();

        Items.add(new CatItem(1, "", "Friday", "Friday"));
        Items.add(new CatItem(2, "", "Saturday", "Saturday"));
        Items.add(new CatItem(3, "", "Sunday", "Sunday"));
        Items.add(new CatItem(4, "", "Monday", "Monday"));
        Items.add(new CatItem(5, "", "Tuesday", "Tuesday"));
        Items.add(new CatItem(6, "", "Wednesday", "Wednesday"));
        Items.add(new CatItem(7, "", "Thursday", "Thursday"));

    }

    /**
     * Linear search that returns the first item with a matching Id, or null when none matches,
     * e.g. 8.
     */
    public static CatItem GetbyId(int Id){
        CatItem Item = null;
        for(CatItem i:Items)
        {
            if(i.Id==Id){
                Item = i;
                break;
            }
        }
        return Item;
    }
}
