package tv.lannemex.adapters.broadcast;

import android.widget.TextView;

/**
 * Class that holds each item and its view elements.
 */
public class BroadcastHolder extends BroadcastItemHolder {

  TextView titleView;
  TextView teamView;

  /**
   * Caches the title and team header views of one inflated row.
   */
  public BroadcastHolder(TextView titleView, TextView teamView) {
    this.titleView = titleView;
    this.teamView = teamView;
  }
}
