package tv.lannemex.adapters.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.lannemex.model.BroadcastModel;

/**
 * Base class that returns the count of the array and an instance of an array
 * item.
 * 
 */
public abstract class BaseBroadcastAdapter extends BaseAdapter {

  Context context;
  List<BroadcastModel> items;

  /**
   * Group id of the item before the one last fetched by getItem. It is -1 until a position above 0
   * is fetched.
   */
  protected int previousBlockIndex = -1;

  int layoutId;

  public BaseBroadcastAdapter(Context context, int layoutId, List<BroadcastModel> items) {
    this.context = context;
    this.layoutId = layoutId;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BroadcastItemHolder holder;

    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      row = inflater.inflate(layoutId, null);

      holder = createHolder(row, position);
      row.setTag(holder);
    } else {
      holder = (BroadcastItemHolder) row.getTag();
    }

    // getItem must run before bindHolder because it sets the previousBlockIndex that bindHolder
    // reads.
    holder.model = getItem(position);
    holder.position = position;
    bindHolder(holder);

    return row;
  }

  @Override
  public BroadcastModel getItem(int position) {
    try {
      // At position 0 the lookup throws, and the field keeps its earlier value. bindHolder handles
      // position 0 separately.
      previousBlockIndex = items.get(position - 1).blockIndex;
    } catch (Exception e) {
      // The first item has no previous item
    }

    return items.get(position);
  }

  protected abstract BroadcastItemHolder createHolder(View row, int position);

  protected abstract void bindHolder(BroadcastItemHolder holder);

  @Override
  public long getItemId(int position) {
    return position;
  }
}
