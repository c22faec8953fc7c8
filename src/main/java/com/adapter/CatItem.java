/*
 * A plain record read field by field: Category_Activity shows each Title as a row and sends the
 * matching Folder on to List_Activity.
 */
package com.adapter;

/**
 * One category of Model: its id, its title and the asset folder that holds its images.
 */
public class CatItem {
	public int Id;
	public String Title;
	public String Folder;

	/**
	 * The image argument is kept by no screen.
	 */
	public CatItem(int Id, String Image, String Title, String Folder) {
		this.Id = Id;
		this.Title = Title;
		this.Folder = Folder;
	}
}
