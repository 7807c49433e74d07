/*
 * Base for single-layout list adapters. getView inflates layoutId only when the list offers no
 * recycled row, asks the subclass for a holder, and stores that holder as the row's tag. On every
 * call it refreshes the holder's model and position before handing it to bindHolder. Count and
 * items come straight from the backing list, and each position serves as its own id.
 */
package tv.lannemex.adapters.announcement;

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
public abstract class BaseListAdapter extends BaseAdapter {

  Context context;
  List<Model> items;
  int layoutId;

  public BaseListAdapter(Context context, int layoutId, List<Model> items, int type) {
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
    ItemHolder holder;

    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      row = inflater.inflate(layoutId, null);

      holder = createHolder(row, position);
      row.setTag(holder);
    } else {
      holder = (ItemHolder) row.getTag();
    }

    // Model and position are set here, before bindHolder, because a recycled holder still carries
    // the values of the row it last showed.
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
