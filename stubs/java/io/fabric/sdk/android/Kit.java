// Stand-in for a kit of the kit start-up library (Fabric's Kit): Fabric.with starts it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called by Fabric.with; the stand-in kits have nothing to set up. */
    protected void onStart(Context context) {
    }
}
