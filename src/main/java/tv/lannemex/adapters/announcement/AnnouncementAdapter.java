/*
 * Fills announcement list rows: BaseListAdapter inflates the announcementlistitem layout and calls
 * createHolder once for each new row, then calls bindHolder on every display with the holder's
 * model and position already set. bindHolder writes a title made of the program caption and item
 * caption, writes the term text from the Model, and starts an asynchronous image load into the
 * row's ImageView.
 */
package tv.lannemex.adapters.announcement;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.api.provider.ImageLoaderTask;
import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;

/**
 *
 * Class for drawing each array adapter item.
 *
 */
public class AnnouncementAdapter extends BaseListAdapter {

  ImageView smallImage;
  TextView titleView;
  TextView timeView;
  TextView introView;

  Activity activity;

  public AnnouncementAdapter(Activity context, List<Model> items, int medCount) {
    super(context, R.layout.announcementlistitem, items, medCount);
    new ConcurrentHashMap<>();
    this.activity = context;
  }

  @Override
  protected ItemHolder createHolder(View v, int position) {
    // Views are looked up only when a row is first inflated, and the holder keeps them on the
    // row's tag so recycled rows skip findViewById.
    smallImage = (ImageView) v.findViewById(R.id.announcementSmallImageView);
    titleView = (TextView) v.findViewById(R.id.announcementTitleTextView);
    timeView = (TextView) v.findViewById(R.id.announcementTimeTextView);

    return new AnnouncementHolder(smallImage, titleView, timeView, this.introView);
  }

  @Override
  protected void bindHolder(ItemHolder holder) {
    AnnouncementHolder newsHolder = (AnnouncementHolder) holder;

    newsHolder.title.setText(Html.fromHtml(newsHolder.model.getString("ProgCpt")) + ": "
        + Html.fromHtml(newsHolder.model.getString("Caption")));
    newsHolder.time.setText(newsHolder.model.getString("ProgTerm"));

    // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor is
    // named there to let several row images load together.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      new ImageLoaderTask(activity, newsHolder.model.getString("SmallImageUrl"), newsHolder.smallImage).execute(new Void[] {null});
    } else {
      new ImageLoaderTask(activity, newsHolder.model.getString("SmallImageUrl"), newsHolder.smallImage).executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
    }
  }
}
