package tv.lannemex.news;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.adapters.announcement.BaseListAdapter;

/**
 * Row of the TV/radio news list: the item's caption, its program and its publish time, the same
 * keys NewsArticleFragment shows in the detail.
 */
public class NewsAdapter extends BaseListAdapter {

  public NewsAdapter(Context context, List<Model> items) {
    super(context, R.layout.newslistitem, items, 0);
  }

  @Override
  protected ItemHolder createHolder(View v, int position) {
    return new NewsHolder((TextView) v.findViewById(R.id.newsTitleTextView),
        (TextView) v.findViewById(R.id.newsProgramTextView),
        (TextView) v.findViewById(R.id.newsDateTextView));
  }

  @Override
  protected void bindHolder(ItemHolder holder) {
    NewsHolder newsHolder = (NewsHolder) holder;
    newsHolder.title.setText(Html.fromHtml(newsHolder.model.getString("Caption")));
    newsHolder.program.setText(Html.fromHtml(newsHolder.model.getString("ProgCpt")));
    newsHolder.date.setText(newsHolder.model.getDateTime("DatePublish"));
  }

  /**
   * Holds the views of one row.
   */
  static class NewsHolder extends ItemHolder {
    TextView title;
    TextView program;
    TextView date;

    NewsHolder(TextView title, TextView program, TextView date) {
      this.title = title;
      this.program = program;
      this.date = date;
    }
  }
}
