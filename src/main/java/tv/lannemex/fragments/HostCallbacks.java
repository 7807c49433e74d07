/*
 * Two actions a fragment offers its error dialog: reload data or finish the host.
 */
package tv.lannemex.fragments;

public interface HostCallbacks {

    public void reloadData();

    public void finishHost();
}
