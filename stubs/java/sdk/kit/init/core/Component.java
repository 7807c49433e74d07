// Stand-in for a kit of the kit start-up library (Fabric's Kit): AppInitializer.init starts it.
package sdk.kit.init.core;

import android.content.Context;

public abstract class Component {
    /** Called by AppInitializer.init; the stand-in kits have nothing to set up. */
    protected void onStart(Context context) {
    }
}
