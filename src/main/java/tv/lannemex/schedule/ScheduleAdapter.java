package tv.lannemex.schedule;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.adapters.announcement.BaseListAdapter;
import tv.lannemex.util.LocalizedStrings;

/**
 * Row of one schedule day: the entry's "Term" (HH:mm), its caption, and the rerun mark when the
 * entry's "Rerun" is nonzero.
 */
public class ScheduleAdapter extends BaseListAdapter {

  public ScheduleAdapter(Context context, ArrayList<Model> items) {
    super(context, R.layout.schedulelistitem, items, 0);
  }

  @Override
  protected ItemHolder createHolder(View v, int position) {
    return new ScheduleHolder((TextView) v.findViewById(R.id.scheduleTimeTextView),
        (TextView) v.findViewById(R.id.scheduleTitleTextView),
        (TextView) v.findViewById(R.id.scheduleRerunTextView));
  }

  @Override
  protected void bindHolder(ItemHolder holder) {
    ScheduleHolder scheduleHolder = (ScheduleHolder) holder;
    scheduleHolder.time.setText(scheduleHolder.model.getString("Term"));
    scheduleHolder.title.setText(Html.fromHtml(scheduleHolder.model.getString("Caption")));
    // A recycled row may carry the previous entry's mark, so visibility is set every time.
    if (scheduleHolder.model.getInt("Rerun") != 0) {
      scheduleHolder.rerun.setText(LocalizedStrings.translate(LocalizedStrings.rerun));
      scheduleHolder.rerun.setVisibility(View.VISIBLE);
    } else {
      scheduleHolder.rerun.setVisibility(View.GONE);
    }
  }

  /**
   * Holds the views of one row.
   */
  static class ScheduleHolder extends ItemHolder {
    TextView time;
    TextView title;
    TextView rerun;

    ScheduleHolder(TextView time, TextView title, TextView rerun) {
      this.time = time;
      this.title = title;
      this.rerun = rerun;
    }
  }
}
