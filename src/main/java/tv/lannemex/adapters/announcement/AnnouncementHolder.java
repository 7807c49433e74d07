/*
 * Keeps one announcement row's image, title and time views together with the inherited model and
 * position, so binding needs no view lookups.
 */
package tv.lannemex.adapters.announcement;

import android.widget.ImageView;
import android.widget.TextView;

import tv.lannemex.adapters.ItemHolder;

/**
 * Class that holds each item and its view elements.
 */
public class AnnouncementHolder extends ItemHolder {

  ImageView smallImage;
  TextView title;
  TextView time;

  public AnnouncementHolder(ImageView smallImage, TextView title, TextView time, TextView intro) {
    this.smallImage = smallImage;
    this.title = title;
    this.time = time;
  }
}
