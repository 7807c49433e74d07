/*
 * Sets up preference screens the way BaseActivity sets up its screens: the base context is wrapped
 * by LocaleHelper before it is attached, and after onCreate the title comes from the manifest
 * label resource.
 */
package tv.lannemex.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import tv.lannemex.util.LocaleHelper;

public class BasePreferenceActivity extends PreferenceActivity {
	protected void setTitleFromLabel() {
   		try
       	{
       		//Get the <activity> element for this activity from the package manager..
       		ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

   			//Get the label resource id.
   			if(ai.labelRes != 0)
   				setTitle(ai.labelRes);
   		}
   		catch (PackageManager.NameNotFoundException e)
   		{
   			// If the component cannot be found, the error is only logged and the title stays as it
   			// was.
   			e.printStackTrace();
   		}
   	}

	@Override
   	protected void attachBaseContext(Context newBase) {
       	super.attachBaseContext(LocaleHelper.wrap(newBase));
       }

   	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);

   		setTitleFromLabel();
   	}
}
