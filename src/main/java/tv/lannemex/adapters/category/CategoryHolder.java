package tv.lannemex.adapters.category;

import android.widget.ImageView;
import android.widget.TextView;

import tv.lannemex.adapters.ItemHolder;

/**
 * Holds each item and its view elements.
 */
public class CategoryHolder extends ItemHolder {

  ImageView image;
  TextView titleView;
  TextView timeView;
  TextView introView;

  /**
   * Constructor.
   *
   * @param image ImageView
   * @param titleView TextView of title
   * @param timeView TextView of time
   * @param introView TextView of intro
   */
  public CategoryHolder(ImageView image, TextView titleView, TextView timeView, TextView introView) {
    this.image = image;
    this.titleView = titleView;
    this.timeView = timeView;
    this.introView = introView;
  }
}
