/*
 * Shows one news article inside its host activity: it fetches the article model on a background
 * task, fills the header views, and builds the body from the article text split at media markers.
 * LoadArticleTask, started by loadArticle or reloadData, calls showLoading before the fetch and
 * then either showArticle or an error dialog. showArticle empties the shared mediaViews list and
 * lays out a photo block or a video block. addContentSegments then queues one WebView per text
 * piece and one view per embedded YouTube, Twitter, Facebook, strim or Instagram item, in text
 * order, and showArticle appends them all to the media layout. The options menu stores a font size
 * in AppSettings and asks the host to refresh, and the share intent takes its text from the host
 * activity or from the title and web URL.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.model.Tweet;
import com.twitter.sdk.android.tweetui.LoadCallback;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tv.api.provider.ImageLoaderTask;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.ArticleContent;
import tv.lannemex.activities.ArticleContentPush;
import tv.lannemex.activities.GalleryContent;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.activities.YouTubeRTRSActivity;
import tv.lannemex.callbacks.BaseListener;
import tv.lannemex.callbacks.FragmentRefreshListener;
import tv.lannemex.fragments.base.BaseLoadingFragment;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.ArticleRenderer;
import tv.lannemex.util.LocalizedStrings;

public class ArticleFragment extends BaseLoadingFragment<tv.api.provider.Model> implements View.OnClickListener, HostCallbacks, BaseListener {

    static ArticleContent contentActivity;
    /**
     * Set in onCreateOptionsMenu. showArticle updates its share intent only when it is non-null,
     * because the article can arrive before the menu is built.
     */
    ShareActionProvider shareProvider;
    /**
     * The host activity, cast in onAttach and used to refresh all fragments after a font size
     * change.
     */
    FragmentRefreshListener articleCallbacks;
    /**
     * The latest fetch task. onPause cancels it while it runs, and onResume refetches when it was
     * cancelled.
     */
    LoadArticleTask loadTask;
    /**
     * Set in onAttach and used as the context for the views created while the body is built.
     */
    Activity hostActivity;

    LinearLayout contentLayout;
    TextView titleView;
    TextView agencyView;
    TextView dateView;
    TextView introView;
    ImageView imageView;
    TextView imageSourceView;
    TextView imageAgencyView;
    TextView imageAgencyUnderView;
    ImageView multimediaImageView;

    TextView galleryView;
    View borderLineView;

    WebView webView;

    /**
     * Index into AppUtils.articleCache or AppUtils.homeModels. With -1, initViews starts no load.
     * The value is saved and restored through the instance state.
     */
    int position = -1;
    /**
     * The id appended to the article API URL. loadArticle sets it and reloadData reuses it.
     */
    int articleId = -1;
    /**
     * Read from the "push" intent extra in onCreate. When true, the id comes from the "articleid"
     * extra and the host is expected to be ArticleContentPush; otherwise it is ArticleContent.
     */
    boolean isPush = false;
    String articleIdText = "";
    /**
     * Parsed from articleIdText only in push mode.
     */
    int pushArticleId = 0;
    /**
     * Chooses which list loadArticle reads the article id from.
     */
    boolean isHomepage = false;

    /**
     * URL arrays from the model, read in order by the index fields below: the nth marker of a kind
     * takes the nth URL of its array.
     */
    JSONArray youtubeUrls = null;
    JSONArray twitterUrls = null;
    JSONArray facebookUrls = null;

    JSONArray instagramUrls = null;
    /**
     * When non-empty, showArticle shows the video block instead of the photo block, and a tap on
     * that block opens this URL in VideoPreview.
     */
    String videoUrl = "";
    String webUrl = "";
    /**
     * When non-empty, addContentSegments makes sure the text holds a [[STRIM]] marker so the
     * thumbnail is shown.
     */
    String strimUrl = "";
    String photoDescription = "";
    String photoAgency = "";
    /**
     * Kept from the last shown model for the share text on large landscape screens.
     */
    String title = "";

    /**
     * Set by updateTextViews. On large landscape screens showArticle resizes the texts only while
     * this is still false.
     */
    boolean layoutAnimated = false;
    /**
     * Extra text views resized together with the header texts. showArticle clears it each time.
     */
    ArrayList<TextView> extraTextViews = new ArrayList<>();
    /**
     * Body views in display order. The add* methods fill it, and showArticle clears it first and
     * appends its contents to the media layout last.
     */
    ArrayList<View> mediaViews = new ArrayList<>();

    /**
     * Next unread position in each URL array. addContentSegments resets all four so each render
     * starts from the first URL.
     */
    int youtubeIndex = 0;
    int twitterIndex = 0;
    int facebookIndex = 0;
    int instagramIndex = 0;

    /**
     * Event time of the last ACTION_DOWN on any Facebook WebView. All of them share it, and it is
     * used to tell a quick tap from a scroll or long press.
     */
    long lastTouchTime = 0;

    /**
     * Builds a WebView for one Facebook post and queues it in mediaViews. A plugin URL is wrapped
     * in an iframe, while any other URL is rendered by the Facebook JS SDK as a post div whose
     * data-href is the URL. Navigation inside the view is blocked, and a quick tap opens the URL
     * in a browser instead. Any exception is printed and the post is left out.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void addFacebookPost(final String url){
        try {
            WebView facebookWebView = new WebView(getContext());
            facebookWebView.setWebViewClient(new WebViewClient());
            // The escaped form is what goes into the HTML attributes, so quotes or ampersands in
            // the URL cannot close the attribute early.
            String urlAttribute = TextUtils.htmlEncode(url);
            if(url.contains("www.facebook.com/plugins")){
                String html = "<html>\n" +
                        "<meta name=\"viewport\" content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >" +
                        "<body>\n" +
                        "<iframe src=\""+urlAttribute+"\" width=\"500\" height=\"392\" style=\"border:none;overflow:hidden\" " +
                        " scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" " +
                        "allow=\"encrypted-media\"></iframe></body>\n" +
                        "</html>";
                facebookWebView.getSettings().setJavaScriptEnabled(true);
                // The facebook.com base URL gives the wrapper page that origin when the iframe
                // loads.
                facebookWebView.loadDataWithBaseURL("https://www.facebook.com",html,"text/html","utf-8",null);
            } else {
                // loadData takes no base URL, so the SDK script is referenced by its absolute
                // https address.
                facebookWebView.loadData("<html>\n" +
                        "<body>\n" +
                        "  <script async defer src=\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2\"></script>  \n" +
                        "  <div class=\"fb-post\" \n" +
                        "      data-href=\"" + urlAttribute + "\"\n"
                        + "      data-width=\"500\"></div>\n"
                        +"</body>\n" +
                        "</html>",  "text/html", "UTF-8");
                facebookWebView.getSettings().setJavaScriptEnabled(true);
            }

            // Initial scale 1, together with wide viewport and overview mode, zooms out so the
            // 500-pixel-wide post fits the view width.
            facebookWebView.setInitialScale(1);
            facebookWebView.getSettings().setUseWideViewPort(true);
            facebookWebView.getSettings().setLoadWithOverviewMode(true);
            // This client replaces the plain one set at creation. Both overrides return true, so
            // links inside the post never navigate this WebView. Newer WebView versions call the
            // request variant and older ones call the string variant.
            facebookWebView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return true;
                }
            });
            mediaViews.add(facebookWebView);
            // ACTION_DOWN records the time, and an ACTION_UP within 100 ms counts as a tap that
            // opens the URL with ACTION_VIEW. For example, down at 5000 and up at 5080 gives 80
            // and opens the browser, while up at 5150 gives 150 and does nothing. Returning false
            // leaves the event to the WebView, so scrolling still works.
            View.OnTouchListener facebookOnTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch(motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            lastTouchTime = motionEvent.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            long deltaTime = motionEvent.getEventTime() - lastTouchTime;
                            if(deltaTime <= 100){
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            }
                            break;
                    }
                    return false;
                }
            };
            facebookWebView.setOnTouchListener(facebookOnTouchListener);
        } catch (Exception facebookException){
            facebookException.printStackTrace();
        }
    }

    /**
     * Queues a full-width image that opens the given URL in VideoPreview when clicked. An
     * exception is printed and the image is left out.
     */
    private void addStrimThumbnail(final String url){
        try {
            ImageView strimImageView = new ImageView(hostActivity);
            Drawable strimDrawable = getResources().getDrawable(R.drawable.rtrs_uzivo);
            // The height 550 is in raw pixels, not dp, so its physical size depends on screen
            // density.
            ViewGroup.MarginLayoutParams strimParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.FILL_PARENT,
                    550);
            strimImageView.setImageDrawable(strimDrawable);
            strimImageView.setLayoutParams(strimParams);
            strimImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVideoPreview(url);
                }
            });
            mediaViews.add(strimImageView);
        } catch (Exception strimException){
            strimException.printStackTrace();
        }
    }

    /**
     * Takes the tweet id from the last path segment and drops any query. For example,
     * ".../status/123?s=20" gives "123?s=20" and then 123. The empty padded container joins
     * mediaViews at once, so the tweet keeps its place among the body views. The TweetView is
     * added only when loading succeeds; on failure the container stays empty. A non-numeric
     * segment throws NumberFormatException, which is printed, and nothing is queued.
     */
    private void addTwitterTweet(final String url){
        try {
            String[] elements = url.split("/");
            // A URL made only of slashes splits into an empty array, and this guard skips it.
            if (elements.length > 0) {

                long tweetId = 0;
                String lastComponent = elements[elements.length - 1];

                // indexOf must be above 0, so a "?" at the very start of the segment is not split
                // off. The whole segment then goes to Long.valueOf, which throws.
                if (lastComponent.indexOf("?") > 0) {
                    tweetId = Long.valueOf(lastComponent.split("\\?")[0]);
                } else
                    tweetId = Long.valueOf(lastComponent);

                final LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, AppUtils.dpToPx(getActivity(), 5));
                layout.setLayoutParams(params);
                layout.setPadding(AppUtils.dpToPx(getActivity(), 3), AppUtils.dpToPx(getActivity(), 3),
                        AppUtils.dpToPx(getActivity(), 3), AppUtils.dpToPx(getActivity(), 3));
                layout.setTag(tweetId);
                mediaViews.add(layout);

                // The callback may run after this method has returned. It adds to the layout
                // already queued, not to mediaViews.
                TweetUtils.loadTweet(tweetId, new LoadCallback<Tweet>() {
                    @Override
                    public void success(Tweet tweet) {
                        layout.setBackgroundResource(R.drawable.twitterbackground);
                        layout.addView(new TweetView(hostActivity, tweet));
                    }

                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                    }
                });

            }
        } catch (Exception twitterException){
            twitterException.printStackTrace();
        }
    }

    // The article text marks embedded media with [[YOUTUBE]], [[TWITTER]], [[FACEBOOK]], [[STRIM]] and [[INSTAGRAM]]
    private void addContentSegments(String content){

        // Resetting here means a second render of the same article takes the URLs from the start
        // again rather than running past the end.
        youtubeIndex = 0;
        twitterIndex = 0;
        facebookIndex = 0;
        instagramIndex = 0;
        int i;
        String segmentText;
        // If a strim URL exists but the text has no marker for it, one is appended, so the
        // thumbnail appears after all the text.
        if(!strimUrl.equals("") && !content.contains("[[STRIM]]"))
            content += "[[STRIM]]";

        // Text without "[[" becomes a single HTML section.
        if(!content.contains("[[")){
            addHtmlSection(content);
        } else {
            // Splitting on "[[" puts the text before the first marker in segment 0, and every
            // later segment starts with a marker name. For example, "A[[YOUTUBE]]B[[TWITTER]]C"
            // gives "A", "YOUTUBE]]B" and "TWITTER]]C". That renders A, the first YouTube
            // thumbnail, B, the first tweet, then C.
            String[] segments = content.split("\\[\\[");
            for(i=0;i<segments.length;i++){
                String s = segments[i];
                // Segment 0 is empty when the text starts with a marker; it still gets a WebView.
                if(i == 0){
                    addHtmlSection(s);
                } else {
                    // When the URL array is null or has no entry at the index, the get throws and
                    // the catch swallows it. The marker then shows nothing, and only the text
                    // after it is added.
                    if(s.startsWith("YOUTUBE]]")){
                        try {
                            String url = youtubeUrls.get(youtubeIndex++).toString();
                            addYouTubeThumbnail(url);
                        } catch (Exception e){
                            //do nothing;
                        }
                        // replace removes every occurrence of the marker name in the segment, not
                        // only the leading one.
                        segmentText = s.replace("YOUTUBE]]", "");
                        addHtmlSection(segmentText);
                    } else if(s.startsWith("TWITTER]]")){
                        try {
                            String url = twitterUrls.get(twitterIndex++).toString();
                            addTwitterTweet(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        segmentText = s.replace("TWITTER]]", "");
                        addHtmlSection(segmentText);
                    } else if(s.startsWith("FACEBOOK]]")) {
                        try {
                            String url = facebookUrls.get(facebookIndex++).toString();
                            addFacebookPost(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        segmentText = s.replace("FACEBOOK]]", "");
                        addHtmlSection(segmentText);
                    } else if(s.startsWith("STRIM]]")){
                        try {
                            addStrimThumbnail(strimUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        segmentText = s.replace("STRIM]]", "");
                        addHtmlSection(segmentText);
                    } else if(s.startsWith("INSTAGRAM]]")){
                        try {
                            String url = instagramUrls.get(instagramIndex++).toString();
                            addInstagramPost(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        segmentText = s.replace("INSTAGRAM]]", "");
                        addHtmlSection(segmentText);
                    }
                }
            }
        }
    }

    private void addYouTubeThumbnail(String url){
        String[] elements = url.split("v=");
        String videoId = elements[1];
        FrameLayout youtubeLayout = (FrameLayout)hostActivity.getLayoutInflater()
                .inflate(R.layout.youtubethumbnail,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        youtubeLayout.setLayoutParams(lp);
        youtubeLayout.setTag(videoId);
        youtubeLayout.setOnClickListener(this);
        ImageView youtubeThumbnail = (ImageView)youtubeLayout.findViewById(R.id.youTubeThumbnail);
        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
        // executor is named to let thumbnails load alongside the article fetch and other images.
        // Older versions run execute in parallel already.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            new ImageLoaderTask(hostActivity, AppUtils.getYoutubeThumbnail(videoId), youtubeThumbnail).execute((Void)null);
        else
            new ImageLoaderTask(hostActivity, AppUtils.getYoutubeThumbnail(videoId), youtubeThumbnail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
        mediaViews.add(youtubeLayout);
    }

    /**
     * Passes the URL to VideoPreview under the "videourl" extra.
     */
    private void openVideoPreview(String videoUrl){
        Intent intent = new Intent(getActivity(),VideoPreview.class);
        intent.putExtra("videourl",videoUrl);
        startActivity(intent);
    }

    /**
     * Looks up the views inside contentView and sets the localized gallery label. It starts
     * loading only when a position came from the constructor or from saved state.
     */
    @Override
    public void initViews() {
        contentLayout = (LinearLayout)contentView.findViewById(R.id.articleContentLayout);
        titleView = (TextView)contentView.findViewById(R.id.Title);
        agencyView = (TextView)contentView.findViewById(R.id.agencyTextView);
        dateView = (TextView)contentView.findViewById(R.id.dateTextView);
        introView = (TextView)contentView.findViewById(R.id.articleIntroText);
        imageView = (ImageView)contentView.findViewById(R.id.articleImage);
        imageSourceView = (TextView)contentView.findViewById(R.id.imageSource);
        imageAgencyView = (TextView)contentView.findViewById(R.id.imageAgency);
        imageAgencyUnderView = (TextView)contentView.findViewById(R.id.imageAgencyUnder);
        borderLineView = contentView.findViewById(R.id.borderLine);
        galleryView = (TextView)contentView.findViewById(R.id.articleContentGalleryTextView);
        galleryView.setText(LocalizedStrings.translate(LocalizedStrings.photogallery));
        LinearLayout tweetContainer = (LinearLayout)contentView.findViewById(R.id.tweetContainer);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        // With the no-argument constructor and no saved state, position stays -1 and nothing loads
        // until loadArticle is called.
        if(position != -1)
            loadArticle(position,isHomepage);
    }

    /**
     * The cast throws ClassCastException when the host does not implement FragmentRefreshListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        this.articleCallbacks = (FragmentRefreshListener)activity;
    }

    /**
     * When the article has YouTube URLs, the clicked view's tag is taken as the video id and
     * opened in YouTubeRTRSActivity. If reading the tag throws, the catch opens videoUrl in
     * VideoPreview instead. Without YouTube URLs, an empty or null videoUrl shows
     * AlertDialogFragment and any other value opens VideoPreview.
     */
    @Override
    public void onClick(View view) {
        if(youtubeUrls.length() > 0){
            try {
                String videoId = view.getTag().toString();
                Intent videoIntent = new Intent(hostActivity, YouTubeRTRSActivity.class);
                videoIntent.putExtra("videoId", videoId);
                startActivity(videoIntent);
            } catch (Exception e){
                openVideoPreview(videoUrl);
            }
        } else if(videoUrl == null || videoUrl.equals("")) {
            new AlertDialogFragment().show(getActivity().getSupportFragmentManager(),null);
        } else {
            openVideoPreview(videoUrl);
        }
    }

    /**
     * Reads the "push", "articleid" and "homepage" extras from the host's intent before
     * super.onCreate. The intent must carry extras, or getExtras returns null and the call throws.
     * Saved position and isHomepage override the values given to the constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent hostIntent = getActivity().getIntent();
        isPush = hostIntent.getExtras().getBoolean("push");
        articleIdText = hostIntent.getExtras().getString("articleid");
        Boolean isHome = false;
        isHome = hostIntent.getExtras().getBoolean("homepage");
        if(!isPush){
        } else {
            // A non-numeric "articleid" extra throws NumberFormatException here.
            pushArticleId = Integer.parseInt(articleIdText);
        }
        if(savedInstanceState != null){
            position = savedInstanceState.getInt("position");
            isHomepage = savedInstanceState.getBoolean("ishomepage");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Push mode inflates a menu without the font size items. The normal menu gets localized titles
     * and a check on the item for the stored size. Both menus need an articleshare item, whose
     * provider receives the current share intent.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(!isPush){
            inflater.inflate(R.menu.articlemenu, menu);
            MenuItem fontSizeItem = menu.findItem(R.id.item1);
            fontSizeItem.setTitle(LocalizedStrings.translate(LocalizedStrings.fontsize));
            SubMenu fontSizeMenu = fontSizeItem.getSubMenu();
            MenuItem smallFontSize = fontSizeMenu.findItem(R.id.menu_small_fontsize);
            smallFontSize.setTitle(LocalizedStrings.translate(LocalizedStrings.smallFontsize));
            MenuItem mediumFontSize = fontSizeMenu.findItem(R.id.menu_medium_fontsize);
            mediumFontSize.setTitle(LocalizedStrings.translate(LocalizedStrings.mediumFontsize));
            MenuItem bigFontSize = fontSizeMenu.findItem(R.id.menu_bih_fontsize);
            bigFontSize.setTitle(LocalizedStrings.translate(LocalizedStrings.bigFontsize));
            MenuItem extraBigFontSize = fontSizeMenu.findItem(R.id.menu_extrabig_fontsize);
            extraBigFontSize.setTitle(LocalizedStrings.translate(LocalizedStrings.extraBigFontsize));
        } else {
            inflater.inflate(R.menu.articlemenupush, menu);
        }
        int fontMenuId = AppUtils.getFontSizeMenuId(getActivity());
        // Only the normal menu holds the font size items; in push mode findItem would return null,
        // so the check is skipped there.
        if(!isPush)
            menu.findItem(fontMenuId).setChecked(true);
        MenuItem shareItem = menu.findItem(R.id.articleshare);
        shareProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);
        shareProvider.setShareIntent(createShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Maps the four font size items to size types -1, 0, 1 and 2. The choice is saved, and the
     * host is asked to refresh all fragments. Any other item sets changed to false and only
     * reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean changed = false;
        int id = item.getItemId();
        int sizeType = 0;
        switch(id){
            case R.id.menu_small_fontsize:
                changed = true;
                sizeType = -1;
                break;
            case R.id.menu_medium_fontsize:
                changed = true;
                sizeType = 0;
                break;
            case R.id.menu_bih_fontsize:
                changed = true;
                sizeType = 1;
                break;
            case R.id.menu_extrabig_fontsize:
                changed = true;
                sizeType = 2;
                break;
            default:
                changed = false;
                break;
        }
        // Checking the item here keeps the radio mark in step before the refresh rebuilds the
        // views.
        if(changed){
            item.setChecked(true);
            AppSettings.saveFontSize(sizeType,getActivity());
            articleCallbacks.refreshFragments(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // A cancelled AsyncTask skips onPostExecute, so no views are filled after the fragment has
        // paused. onResume starts a load cut short this way again.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
            loadTask.cancel(true);
        super.onPause();
    }

    /**
     * A load that finished normally is not repeated. reloadData refetches with the stored position
     * and articleId.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(loadTask != null && loadTask.isCancelled())
            reloadData();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * onCreate reads these keys back, so initViews can load the same article after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
        outState.putBoolean("ishomepage",isHomepage);
        super.onSaveInstanceState(outState);
    }


    /**
     * Android recreates fragments through the no-argument constructor, so these values survive
     * recreation only through onSaveInstanceState. The lint warning about a non-default
     * constructor is suppressed for that reason.
     */
    @SuppressLint("ValidFragment")
    public ArticleFragment(int position, boolean isHomepage){
        super(R.layout.articlecontent);
        Boolean isHome = false;
        this.position = position;
        this.isHomepage = isHomepage;
    }

    /**
     * Used when the framework recreates the fragment; position stays -1 unless saved state sets
     * it.
     */
    public ArticleFragment(){
        super(R.layout.articlecontent);
    }

    /**
     * Chooses the article id: in push mode pushArticleId, on the homepage the articleCache entry's
     * articleId, and otherwise the "ArticleId" of the homeModels entry. An out-of-range position
     * throws from the list lookup. The task receives both the position and the id but uses only
     * the id.
     */
    public void loadArticle(int position, boolean isHomepage){
        this.isHomepage = isHomepage;
        if(isPush){
            articleId = pushArticleId;
        }
        else if(isHomepage) {
            articleId = AppUtils.articleCache.get(position).articleId;
        } else {
            articleId = AppUtils.homeModels.get(position).getInt("ArticleId");
        }
        this.position = position;
        // The reference is replaced without cancelling an earlier task that may still be running.
        this.loadTask = new LoadArticleTask();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            this.loadTask.execute(position,articleId);
        } else {
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position,articleId);
        }
    }

    /**
     * Fills the header texts, picks the photo or video block, builds the body and appends it,
     * shows the gallery link, resizes texts, puts contentView into the container, refreshes the
     * share intent and sets the host title. Media views from the previous article are dropped by
     * clearing the lists first.
     */
    public void showArticle(Model model){
        if(model != null){
            extraTextViews.clear();
            mediaViews.clear();
            title = model.getString("Title");
            titleView.setText(Html.fromHtml(title));
            agencyView.setText(Html.fromHtml(model.getString("Agency")));
            dateView.setText(Html.fromHtml(model.getDateTime("PublishDate")));
            introView.setText(
                    Html.fromHtml(model.getString("IntroText")));
            imageSourceView.setText(Html.fromHtml(model.getString("PhtDescription")));
            imageAgencyView.setText(LocalizedStrings.translate(LocalizedStrings.foto) + ": " + Html.fromHtml(model.getString("PhtAgency")));
            imageAgencyUnderView.setText(LocalizedStrings.translate(LocalizedStrings.foto) + ": " + Html.fromHtml(model.getString("PhtAgency")));
            videoUrl="";
            webUrl="";
            photoDescription="";
            photoAgency="";
            webUrl = model.getString("WebURL");
            videoUrl = model.getString("VideoUrl");
            youtubeUrls = model.getJsonArray("youtube_url");
            photoDescription = model.getString("PhtDescription");
            photoAgency = model.getString("PhtAgency");
            twitterUrls = model.getJsonArray("twitter_url");
            facebookUrls = model.getJsonArray("facebook_url");
            instagramUrls = model.getJsonArray("instagram_url");
            strimUrl = model.getString("strim_url");
            // layout receives the media block and then every body view, and descriptionLayout
            // holds the caption texts.
            LinearLayout layout = (LinearLayout)contentView.findViewById(R.id.articleMediaContent);
            LinearLayout descriptionLayout = (LinearLayout)contentView.findViewById(R.id.articleMediaDescription);
            if(videoUrl.equals("")){

                // Photo caption cases. With a description of 20 characters and an agency of 10,
                // the caption and agency sit together under the image. With a description of 40
                // characters and any agency, the agency goes below the border line. With a
                // description of 20 and an agency of 20, no case matches before the last one, so
                // only the image and border show. With a description of exactly 32 and an agency
                // of 15 or fewer, the first case wins.
                if(!photoDescription.isEmpty() && photoDescription.length() <= 32 && !photoAgency.isEmpty() && photoAgency.length() <= 15) {
                    // Both layouts are emptied first because these views move between parents, and
                    // adding a view that still has a parent throws IllegalStateException.
                    layout.removeAllViews();
                    descriptionLayout.removeAllViews();
                    layout.addView(imageView);
                    descriptionLayout.addView(imageSourceView);
                    descriptionLayout.addView(imageAgencyView);
                    layout.addView(descriptionLayout);
                    layout.addView(borderLineView);
                    imageView.setVisibility(View.VISIBLE);
                    imageSourceView.setVisibility(View.VISIBLE);
                    descriptionLayout.setVisibility(View.VISIBLE);
                    imageAgencyView.setVisibility(View.VISIBLE);
                    borderLineView.setVisibility(View.VISIBLE);
                }else if (!photoDescription.isEmpty() && photoDescription.length() >= 32 && !photoAgency.isEmpty() ){

                    layout.removeAllViews();
                    descriptionLayout.removeAllViews();
                    layout.addView(imageView);
                    descriptionLayout.addView(imageSourceView);
                    layout.addView(descriptionLayout);
                    layout.addView(borderLineView);
                    layout.addView(imageAgencyUnderView);
                    imageView.setVisibility(View.VISIBLE);
                    imageSourceView.setVisibility(View.VISIBLE);
                    borderLineView.setVisibility(View.VISIBLE);
                    imageAgencyView.setVisibility(View.VISIBLE);
                    descriptionLayout.setVisibility(View.VISIBLE);
                } else if(photoDescription.isEmpty() && !photoAgency.isEmpty()){
                    layout.removeAllViews();
                    descriptionLayout.removeAllViews();
                    layout.addView(imageView);
                    descriptionLayout.addView(imageAgencyView);
                    layout.addView(descriptionLayout);
                    layout.addView(borderLineView);
                    descriptionLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageAgencyView.setVisibility(View.VISIBLE);
                    borderLineView.setVisibility(View.VISIBLE);

                } else if(!photoDescription.isEmpty() && photoAgency.isEmpty()) {
                    layout.removeAllViews();
                    descriptionLayout.removeAllViews();
                    layout.addView(imageView);
                    descriptionLayout.addView(imageSourceView);
                    layout.addView(descriptionLayout);
                    layout.addView(borderLineView);
                    descriptionLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageAgencyView.setVisibility(View.VISIBLE);
                    borderLineView.setVisibility(View.VISIBLE);
                } else {
                    layout.removeAllViews();
                    descriptionLayout.removeAllViews();
                    layout.addView(imageView);
                    layout.addView(borderLineView);
                    imageView.setVisibility(View.VISIBLE);
                    borderLineView.setVisibility(View.VISIBLE);
                    imageSourceView.setVisibility(View.INVISIBLE);
                    imageAgencyView.setVisibility(View.INVISIBLE);

                }
                // Clears the image of a video article shown earlier in this fragment, so it cannot
                // stay visible behind the photo.
                if(multimediaImageView != null) {
                    multimediaImageView.setImageBitmap(null);
                    multimediaImageView.setVisibility(View.INVISIBLE);
                }
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    new ImageLoaderTask(getActivity(),
                            model.getString("LargeImageUrl"),
                            imageView).execute((Void)null);
                else
                    new ImageLoaderTask(getActivity(),
                            model.getString("LargeImageUrl"),
                            imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
            } else {
                // Video block: the photo views are hidden and emptied, a multimedia view with the
                // video name is inflated, and taps on either layout go to onClick.
                layout.removeAllViews();
                descriptionLayout.removeAllViews();
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.multimediacontent,null);

                if(imageView != null) {
                    imageView.setImageBitmap(null);
                    imageAgencyView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    imageSourceView.setVisibility(View.INVISIBLE);
                    borderLineView.setVisibility(View.INVISIBLE);

                }

                multimediaImageView = (ImageView) view.findViewById(R.id.multimediaImage);
                TextView multimediaDescription = (TextView)view.findViewById(R.id.mutlimediaDescription);
                multimediaDescription.setText(Html.fromHtml(model.getString("VideoName")));
                layout.addView(view);
                layout.setOnClickListener(this);
                descriptionLayout.setOnClickListener(this);
                String imageUrl = model.getString("LargeImageUrl");
                // The placeholder stays until the loader replaces it with the downloaded image.
                multimediaImageView.setImageDrawable(getResources().getDrawable(R.drawable.rtrsnoimage));
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    new ImageLoaderTask(getActivity(),
                            model.getString("LargeImageUrl"),
                            multimediaImageView).execute((Void) null);
                } else {
                    new ImageLoaderTask(getActivity(),
                            model.getString("LargeImageUrl"),
                            multimediaImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                }
            }
            // The body is built after the media block so its views follow the block in layout.
            addContentSegments(model.getString("Text"));
            for(View view : mediaViews){
                    layout.addView(view);
            }
        }
        // The gallery link is set up only when GalleryId is above 0. Otherwise galleryView keeps
        // whatever visibility it had.
        final int galleryId = model.getInt("GalleryId");
        if(galleryId > 0){
            final String galleryName = model.getString("GalleryName");
            galleryView.setText(String.format("%s",Html.fromHtml(galleryName)));
            galleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent galleryIntent = new Intent(hostActivity, GalleryContent.class);
                    galleryIntent.putExtra("GalleryId",String.valueOf(galleryId));
                    galleryIntent.putExtra("GalleryName",galleryName);
                    startActivity(galleryIntent);
                }
            });
            galleryView.setVisibility(View.VISIBLE);
        }
        // On large landscape screens texts are resized only until updateTextViews has run once; on
        // other screens they are resized on every call.
        if(AppUtils.isLargeScreenLandscape(getActivity())) {
            if(!layoutAnimated)
                updateTextViews(false);
        }
        if(!AppUtils.isLargeScreenLandscape(getActivity())){
            updateTextViews(false);
        }

        // Replaces the container's current children with the filled contentView.
        container.removeAllViews();
        container.addView(contentView);

        // The menu may already exist with a share text built before this article arrived, so its
        // intent is rebuilt here.
        if(shareProvider != null)
            shareProvider.setShareIntent(createShareIntent());

        // The title comes from CategoryName on the host type that matches push mode. A cast or
        // other failure is ignored and leaves the title unchanged.
        try {
            if (isPush)
                ((ArticleContentPush) getActivity()).setActionTitle(model.getString("CategoryName"));
            else
                ((ArticleContent) getActivity()).setActionTitle(model.getString("CategoryName"));
        }
        catch(Exception e){
            //do nothing
        }
    }

    /**
     * Loads the post URL itself in a WebView with JavaScript and DOM storage enabled and queues it
     * in mediaViews. Failures are printed and the post is left out.
     */
    private void addInstagramPost(final String url){
       try {
           WebView instagramView=new WebView( getContext() );
           instagramView.getSettings().setJavaScriptEnabled(true);
           instagramView.getSettings().setDomStorageEnabled(true);
           instagramView.loadUrl(url);
           mediaViews.add(instagramView);
       }
       catch (Exception e){
           e.printStackTrace();
       }

    }


    /**
     * Unlike loadArticle, it does not look up the id again, so it refetches the last article
     * loaded.
     */
    @Override
    public void reloadData() {
        loadTask = new LoadArticleTask();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            loadTask.execute(position,articleId);
        else
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position,articleId);
    }

    /**
     * Returns a plain-text ACTION_SEND intent. It is called when the menu is built and again after
     * each article is shown.
     */
    public Intent createShareIntent(){
        String extraText = "";
        if(AppUtils.isLargeScreenLandscape(getActivity())){
            // There the article sits in MainActivity's pane, which builds no share text.
            extraText = String.format("%s - %s - @NewsDesk #android",Html.fromHtml(title),webUrl);
        }

        // Otherwise the share text comes from the host activity. In push mode a failed call leaves
        // the earlier text.
        else if(!isPush)
            extraText = ((ArticleContent)getActivity()).buildShareText();
        else
            try {
                extraText = ((ArticleContentPush)getActivity()).buildShareText();
            } catch (Exception e){
                //do nothing
            }
        // EXTRA_TEXT is the only content, so receivers get text only.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,extraText);
        return shareIntent;
    }

    /**
     * Each text piece gets its own WebView with 5 dp side margins, rendered to a page by
     * ArticleRenderer and loaded with an empty base URL. The webView field is overwritten each
     * time, so it ends up holding the last section.
     */
    private void addHtmlSection(String htmlText){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp5 = AppUtils.dpToPx(hostActivity,5);
        params.setMargins(dp5,0,dp5,0);
        webView = new WebView(hostActivity);
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        String data = new ArticleRenderer(htmlText,getContext()).render();
        webView.loadDataWithBaseURL("",data,"text/html", "UTF-8", "");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String inputURL) {
                String newArticleId = "";
                Intent intent;
                // Links to the site's article page open in ArticleContentPush, with the
                // text after "?id=" up to any "&" passed on. For example "vijest.php?id=123&s=1"
                // passes "123". All other links open externally. Returning true keeps the WebView
                // itself from navigating.
                if(inputURL.contains("www.newsportal.example/vijesti/vijest.php") && inputURL.contains("?id=")){
                    // If extracting the id or starting the activity throws, the link falls through
                    // to the external ACTION_VIEW below.
                    try {
                        newArticleId = inputURL.split("\\?id=")[1].split("&")[0];
                        intent = new Intent(hostActivity, ArticleContentPush.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("homepage", true);
                        intent.putExtra("articleid", newArticleId);
                        intent.putExtra("articletitle", "");
                        intent.putExtra("push", true);
                        startActivity(intent);
                        return true;
                    } catch (Exception e){
                        //do nothing
                    }
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(inputURL));
                startActivity(i);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String newArticleId = "";
                Intent intent;
                String inputURL = uri.toString();
                // The same rule as the string variant, for WebView versions that pass a
                // WebResourceRequest.
                if(inputURL.contains("www.newsportal.example/vijesti/vijest.php") && inputURL.contains("?id=")){
                    try {
                        newArticleId = inputURL.split("\\?id=")[1].split("&")[0];
                        intent = new Intent(hostActivity, ArticleContentPush.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("homepage", true);
                        intent.putExtra("articleid", newArticleId);
                        intent.putExtra("articletitle", "");
                        intent.putExtra("push", true);
                        startActivity(intent);
                        return true;
                    } catch (Exception e){
                        //do nothing
                    }
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(inputURL));
                startActivity(i);
                return true;
            }
        });
        mediaViews.add(webView);
    }

    /**
     * Marks the layout as sized, then passes the header views and extraTextViews to
     * AppUtils.resizeTexts, with or without animation.
     */
    public void updateTextViews(boolean shouldAnimate){
        layoutAnimated = true;
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(titleView);
        textViews.add(agencyView);
        textViews.add(dateView);
        textViews.add(introView);
        for(TextView view : extraTextViews){
            textViews.add(view);
        }
        AppUtils.resizeTexts(getActivity(),textViews,shouldAnimate,null);
    }

    /**
     * Finishes the host only when it is the activity type that matches push mode; any other host
     * is left running.
     */
    @Override
    public void finishHost() {
        if(isPush){
            if(getActivity() instanceof ArticleContentPush)
                getActivity().finish();
        } else {
            if(getActivity() instanceof ArticleContent)
                getActivity().finish();
        }
    }

    /**
     * The background fetch for one article. Parameter index 1 is the article id, and index 0 (the
     * position) is not read. It returns either the Model or the caught exception object, so
     * onPostExecute tells them apart with instanceof. Runtime exceptions are not caught here.
     */
    class LoadArticleTask extends AsyncTask<Integer,Void,Object>{
        @Override
        protected Object doInBackground(Integer... integers) {
            try {
                // The id is appended to the API base, so base "…/article/" and id 123 give
                // "…/article/123".
                URL url = new URL(ApiUrls.article(getActivity()) + integers[1]);
                return NetworkFetcher.fetchModel(getActivity(),url);
            } catch (MalformedURLException e) {
                return e;
            } catch (JSONException e) {
                return e;
            } catch (net.api.error.ApiException e) {
                return e;
            } catch (IOException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // A failed load is logged and shown in ConfirmDialogFragment with the exception, and
            // this fragment is passed to it as listener.
            if(o instanceof Exception){
                Log.e("LOADING_EXCEPTION",AppUtils.stackTraceToString((Exception)o));
                ConfirmDialogFragment fragment = new ConfirmDialogFragment(o);
                fragment.setListener(ArticleFragment.this);
                fragment.show(getActivity().getSupportFragmentManager(), null);
            } else {
                Model model = (Model)o;
                showArticle(model);
            }
            super.onPostExecute(o);
        }

        /**
         * Runs on the UI thread before the fetch starts, so the loading view is shown for the
         * whole download.
         */
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }
    }
}
