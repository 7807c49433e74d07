package tv.lannemex.adapters.broadcast;

import tv.lannemex.model.BroadcastModel;

/**
 * Base class for each array adapter item.
 */
public class BroadcastItemHolder {
  /**
   * Reassigned in getView before each bind, because holders are reused across rows.
   */
  BroadcastModel model;
  int position;
}
