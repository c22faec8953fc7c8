/*
 * Keeps a static, in-memory list of four category records built by LoadModel, and finds one by id
 * with a linear scan that returns null when no id matches. Items stays null until LoadModel runs,
 * so LoadModel must be called before GetbyId. Each call to LoadModel replaces the list with a
 * fresh one.
 */
package com.cydavio.multiaccess.kidsfurniture;

import com.adapter.CatItem;

import java.util.ArrayList;
import java.util.Iterator;

public class Model {
	public Model() {

	}

	public static ArrayList<CatItem> Items;

	public static void LoadModel() {
		Items = new ArrayList<CatItem>();
		Items.add(new CatItem(1,"","Autoemotive Bed Designs","Autoemotive Bed Designs"));
		Items.add(new CatItem(2,"","Furniture Accessories","Furniture Accessories"));
		Items.add(new CatItem(3,"","Play Area","Play Area"));
		Items.add(new CatItem(4,"","Premium Non Thematic Bed Rooms","Premium Non Thematic Bed Rooms"));		
	}

	public static CatItem GetbyId(int id) {
		// The scan returns the first record whose Id matches, so with duplicate ids a later one is
		// never found.
		Iterator<CatItem> iterator = Items.iterator();
		while (iterator.hasNext()) {
			CatItem item = iterator.next();
			if (item.Id == id)
				return item;
		}
		return null;
	}

}
