package tv.lannemex.gallery;

import android.widget.ImageView;
import android.widget.TextView;

import tv.lannemex.adapters.ItemHolder;

/**
 * Class that holds each grid cell and its view elements.
 */
public class GalleryHolder extends ItemHolder {

  public ImageView image;
  public TextView title;
  public TextView caption;

  public GalleryHolder(ImageView image, TextView title, TextView caption) {
    this.image = image;
    this.title = title;
    this.caption = caption;
  }
}
