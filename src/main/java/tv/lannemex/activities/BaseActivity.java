package tv.lannemex.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tv.lannemex.util.LocaleHelper;

/**
 * Base activity which automatically turns android:label into the activity title.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * Uses the manifest label as the title. A labelRes of 0 means no label resource, so the title
     * is left unchanged; lookup failure is only logged.
     */
    protected void setTitleFromLabel() {
        try {
            //Get the <activity> element for this activity from the package manager..
            ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

            //Get the label resource id.
            if (ai.labelRes != 0) {
                setTitle(ai.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so a subclass that sets its own title later in onCreate
        // overrides this.
        setTitleFromLabel();
    }
}
