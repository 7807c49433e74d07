/*
 * Shows one top-news article as a clickable page with its title and large image. The article at
 * position in the shared AppUtils.articles list is picked in onCreateView, and a click reports
 * that position to the attached activity. onAttach must run first because it stores the activity,
 * which is used both as PageIndexListener and as MainActivity. onActivityCreated then starts the
 * image download into imageView. The position and the whole article list are saved in the bundle
 * and restored when the fragment is re-created.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.api.provider.FragmentImageTask;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.model.ArticleModel;
import tv.lannemex.util.AppUtils;

@SuppressLint("ValidFragment")
public class HomePageItemFragment extends Fragment implements View.OnClickListener
{
	/**
	 * A value of -1 marks a fragment built by the no-argument constructor, whose position has to
	 * come from saved state.
	 */
	int position = -1;
	ArticleModel article = null;
	PageIndexListener controller;
	ImageView imageView;
	MainActivity activity;
	
	public HomePageItemFragment(int position)
	{
		this.position = position;
	}
	public HomePageItemFragment()
	{
	}
	public void setTopNewsHeight(int height)
	{
		activity.setTopNewsHeight(height);
	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle state)
	{
		super.onActivityCreated(state);
		// Before Honeycomb, execute already ran tasks in parallel. From API 11 the thread pool
		// executor is named explicitly so the image load is not queued behind other tasks.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			new FragmentImageTask(activity, article.largeImageUrl,imageView,this).execute((Void)null);
		else
			new FragmentImageTask(activity, article.largeImageUrl,imageView,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void)null);
	}
	@Override
	public void onAttach(Activity activity)
	{
		// Both casts throw ClassCastException unless the host is a MainActivity that also
		// implements PageIndexListener.
		controller = (PageIndexListener) activity;
		this.activity = (MainActivity)activity;
		super.onAttach(activity);
	}
	@Override
	public void onClick(View v)
	{
		controller.onPageIndexChanged(position);
	}
	@Override
	public void onCreate(Bundle state)
	{
		// Restores only when no constructor set a position. The shared article list is refilled so
		// that get(position) in onCreateView has data after re-creation.
		if(state != null && position == -1)
		{
			position = state.getInt("position");
			ArrayList<ArticleModel> articles = new ArrayList<ArticleModel>();
			
			articles.addAll(state.getParcelableArrayList("tophomepagenews"));
			AppUtils.articles.replaceContents(articles);
		}
		super.onCreate(state);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle state)
	{
		article = AppUtils.articles.get(position);
		View v = inflater.inflate(R.layout.homepagemainlistitem,null);
		imageView = (ImageView)v.findViewById(R.id.homePageMainArticleImage);
		TextView homeItemTextTextView = (TextView)v.findViewById(R.id.homePageMainArticleText);
		homeItemTextTextView.setText(Html.fromHtml(article.title));
		v.setOnClickListener(this);
		
		// The list is built but not read again before the method returns.
		ArrayList<TextView> dropShadowTextViews = new ArrayList<TextView>();
		dropShadowTextViews.add(homeItemTextTextView);
		return v;
	}
	@Override
	public void onSaveInstanceState(Bundle state)
	{
		state.putInt("position", position);
		state.putParcelableArrayList("tophomepagenews", AppUtils.articles);
		super.onSaveInstanceState(state);
	}
}
