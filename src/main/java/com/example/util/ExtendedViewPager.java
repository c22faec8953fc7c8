/*
 * Adds only constructors: the Context one for code and the Context-with-AttributeSet one that
 * layout inflation calls; all paging comes from ViewPager.
 */
package com.example.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the details screen. ViewPager asks each page's canScrollHorizontally before it
 * takes a drag, so a zoomed TouchImageView pans until it reaches its edge, then the pager swipes.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
