/*
 * Checks that the device has an active network that is connected or connecting, and returns true
 * if so. It throws ApiException when the context, the connectivity service or the active network
 * is missing or down.
 */
package tv.api.provider;

import android.content.Context;
import android.net.ConnectivityManager;

import net.api.error.ApiException;

public abstract class  NetworkChecker {

    public static boolean ensureNetworkAvailable(Context context) throws ApiException {
        // A null context throws the same ApiException as having no network, so callers cannot tell
        // the two causes apart.
        if(context==null)
            throw new ApiException();
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager != null) {
            if (connectivityManager.getActiveNetworkInfo() == null ||
                    connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() == false) {
                throw new ApiException();
            } else {
                return true;
            }
        } else {
            throw new ApiException();
        }
    }
}
