/*
 * Android view that wraps the base carousel view. Each of its three inflation constructors runs
 * the matching base constructor and then initView with the same context.
 */
package com.lorlatia.resone.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlatia.gtp.common.widgets.ViewPagerCarouselViewBase;

public class ViewPagerCarouselView extends ViewPagerCarouselViewBase
{
	public ViewPagerCarouselView(Context context)
	{
		super(context);
		initView(context);
	}

	public ViewPagerCarouselView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public ViewPagerCarouselView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
}
