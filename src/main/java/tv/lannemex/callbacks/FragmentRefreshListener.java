/*
 * Lets a host activity pass a bookmark state to its pages.
 */
package tv.lannemex.callbacks;

public interface FragmentRefreshListener {

	public void refreshFragments(boolean isBookMarked);
}
