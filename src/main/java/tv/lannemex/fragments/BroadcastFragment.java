/*
 * Shows one broadcast: its caption, air time and description, the weekdays it runs, and a row for
 * each video and audio clip. A position into AppUtils.broadcastModels gives the broadcast ID.
 * LoadBroadcastTask calls fetchBroadcast off the UI thread to turn the server model into a
 * BroadcastModel. showBroadcast then fills the views, or a ConfirmDialogFragment shows the
 * failure. initViews labels the seven day views and starts the load once a position is known; the
 * position survives recreation through the saved state.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.AudioPreview;
import tv.lannemex.activities.BroadcastContent;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.fragments.base.BaseLoadingFragment;
import tv.lannemex.model.BroadcastModel;
import tv.lannemex.model.MediaModel;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class BroadcastFragment extends BaseLoadingFragment<BroadcastModel> implements HostCallbacks {

	LinearLayout contentLayout;
	TextView titleView;
	TextView timeView;
	TextView descView;
	TextView mondayView;
	TextView tuesdayView;
	TextView wednesdayView;
	TextView thursdayView;
	TextView fridayView;
	TextView saturdayView;
	
	TextView sundayView;
	
	LoadBroadcastTask loadTask;

	BroadcastContent host;

	/**
	 * Stays -1 until a position comes from the constructor, the saved state or loadBroadcast.
	 */
	int position = -1;
	int broadcastId = -1;

	// Days are numbered 1 (Monday) to 7 (Sunday)
	private void highlightDay(int day, boolean highlight) {
		// Values outside 1 to 7 match no case and change nothing. A false flag leaves the day's
		// current colour, so only running days turn to "#b02d35".
		switch (day) {
		case 1:
			if (highlight) {
				mondayView.setTextColor(Color.parseColor("#b02d35"));
			}

			break;
		case 2:
			if (highlight) {
				tuesdayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		case 3:
			if (highlight) {
				wednesdayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		case 4:
			if (highlight) {
				thursdayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		case 5:
			if (highlight) {
				fridayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		case 6:
			if (highlight) {
				saturdayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		case 7:
			if (highlight) {
				sundayView.setTextColor(Color.parseColor("#b02d35"));
			}
			break;
		}
	}

	public BroadcastFragment() {
		super(R.layout.broadcastcontent);
	}

	/**
	 * bIndex must be a valid index into AppUtils.broadcastModels; only the looked-up ID goes into
	 * the request URL.
	 */
	public void loadBroadcast(int bIndex, boolean force) {

		BroadcastModel broadcast = AppUtils.broadcastModels.get(bIndex);

		broadcastId = broadcast.id;
		position = bIndex;
		loadTask = new LoadBroadcastTask();
		// Naming the thread pool keeps this load parallel with the image tasks on Honeycomb and
		// later, where plain execute runs tasks one at a time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			loadTask.execute(position, broadcastId);
		} else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					position, broadcastId);
		}

	}

	@Override
	public void initViews() {
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.broadcstcontentlayout);
		titleView = (TextView) contentView.findViewById(R.id.broadcastArticleTitle);
		timeView = (TextView) contentView.findViewById(R.id.broadcastarticletime);
		descView = (TextView) contentView.findViewById(R.id.broadcastarticletext);
		
		// Labels come from LocalizedStrings in Monday-to-Sunday order, matching the numbers 1 to 7
		// that highlightDay uses.
		mondayView = (TextView) contentView.findViewById(R.id.Monday);
		mondayView
				.setText(LocalizedStrings.translate(LocalizedStrings.pon));
		tuesdayView = (TextView) contentView.findViewById(R.id.Tuesday);
		tuesdayView
				.setText(LocalizedStrings.translate(LocalizedStrings.uto));
		wednesdayView = (TextView) contentView.findViewById(R.id.Wednesday);
		wednesdayView
				.setText(LocalizedStrings.translate(LocalizedStrings.sre));
		thursdayView = (TextView) contentView.findViewById(R.id.Thursday);
		thursdayView
				.setText(LocalizedStrings.translate(LocalizedStrings.cet));

		fridayView = (TextView) contentView.findViewById(R.id.Friday);
		fridayView.setText(LocalizedStrings.translate(LocalizedStrings.pet));
		saturdayView = (TextView) contentView.findViewById(R.id.Saturday);
		saturdayView.setText(LocalizedStrings.translate(LocalizedStrings.sub));

		sundayView = (TextView) contentView.findViewById(R.id.Sunday);
		sundayView.setText(LocalizedStrings.translate(LocalizedStrings.ned));

		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Runs only after every view is bound, since showBroadcast writes to them.
		if (position != -1)
			loadBroadcast(position, false);

	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host is a BroadcastContent.
		host = (BroadcastContent) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restored before the views are built, so initViews loads the same broadcast again after
		// recreation.
		if (savedInstanceState != null)
			position = savedInstanceState.getInt("position");

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);

		super.onSaveInstanceState(outState);
	}

	@SuppressLint("ValidFragment")
	public BroadcastFragment(int pos) {
		super(R.layout.broadcastcontent);
		position = pos;

	}

	public void showBroadcast(BroadcastModel model) {
		if (model == null)
			return;

		titleView
				.setText(String.format("%s", model.caption));
		descView.setText(Html.fromHtml(model.description));
		timeView.setText(Html.fromHtml(model.webTerm));

		final String webUrl = model.webUrl;

		LinearLayout mediaContainer = (LinearLayout) contentView
				.findViewById(R.id.broadcastMediaContainer);
		// Cleared first so that rows from an earlier broadcast do not stay when this one is shown.
		mediaContainer.removeAllViews();

		// fetchBroadcast assigns videos only when the server sent at least one, hence the null
		// check.
		if (model.videos != null)
			for (final MediaModel video : model.videos) {
				View videoView = LayoutInflater.from(getActivity()).inflate(
						R.layout.multimediacontent, null);

				ImageView image = (ImageView) videoView
						.findViewById(R.id.multimediaImage);
				TextView description = (TextView) videoView
						.findViewById(R.id.mutlimediaDescription);
				videoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A video with a null or empty file URL opens an AlertDialogFragment
						// instead of VideoPreview.
						if (video.fileUrl != null && !video.fileUrl.equals("")) {
							Intent i = new Intent(getActivity(),
									VideoPreview.class);
							i.putExtra("videourl", video.fileUrl);
							startActivity(i);
						} else {
							AlertDialogFragment alert = new AlertDialogFragment();
							alert.show(host.getSupportFragmentManager(), null);
						}

					}
				});
				// The title holds the clip's air date, set in fetchBroadcast; an empty one hides
				// the label rather than leaving a blank line.
				if (video.title != null && !video.title.equals(""))
					description.setText(Html.fromHtml(video.title));
				else
					description.setVisibility(View.GONE);

				// Each thumbnail loads in its own ImageLoaderTask, while the row is added at once.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					new tv.api.provider.ImageLoaderTask(getActivity(),
							video.imageUrl, image).execute((Void) null);
				} else {
					new tv.api.provider.ImageLoaderTask(getActivity(),
							video.imageUrl, image).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
				}
				mediaContainer.addView(videoView);
			}

		if (model.audios != null)
			for (final MediaModel audio : model.audios) {
				View audioView = LayoutInflater.from(getActivity()).inflate(
						R.layout.multimediacontent, null);

				ImageView image = (ImageView) audioView
						.findViewById(R.id.multimediaImage);
				TextView description = (TextView) audioView
						.findViewById(R.id.mutlimediaDescription);

				// Unlike videos, audio titles are set without an empty check.
				description.setText(Html.fromHtml(audio.title));
				audioView.setTag(audio.fileUrl);
				audioView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String fileUrl = audio.fileUrl;
						String title = audio.title;
						String imageUrl = audio.imageUrl;

						// The clip's file URL, image URL and title go to AudioPreview as the
						// "audiourl", "imageurl" and "title" extras.
						Intent i = new Intent(getActivity(),
								AudioPreview.class);
						i.putExtra("audiourl", fileUrl);
						i.putExtra("imageurl", imageUrl);
						i.putExtra("title", title);
						startActivity(i);

					}
				});

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					new tv.api.provider.ImageLoaderTask(getActivity(),
							audio.imageUrl, image).execute((Void) null);
				} else {
					new tv.api.provider.ImageLoaderTask(getActivity(),
							audio.imageUrl, image).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
				}

				mediaContainer.addView(audioView);
			}

		// weekDays holds seven flags in slots 0 to 6, so a counter starting at 1 matches
		// highlightDay's numbering. For example, flags true, false, false, … turn only Monday red.
		int day = 1;

		for (Boolean weekDay : model.weekDays) {
			highlightDay(day, weekDay.booleanValue());
			day += 1;
		}

		// The filled view replaces whatever the container held.
		container.removeAllViews();
		container.addView(contentView);
	}

	@Override
	public void reloadData() {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			new LoadBroadcastTask().execute(position, broadcastId);
		else
			new LoadBroadcastTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, position, broadcastId);

	}

	/**
	 * Called from LoadBroadcastTask's background thread. The fetch and the field reads pass their
	 * checked exceptions up to the caller.
	 */
	public BroadcastModel fetchBroadcast(URL url) throws JSONException,
			ApiException, IOException {
		Model model = NetworkFetcher.fetchModel(getActivity(), url);
		BroadcastModel broadcast = new BroadcastModel();
		broadcast.caption = model.getString("Caption");
		broadcast.team = model.getString("Team");
		broadcast.description = model.getString("Description");
		broadcast.webTerm = model.getDateTime("web_term");
		broadcast.webUrl = model.getString("WebURL");
		Model weekDaysModel = model.getModel("weekdays");
		ArrayList<Boolean> weekDays = new ArrayList<Boolean>();
		// Week days are keyed "1" to "7"
		for (int i = 0; i < 7; i++) {
			// Keys "1" to "7" fill slots 0 to 6, and any nonzero value counts as running: 1 or 2
			// give true, 0 gives false.
			weekDays.add(weekDaysModel.getInt(String.format("%s", i + 1)) != 0);
		}
		broadcast.weekDays = weekDays;

		List<Model> videoModels = model.getModels("Videos");

		if (videoModels.size() > 0) {
			ArrayList<MediaModel> mediaModels = new ArrayList<MediaModel>();
			for (Model videoModel : videoModels) {
				MediaModel media = new MediaModel();
				media.imageUrl = videoModel.getString("SmallImageUrl");
				media.fileUrl = videoModel.getString("FileURL");
				// The clip's air date, not a name, becomes its title and so the label under its
				// row.
				media.title = videoModel.getDate("DateAir");
				mediaModels.add(media);
			}
			broadcast.videos = mediaModels;
		}
		List<Model> audioModels = model.getModels("Audios");

		if (audioModels.size() > 0) {
			ArrayList<MediaModel> mediaModels = new ArrayList<MediaModel>();
			for (Model audioModel : audioModels) {
				MediaModel media = new MediaModel();
				media.imageUrl = audioModel.getString("SmallImageUrl");
				media.fileUrl = audioModel.getString("FileURL");
				media.title = audioModel.getDate("DateAir");
				mediaModels.add(media);
			}
			broadcast.audios = mediaModels;
		}
		return broadcast;
	}

	class LoadBroadcastTask extends AsyncTask<Integer, Void, Object> {

		@Override
		protected Object doInBackground(Integer... params) {

			try {
				// For example, a broadcast ID of 17 appends "17" to the program base URL. Failures
				// are returned, not thrown, so onPostExecute can branch on the result's type.
				return fetchBroadcast(new URL(
						ApiUrls.program(getActivity()) + params[1]));
			} catch (MalformedURLException e) {
				return e;
			} catch (JSONException e) {
				return e;
			} catch (ApiException e) {
				return e;
			} catch (IOException e) {
				return e;
			}

		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
				// The fragment is the dialog's listener; reloadData and finishHost are its
				// HostCallbacks methods.
				dialog.setListener(BroadcastFragment.this);
				dialog.show(host.getSupportFragmentManager(), null);
			} else {
				showBroadcast((BroadcastModel) result);
			}
			super.onPostExecute(result);

		}

	}

	@Override
	public void finishHost() {
		// Finishes only a BroadcastContent host; under any other activity the call does nothing.
		if (getActivity() instanceof BroadcastContent) {
			getActivity().finish();
		}
	}

}
