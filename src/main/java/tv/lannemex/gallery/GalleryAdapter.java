package tv.lannemex.gallery;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.api.provider.GridImageTask;
import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.adapters.announcement.BaseListAdapter;
import tv.lannemex.util.LocalizedStrings;

/**
 * Grid cell of a video, audio or photo gallery list: thumbnail, name with the air date, and the
 * duration when the item has one.
 */
public class GalleryAdapter extends BaseListAdapter {

  protected ImageView image;
  protected TextView title;
  protected TextView caption;

  protected Activity activity;

  public GalleryAdapter(Activity activity, List<Model> models) {
    super(activity, R.layout.gallerylistitem, models, 0);
    this.activity = activity;
  }

  @Override
  protected ItemHolder createHolder(View v, int position) {
    image = (ImageView) v.findViewById(R.id.galleryImageView);
    title = (TextView) v.findViewById(R.id.upperGallerytextView);
    caption = (TextView) v.findViewById(R.id.bottomGallerytextView);
    return new GalleryHolder(image, title, caption);
  }

  @Override
  protected void bindHolder(ItemHolder itemHolder) {
    GalleryHolder holder = (GalleryHolder) itemHolder;
    String dayMonth = holder.model.getDayMonth("DateAir");
    // Without an air date only the name is shown, without a trailing " - ".
    if (dayMonth.equals("")) {
      holder.title.setText(Html.fromHtml(holder.model.getString("ProgramCpt")));
    } else {
      holder.title.setText(String.format("%s - %s",
          Html.fromHtml(holder.model.getString("ProgramCpt")), dayMonth));
    }
    // Photo galleries have no duration, so their caption line is hidden.
    String duration = holder.model.getString("Duration");
    if (duration.equals("")) {
      holder.caption.setVisibility(View.GONE);
    } else {
      holder.caption.setText(String.format("%s: %s",
          LocalizedStrings.translate(LocalizedStrings.duration), Html.fromHtml(duration)));
      holder.caption.setVisibility(View.VISIBLE);
    }
    loadImage(holder);
  }

  /**
   * From API 11 plain execute runs tasks one at a time, so the thread pool lets cell thumbnails
   * load in parallel.
   */
  protected void loadImage(GalleryHolder holder) {
    GridImageTask task = new GridImageTask(activity, holder.model.getString("SmallImageUrl"), holder.image);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      task.execute((Void) null);
    } else {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }
  }
}
