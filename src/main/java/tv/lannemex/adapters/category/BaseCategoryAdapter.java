/*
 * Base for category lists whose rows come in three layouts: one main row at the top, medium rows
 * below mediumCount, and small rows after that. getItemViewType picks the layout, and getView
 * inflates it only when no recycled row is offered. The subclass builds a holder once for each
 * inflated row and binds the current model on every call.
 */
package tv.lannemex.adapters.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.adapters.ItemHolder;

/**
 * Base class that returns the count of the array and an instance of an array
 * item.
 *
 */
public abstract class BaseCategoryAdapter extends BaseAdapter {

  Context context;
  List<Model> items;
  int mainLayoutId;
  int mediumLayoutId;
  int smallLayoutId;
  int mediumCount;

  public BaseCategoryAdapter(Context context, int mainLayoutId, int mediumLayoutId, int smallLayoutId,
      List<Model> items, int mediumCount) {
    this.context = context;
    this.mainLayoutId = mainLayoutId;
    this.mediumLayoutId = mediumLayoutId;
    this.smallLayoutId = smallLayoutId;
    this.items = items;
    this.mediumCount = mediumCount;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public int getViewTypeCount() {
    // Three view types make the list recycle rows only within the same layout, so a convertView
    // always matches the type of the position being drawn.
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    // With mediumCount 8, position 0 gives type 0, positions 1 to 7 give type 1, and 8 onward give
    // type 2; a mediumCount of 1 or less leaves no medium rows.
    if (position == 0) {
      return 0;
    } else if (position > 0 && position < mediumCount) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemHolder holder;

    View row = convertView;
    if (row == null) {
      int type = getItemViewType(position);

      switch (type) {
      case 0:
        row = LayoutInflater.from(context).inflate(mainLayoutId, null);
        break;
      case 1:
        row = LayoutInflater.from(context).inflate(mediumLayoutId, null);
        break;
      default:
        row = LayoutInflater.from(context).inflate(smallLayoutId, null);
      }

      holder = createHolder(row, position);
      row.setTag(holder);
    } else {
      holder = (ItemHolder) row.getTag();
    }

    holder.model = getItem(position);
    holder.position = position;
    bindHolder(holder);

    return row;
  }

  @Override
  public Model getItem(int position) {
    return items.get(position);
  }

  protected abstract ItemHolder createHolder(View row, int position);

  protected abstract void bindHolder(ItemHolder holder);

  @Override
  public long getItemId(int position) {
    return position;
  }
}
