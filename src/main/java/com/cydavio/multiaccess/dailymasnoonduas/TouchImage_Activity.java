/*
 * Adds nothing to TouchImageView; having only a Context constructor, it is built in code, not
 * inflated from XML.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

import android.content.Context;

import com.example.util.TouchImageView;

/**
 * One page of Details_Activity: an image that zooms and pans (see TouchImageView).
 */
public class TouchImage_Activity extends TouchImageView {

	public TouchImage_Activity(Context context) {
		super(context);
	}
}
