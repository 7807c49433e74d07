/*
 * Loads one program article by ID on a background task and fills the title, program caption,
 * publish time, intro and body views from its HTML fields. The ID is read from
 * AppUtils.programArticleModels at the given position, so that list must already be filled when
 * loadArticle runs. The base class shows the loading view first. initViews starts the load when a
 * position is already known, and showArticle then swaps the content view in. A failed fetch
 * returns the exception as the task result, which opens a confirmation dialog. Only the position
 * is kept in saved state.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.TVRadioNewsArticleContent;
import tv.lannemex.fragments.base.BaseLoadingFragment;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;

@SuppressLint("ValidFragment")
public class NewsArticleFragment extends BaseLoadingFragment<Model> implements HostCallbacks
{
	public NewsArticleFragment(){super(R.layout.tvradionewsarticlecontent);}
	public NewsArticleFragment(int position)
	{
		super(R.layout.tvradionewsarticlecontent);
		this.position = position;
	}

	TextView titleTextView;
	TextView programCaptionTextView;
	TextView introTextView;
	TextView bodyTextView;
	TextView timeTextView;
	LinearLayout contentLayout;
	
	/**
	 * A value of -1 means no article has been chosen, so initViews loads nothing until loadArticle
	 * sets a position.
	 */
	int position = -1;
	/**
	 * Taken from the "ID" field of the program article model. reloadData reuses it without reading
	 * the list again.
	 */
	int articleId = -1;
	TVRadioNewsArticleContent host;
	ArticleLoadTask loadTask;
	
	public void loadArticle(int position,boolean fromPortrait)
	{
		// Throws if position is out of range for the shared program article list.
		this.articleId = AppUtils.programArticleModels.get(position).getInt("ID");
		this.position = position;
		loadTask = new ArticleLoadTask();
		// Parallel executor is only available from API 11
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			loadTask.execute(this.position,this.articleId);
		}
		else
		{
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.position,this.articleId);
		}
	}
	@Override
	public void reloadData()
	{
		// Repeats the last load with the stored position and ID, for example after the error
		// dialog asks for a retry.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			new ArticleLoadTask().execute(position,articleId);
		}
		else
		{
			new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,position,articleId);
		}
	}
	@Override
	public void initViews()
	{
		contentLayout = (LinearLayout)contentView.findViewById(R.id.tvRadioNewsarticleContentLayout);
		titleTextView = (TextView)contentView.findViewById(R.id.newsArticleTitleTextView);
		programCaptionTextView = (TextView)contentView.findViewById(R.id.newsArticleProgramCaptionText);
		timeTextView = (TextView)contentView.findViewById(R.id.newsArticleTimeTextView);
		introTextView = (TextView)contentView.findViewById(R.id.newsArticleIntroText);
		bodyTextView = (TextView)contentView.findViewById(R.id.newsArticleTextTextView);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// The position comes from the int constructor or is restored in onCreate, which runs
		// before onCreateView. Either way, a known position reloads its article here.
		if(position != -1)
			loadArticle(position, false);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		host = (TVRadioNewsArticleContent) activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		if(state != null)
		{
			position = state.getInt("position");
		}
	}

	/**
	 * Returns either the fetched Model or the caught exception, so that onPostExecute decides on
	 * the UI thread between the dialog and the display. Only values[1], the article ID, is used;
	 * it is appended to the program articles URL.
	 */
	class ArticleLoadTask extends AsyncTask<Integer, Void, Object>
	{
		@Override
		protected Object doInBackground(Integer... values)
		{
			try
			{
				return NetworkFetcher.fetchModel(getActivity(), new URL(ApiUrls.programArticles(getActivity()) + values[1]));
			}
			catch(MalformedURLException e)
			{
				return e;
			}
			catch(JSONException e)
			{
				return e;
			}
			catch(net.api.error.ApiException e)
			{
				return e;
			}
			catch(IOException e)
			{
				return e;
			}
		}
		@Override
		protected void onPostExecute(Object result)
		{
			// Every exception type caught above takes this branch. A null model goes to
			// showArticle, which ignores it.
			if(result instanceof Exception)
			{
				ConfirmDialogFragment fragment = new ConfirmDialogFragment(result);
				fragment.setListener(NewsArticleFragment.this);
				fragment.show(host.getSupportFragmentManager(),null);
			}
			else
			{
				Model model = (Model)result;
				showArticle(model);
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}
	
	public void showArticle(Model model)
	{
		// A null model leaves the loading view in place.
		if(model != null)
		{
			titleTextView.setText(Html.fromHtml(model.getString("Caption")));
			programCaptionTextView.setText(Html.fromHtml(model.getString("ProgCpt")));
			timeTextView.setText(Html.fromHtml(model.getDateTime("DatePublish")));
			introTextView.setText(Html.fromHtml(model.getString("Dsc")));
			bodyTextView.setText(Html.fromHtml(model.getString("Body")));
			
			container.removeAllViews();
			container.addView(contentView);
		}
	}
	
	@Override
	public void finishHost()
	{
		// Closes the activity only when it is a TVRadioNewsArticleContent, so any other host is
		// left running.
		if(getActivity() instanceof TVRadioNewsArticleContent)
		{
			getActivity().finish();
		}
	}
}
