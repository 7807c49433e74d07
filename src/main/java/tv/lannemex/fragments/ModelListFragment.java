/*
 * Shows a gallery of models on a white background and keeps the models passed to storeModels in
 * AppUtils.categoryModels. showResult binds a List to a new GalleryAdapter, or shows a
 * ConfirmDialogFragment for an Exception.
 */
package tv.lannemex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.gallery.GalleryAdapter;
import tv.lannemex.util.AppUtils;

public class ModelListFragment extends GalleryFragment{

	@Override
	public void storeModels(ArrayList<Model> models) {
		AppUtils.categoryModels.replaceContents(models);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// contentView is used only after the superclass onCreateView call.
		contentView.setBackgroundResource(android.R.color.white);

		return view;
	}
	
	@Override
	public void showResult(Object result) {
		if (result instanceof Exception) {
			ConfirmDialogFragment dialog = new ConfirmDialogFragment(
					result);
			dialog.setListener(ModelListFragment.this);
			dialog.show(mainActivity.getSupportFragmentManager(), null);
		} else if (result instanceof List) {
			List<Model> models = (List<Model>) result;
			adapter = new GalleryAdapter(mainActivity,
					models);
			listView.setAdapter(adapter);
			
			container.removeAllViews();
			container.addView(contentView);
		}
	}
}
