/*
 * Fills gallery list items from Model data: createHolder finds the image and two text views in an
 * item layout and wraps them in a GalleryHolder, and bindHolder sets title and duration text and
 * starts a GridImageTask that loads the small image into the holder's view.
 */
package tv.lannemex.adapters.gallery2;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.api.provider.GridImageTask;
import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.gallery.GalleryHolder;
import tv.lannemex.util.LocalizedStrings;

public class GalleryAdapter extends tv.lannemex.gallery.GalleryAdapter {

	public GalleryAdapter(Activity activity, List<Model> models) {
		super(activity, models);
	}

	@Override
	protected ItemHolder createHolder(View view, int position) {
		// image, title and caption are not declared in this class and are overwritten on every
		// call, so only the returned holder keeps a per-item reference.
		image = (ImageView) view.findViewById(R.id.galleryImageView);
		title = (TextView) view.findViewById(R.id.upperGallerytextView);
		caption = (TextView) view.findViewById(R.id.bottomGallerytextView);
		return new GalleryHolder(image, title, caption);
	}

	@Override
	protected void bindHolder(ItemHolder itemHolder) {
		GalleryHolder holder = (GalleryHolder) itemHolder;
		// When getDayMonth gives no text the title is just the program text; otherwise both parts
		// are joined as "program - date".
		if (holder.model.getDayMonth("DateAir").equals("")) {
			holder.title.setText(Html.fromHtml(holder.model
					.getString("ProgramCpt")));
		} else {
			holder.title.setText(String.format(
					"%s - %s",
					Html.fromHtml(holder.model.getString("ProgramCpt")),
					Html.fromHtml(holder.model.getDayMonth("DateAir"))));
		}
		holder.title.setVisibility(View.VISIBLE);
		holder.caption.setText(String.format("%s: %s", LocalizedStrings
				.translate(LocalizedStrings.duration),
				Html.fromHtml(holder.model.getString("Duration"))));

		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// lets several grid images load in parallel.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			new GridImageTask(this.activity,
					holder.model.getString("SmallImageUrl"), holder.image)
					.execute((Void) null);
		else
			new GridImageTask(this.activity,
					holder.model.getString("SmallImageUrl"), holder.image)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							(Void) null);
	}

}
