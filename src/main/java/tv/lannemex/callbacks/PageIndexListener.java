/*
 * Callback that receives the new page index when the page changes.
 */
package tv.lannemex.callbacks;

public interface PageIndexListener {


	public void onPageIndexChanged(int pageIndex);
}
