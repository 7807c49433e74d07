/*
 * Draws broadcast rows with a caption and a team heading, and shows the heading only where a new
 * block starts. It depends on BaseBroadcastAdapter.getItem storing the previous item's blockIndex
 * just before bindHolder runs for the same position.
 */
package tv.lannemex.adapters.broadcast;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.lannemex.R;
import tv.lannemex.model.BroadcastModel;

/**
 * 
 * Class for drawing each array adapter item.
 * 
 */
public class BroadcastAdapter extends BaseBroadcastAdapter {

  TextView titleView;
  TextView teamView;

  public BroadcastAdapter(Context context, List<BroadcastModel> items) {
    super(context, R.layout.broadcastlistitem, items);
  }

  @Override
  protected BroadcastItemHolder createHolder(View v, int position) {
    titleView = (TextView) v.findViewById(R.id.broadcastTitleTextView);
    teamView = (TextView) v.findViewById(R.id.broadcastTeamTitle);

    return new BroadcastHolder(titleView, teamView);
  }

  @Override
  protected void bindHolder(BroadcastItemHolder holder) {
    BroadcastHolder broadcastHolder = (BroadcastHolder) holder;

    // Caption and team are parsed as HTML before display, so markup in them is rendered rather
    // than shown as text.
    broadcastHolder.titleView.setText(Html.fromHtml(broadcastHolder.model.caption));
    broadcastHolder.teamView.setText(Html.fromHtml(broadcastHolder.model.team));

    // Position 0 has no previous item, so its heading always shows. Later rows compare with the
    // prior row: for example, blockIndex values 3, 3, 4 give visible, gone, visible.
    if (broadcastHolder.position == 0) {
      broadcastHolder.teamView.setVisibility(View.VISIBLE);
    } else {
      // getItem set previousBlockIndex for this same position just before bindHolder ran.
      if (broadcastHolder.model.blockIndex == previousBlockIndex) {
        broadcastHolder.teamView.setVisibility(View.GONE);
      } else {
        broadcastHolder.teamView.setVisibility(View.VISIBLE);
      }
    }
  }
}
