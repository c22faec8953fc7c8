/*
 * Holds a row's title; ListView_Adapter reads it for each row's text.
 */
package com.adapter;

/**
 * One row of a list screen.
 */
public class List_Item {
	private String Title;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
