/*
 * Text view subclass that passes every constructor through to AppCompatTextView. It overrides
 * onLayout only to call the parent, so it lays out and draws like a plain text view.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView
{

   /**
    * These two constructors use the platform textViewStyle attribute as the default style, as
    * AppCompatTextView itself does for these arguments.
    */
   public GradientTextView( Context context )
   {
      super( context, null, android.R.attr.textViewStyle );

   }

   public GradientTextView( Context context, AttributeSet attrs )
   {
      super( context, attrs, android.R.attr.textViewStyle );

   }

   public GradientTextView( Context context, AttributeSet attrs, int defStyle )
   {
      super( context, attrs, defStyle );

   }

   @Override
   protected void onLayout( boolean changed, int left, int top, int right, int bottom )
   {
      super.onLayout( changed, left, top, right, bottom );

   }

 

}
