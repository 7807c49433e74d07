/*
 * Draws article rows for a category list in three sizes chosen by position. The main row has a
 * large image, medium rows have a thumbnail, title, publish time and shortened intro, and small
 * rows have a title only. createHolder finds just the views the inflated layout contains and
 * leaves the rest null. bindHolder then fills whichever views are non-null, so the same code
 * serves all three layouts, and image downloads run as background tasks.
 */
package tv.lannemex.adapters.category;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.api.provider.ImageLoaderTask;
import tv.api.provider.Model;
import tv.api.provider.ThumbnailImageTask;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.fragments.CategoryArticleFragment;

/**
 * Class for drawing article array adapter item.
 */
public class CategoryAdapter extends BaseCategoryAdapter {

  ImageView image;
  TextView titleView;
  TextView timeView;
  TextView introView;

  int mediumCutoff = 8;

  Activity activity;

  /**
   * Constructor.
   *
   * @param context Context of activity
   * @param items List of items to display in item view
   * @param medCount Number of thumbnail items to display before making item
   *        shorter
   * @param fragment Fragment instance
   */
  public CategoryAdapter(Activity context, List<Model> items, int medCount, CategoryArticleFragment fragment) {
    super(context, R.layout.categorymainlistitem, R.layout.categorymediumlistitem, R.layout.categorysmalllistitem, items, medCount);
    new ConcurrentHashMap<>();
    this.activity = context;
    // mediumCutoff takes the same value as the base class's mediumCount, so createHolder's
    // position ranges match the layout that getItemViewType chose for the inflated row.
    this.mediumCutoff = medCount;
  }

  /**
   * Initializes element class.
   *
   * @param v View
   * @param position If 0 then bigger layout, otherwise smaller layout
   * @return Holder object
   */
  @Override
  protected ItemHolder createHolder(View v, int position) {
    // The position here is that of the row's first display. Because recycled rows keep their view
    // type, later positions bound to this holder fall in the same range.
    CategoryHolder holder = null;

    // Large, main item
    if (position == 0) {
      image = (ImageView) v.findViewById(R.id.mainArticleImage);
      titleView = (TextView) v.findViewById(R.id.mainArticleText);
      holder = new CategoryHolder(image, titleView, null,  null);
    } else if (position < mediumCutoff && position > 0) { // Medium items
      image = (ImageView) v.findViewById(R.id.articleSmallImageView);
      titleView = (TextView) v.findViewById(R.id.mediumNewsTitleTextView);
      timeView = (TextView) v.findViewById(R.id.newsTimeTextView);
      introView = (TextView) v.findViewById(R.id.newsIntroText);

      holder = new CategoryHolder(image, titleView, timeView, introView);
    } else { // Small items
      titleView = (TextView) v.findViewById(R.id.smallNewsTitleTextView);
      holder = new CategoryHolder(null, titleView, null, null);
    }

    return holder;
  }

  /**
   * Binds the data into layout elements.
   *
   * @param holder Holder object
   */
  @Override
  protected void bindHolder(ItemHolder holder) {
    CategoryHolder newsHolder = (CategoryHolder) holder;

    newsHolder.titleView.setText(Html.fromHtml(newsHolder.model.getString("Title")));

    // The null checks stand in for the row size: only medium rows have time and intro views, and
    // only main and medium rows have an image.
    if (newsHolder.timeView != null) {
      newsHolder.timeView.setText(newsHolder.model.getDateTime("PublishDate"));
    }

    Spanned article = null;

    if (newsHolder.introView != null) {
      article = Html.fromHtml(newsHolder.model.getString("IntroText"));
    }

    String newText = null;

    if (article != null) {
      String introText = article.toString();

      // Intros longer than 120 characters are cut; for example, a 200-character intro shows its
      // first 120 characters plus "...", 123 in all. Going through a plain String drops the HTML
      // styling on the shortened text.
      if (introText != null && introText.length() > 120) {
        newText = introText.substring(0, 120);
        newText += "...";
        newsHolder.introView.setText(newText);
      } else {
        newsHolder.introView.setText(article);
      }
    }

    if (newsHolder.image != null) {

      // Load larger image on top view
      if (holder.position == 0) {
        // From Honeycomb on, plain execute would run these downloads one after another, so the
        // thread pool executor is named to let them run in parallel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          new ImageLoaderTask(activity, newsHolder.model.getString("LargeImageUrl"), newsHolder.image)
              .execute(new Void[] {null});
        } else {
          new ImageLoaderTask(activity, newsHolder.model.getString("LargeImageUrl"), newsHolder.image).executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
        }
      } else {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          new ThumbnailImageTask(activity, newsHolder.model.getString("SmallImageUrl"), newsHolder.image, true)
              .execute(new Void[] {null});
        } else {
          new ThumbnailImageTask(activity, newsHolder.model.getString("SmallImageUrl"), newsHolder.image, true)
              .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
        }
      }
    }
  }
}
