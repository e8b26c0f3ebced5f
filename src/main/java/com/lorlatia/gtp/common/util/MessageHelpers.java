/*
 * Shows messages to the user. A toast message goes to the current activity's queue; when no
 * activity is current, it is saved instead as a set in the app's private SharedPreferences under a
 * fixed key. The two dialog methods build an alert on the current activity that cannot be
 * cancelled and has a single OK button to dismiss it.
 */
package com.lorlatia.gtp.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;

import java.util.HashSet;
import java.util.Set;

public class MessageHelpers
{
   /**
    * Preferences key under which undisplayed messages are saved as a string set.
    */
   private static String QUEUED_MESSAGES = "QUEUED_MESSAGES";

   public static void showToastMessage( String message )
   {
      // Defaults to a long toast.
      showToastMessage( message, true );
   }

   public static void showToastMessage( String message, boolean longToast )
   {
      // Falls back to storage only when there is no current activity. Storage does not keep
      // longToast, so that choice is lost for saved messages.
      if ( App.getInstance().getCurrentActivity() != null )
         App.getInstance().getCurrentActivity().queueQuickMessage( message, longToast );
      else
         storeMessage( message );
   }

   public static void storeMessage( String message )
   {
      SharedPreferences prefs = App.getInstance()
                                   .getSharedPreferences( App.getInstance().getPackageName(), Context.MODE_PRIVATE );
      SharedPreferences.Editor editor = prefs.edit();
      // Copies the stored set into a new HashSet, so the instance held by SharedPreferences is not
      // changed in place and putStringSet gets a separate set to store.
      Set<String> stringSet = new HashSet<String>( prefs.getStringSet( QUEUED_MESSAGES, new HashSet<String>() ) );
      // Because this is a set, duplicates collapse and order is not kept. For example, storing
      // "Saved" twice leaves one entry.
      if ( !stringSet.contains( message ) )
         stringSet.add( message );
      // apply writes to disk in the background, but later reads of these preferences in the same
      // process see the new set at once.
      editor.putStringSet( QUEUED_MESSAGES, stringSet ).apply();
   }

   public static void ShowOSMessage( String message )
   {
      // Requires a current activity, since both the builder and the OK label use it. With no
      // current activity this call fails. Setting cancelable to false means the back button and
      // outside touches do not close the dialog, so OK is the only way out.
      new AlertDialog.Builder( App.getInstance().getCurrentActivity() ).setTitle( "" ).setMessage( message )
                                                                       .setPositiveButton(
                                                                             App.getInstance().getCurrentActivity()
                                                                                .getString( R.string.ok ),
                                                                             new DialogInterface.OnClickListener()
                                                                             {
                                                                                @Override
                                                                                public void onClick(
                                                                                      DialogInterface dialog, int which )
                                                                                {
                                                                                   dialog.dismiss();
                                                                                }
                                                                             } )
                                                                       .setCancelable( false )
                                                                       .create()
                                                                       .show();
   }

   /**
    * Builds the same dialog as ShowOSMessage, but with the given title instead of an empty one.
    */
   public static void ShowOSMessageWithTitle( String title, String message )
   {
      new AlertDialog.Builder( App.getInstance().getCurrentActivity() ).setTitle( title ).setMessage( message )
                                                                       .setPositiveButton(
                                                                             App.getInstance().getCurrentActivity()
                                                                                .getString( R.string.ok ),
                                                                             new DialogInterface.OnClickListener()
                                                                             {
                                                                                @Override
                                                                                public void onClick(
                                                                                      DialogInterface dialog, int which )
                                                                                {
                                                                                   dialog.dismiss();
                                                                                }
                                                                             } )
                                                                       .setCancelable( false )
                                                                       .create()
                                                                       .show();
   }

}
