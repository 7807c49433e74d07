/*
 * Shows the settings screen defined by the preference resource and replaces the titles and
 * summaries of its entries with localized text. It also turns the cache entry into a button that
 * shows the size of the app's cache folder and empties it on tap. The host activity, stored in
 * onAttach, supplies the cache folder and receives change flags. From onCreate until onDestroy the
 * fragment listens to the shared preferences: each change reloads AppSettings, language and font
 * size changes set flags on the activity, and a help screen change is applied at once.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import java.io.File;
import java.text.DecimalFormat;

import tv.lannemex.R;
import tv.lannemex.activities.RTRSPreferences;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.LocalizedStrings;

/****************************************************************
 * Application settings view
 ****************************************************************/

@SuppressLint("NewApi")
public class CacheSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Set in onAttach, which runs before onCreate, so the cache helpers and the change listener
	 * can use it; the host must be an RTRSPreferences or the cast there throws.
	 */
	RTRSPreferences settingsActivity;
	
    /**
     * Adds up file.length() of each direct entry of the cache folder and formats the total in
     * megabytes with at most two decimals; entries inside subfolders aren't walked. Example:
     * 1,572,864 bytes gives 1572864 / 1024 / 1024 = 1.5, shown as "1.5", and 3,000,000 bytes gives
     * about 2.861, shown as "2.86".
     */
    private String cacheSize() {
          DecimalFormat df = new DecimalFormat("#.##");
          File cacheDir = new File(settingsActivity.getCacheDir(), "");
          long size = 0;
          File[] files = cacheDir.listFiles();
          for (File file : files) {
                  size += file.length();
          }

          return df.format(size / 1024.0f / 1024.0f);
    }
    
    @Override  
    public void onAttach(Activity activity) {  
        settingsActivity=(RTRSPreferences)activity;
        super.onAttach(activity);  
    } 
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);  
        // The resource must be loaded before any findPreference call below, since those look up
        // keys it defines.
        addPreferencesFromResource(R.xml.rtrspreference);
        
        final Preference cachePreference=findPreference("cache");
        
        // Localize settings
        cachePreference.setSummary(LocalizedStrings.translate(LocalizedStrings.touchToClearCache));
        cachePreference.setTitle(LocalizedStrings.translate(LocalizedStrings.cachesize));
        // Replaces the title set just above with that title followed by the current size.
        updateCacheSummary(cachePreference);
        cachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The cache is emptied before the title is recomputed, so the shown size reflects
				// what is left after deleting; returning true marks the click as handled.
				clearCache();
				updateCacheSummary(cachePreference);
				return true;
			}
			
		});
        
        
        Preference videoDataPreference=findPreference("videodatausage");
        videoDataPreference.setTitle(LocalizedStrings.translate(LocalizedStrings.mobiledatawarning));
        videoDataPreference.setSummary(LocalizedStrings.translate(LocalizedStrings.mobiledatawarningexp));
        
        Preference helpScreenPreference=findPreference("helpscreen");
        helpScreenPreference.setTitle(LocalizedStrings.translate(LocalizedStrings.helpscreen));
        helpScreenPreference.setSummary(LocalizedStrings.translate(LocalizedStrings.helpscreenexp));
        
        // Data
        
        PreferenceCategory dataCategory = (PreferenceCategory)findPreference("preferenceData");
        dataCategory.setTitle(LocalizedStrings.translate(LocalizedStrings.data));
        
        ListPreference sizeList=(ListPreference)findPreference("fontsize");
        sizeList.setTitle(LocalizedStrings.translate(LocalizedStrings.fontsize));
        sizeList.setEntries(LocalizedStrings.fontSizeTitles());
        sizeList.setEntryValues(LocalizedStrings.fontSizeValues());
        
        // basic settings
        Preference languageList=findPreference("language");
        languageList.setTitle(LocalizedStrings.translate(LocalizedStrings.language));
        
        PreferenceCategory basicSettings = (PreferenceCategory)findPreference("basicsettings");
        basicSettings.setTitle(LocalizedStrings.translate(LocalizedStrings.basicsettings));
        
        Preference textSettings = findPreference("textsettings");
        textSettings.setTitle(LocalizedStrings.translate(LocalizedStrings.textsettings));
        
        PreferenceCategory pushTitle = (PreferenceCategory)findPreference("pushnotification");
        pushTitle.setTitle(LocalizedStrings.translate(LocalizedStrings.pushnotification));
        
        CheckBoxPreference pushPref = (CheckBoxPreference)findPreference("pushpreference");
        pushPref.setTitle(LocalizedStrings.translate(LocalizedStrings.pushnotificationtext));
        
        // Every later change to these preferences, until onDestroy, reaches onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }  
    
    @Override
    public void onDestroy() {
        // Pairs with the registration at the end of onCreate, so no change made after destruction
        // reaches this fragment or its activity.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// Reloads all settings whatever the key; the checks below only add per-key effects.
    	AppSettings.load(sharedPreferences);
		if (key.equals("language")){
			// Language and font size changes are only recorded on the activity, not applied here.
			settingsActivity.localeChanged=true;
		}
    	if (key.equals("fontsize")){
    		settingsActivity.fontChanged=true;  		
    	}
    	if (key.equals("helpscreen")){
    		AppSettings.applyHelpScreen(settingsActivity);
    	}
	}
    
    private void updateCacheSummary(Preference cachePreference){
    	// Despite its name this sets the title; for a 1.5 MB cache it reads as the translated
    	// cachesize text followed by ": 1.5 MB".
    	String title = String.format("%s: %s MB", LocalizedStrings.translate(LocalizedStrings.cachesize),cacheSize());
		cachePreference.setTitle(title);
    }
    
    /**
     * Deletes each direct entry of the cache folder and ignores each delete's result; File.delete
     * removes a directory only when it is empty.
     */
    private void clearCache(){
		  File cacheDir = new File(settingsActivity.getCacheDir(), "");
          File[] files = cacheDir.listFiles();
          for (File file : files) {
        	  file.delete();
          }
	}
}
