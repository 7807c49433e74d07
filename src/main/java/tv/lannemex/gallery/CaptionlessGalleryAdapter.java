package tv.lannemex.gallery;

import android.app.Activity;
import android.view.View;

import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.adapters.ItemHolder;

/**
 * Photo grid of one gallery: each cell shows only the photo's thumbnail.
 */
public class CaptionlessGalleryAdapter extends GalleryAdapter {

  public CaptionlessGalleryAdapter(Activity activity, List<Model> models) {
    super(activity, models);
  }

  @Override
  protected void bindHolder(ItemHolder itemHolder) {
    GalleryHolder holder = (GalleryHolder) itemHolder;
    holder.title.setVisibility(View.GONE);
    holder.caption.setVisibility(View.GONE);
    loadImage(holder);
  }
}
