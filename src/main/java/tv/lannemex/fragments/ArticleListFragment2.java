/*
 * Shows a list of gallery items on a white background. An exception result opens a confirmation
 * dialog with this fragment as its listener. A list result becomes a new GalleryAdapter on the
 * list view, and the content view then replaces whatever the container held.
 */
package tv.lannemex.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.gallery.GalleryAdapter;
import tv.lannemex.util.AppUtils;

public class ArticleListFragment2 extends GalleryFragment
{
	@Override
	public void storeModels(ArrayList<Model> list)
	{
		// The list is handed to the shared AppUtils.galleryModels store through replaceContents,
		// so other screens read it from there.
		AppUtils.galleryModels.replaceContents(list);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		contentView.setBackgroundColor(Color.WHITE);
		return v;
	}
	@Override
	public void showResult(Object result)
	{
		if(result instanceof Exception)
		{
			ConfirmDialogFragment f = new ConfirmDialogFragment(result);
			f.setListener(ArticleListFragment2.this);
			f.show(mainActivity.getSupportFragmentManager(),null);
		}
		else if(result instanceof List<?>)
		{
			List<Model> list = (List<Model>)result;
			adapter = new GalleryAdapter(mainActivity,list);
			listView.setAdapter(adapter);
			// Clearing the container first removes the loading view, so the content view is only
			// shown once a list result arrives.
			container.removeAllViews();
			container.addView(contentView);
		}
	}
}
