/*
 * Reads feature flags as boolean resources, looked up by name in the app's own package through a
 * shared instance created on first use.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.common.App;

public class FeatureMatrix
{
   private static FeatureMatrix  mInstance = null;

   public static FeatureMatrix getInstance()
   {
      if ( mInstance == null )
         mInstance = new FeatureMatrix();

      return mInstance;
   }

   /**
    * Returns the named bool resource. For an unknown name, getIdentifier returns 0, getBoolean
    * then throws, and the catch leaves the result false, so a missing feature reads as disabled.
    */
   public boolean featureEnabled( String featureName )
   {
      boolean val = false;
      try
      {
         String packageName = App.getInstance().getPackageName();
         int resourceId = getResourceId( featureName, "bool", packageName );
         val = App.getInstance().getAppResources().getBoolean( resourceId );
      } catch ( Exception e )
      {
         // Left as false
      }
      return val;
   }

   /**
    * Returns 0 when no such resource exists. It returns -1 only when the lookup itself throws.
    */
   public static int getResourceId( String variableName, String resourcename, String packagename )
   {
      try
      {
         return App.getInstance().getAppResources().getIdentifier( variableName, resourcename, packagename );
      } catch ( Exception e )
      {
         e.printStackTrace();
         return -1;
      }
   }


}
