package tv.lannemex.adapters;

import tv.api.provider.Model;

/**
 * Base class for each array adapter item.
 */
public class ItemHolder {
  /**
   * Both fields are reassigned by the adapter's getView before every bindHolder call.
   */
  public Model model;
  public int position;
}
