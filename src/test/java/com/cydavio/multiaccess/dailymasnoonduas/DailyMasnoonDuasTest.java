/*
 * Runs every GalleryAppTest job on this app's own screens and Model, then checks GetbyId: id 7 is
 * the Thursday folder and id 8 gives null.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adapter.CatItem;
import com.example.util.GalleryAppTest;

import org.junit.Test;

import java.util.List;

public class DailyMasnoonDuasTest extends GalleryAppTest {

	public DailyMasnoonDuasTest() {
		super(Laoding_Activity.class, Category_Activity.class, List_Activity.class, Details_Activity.class);
	}

	@Override
	protected List<CatItem> loadModel() {
		Model.LoadModel();
		// The base tests compare the screens against this same list.
		return Model.Items;
	}

	@Test
	public void getbyIdFindsACategoryAndGivesNullForAnIdItLacks() {
		Model.LoadModel();
		assertEquals("Thursday", Model.GetbyId(7).Folder);
		assertNull(Model.GetbyId(8));
	}
}
