/*
 * Drives the TV section of MainActivity: drawer entry 1, then navigation items 0 to 4 for the
 * schedule, live now, announcements, shows and news. show() builds MainActivity and picks the
 * section and item. list() and schedule() wait for the content. open() clicks a row, checks the
 * started intent and builds that screen. page() returns the view of the pager's current fragment.
 * Loading is asynchronous, so every read goes through waitFor, which idles the main looper every
 * 50 ms for up to 10 s, or through idle(). setUp starts ApiServer; tearDown restores it and the
 * default time zone that at() changes.
 */
package tv.lannemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import tv.api.provider.Model;
import tv.lannemex.activities.AnnouncementContent;
import tv.lannemex.activities.AudioPreview;
import tv.lannemex.activities.BroadcastContent;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.TVRadioNewsArticleContent;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.fragments.AnnouncementFragment;
import tv.lannemex.fragments.ConfirmDialogFragment;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TV section (channel 1) from the drawer, against the stand-in server: schedule, live now,
 * announcements, shows and news, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSectionsTest {

    /**
     * The text colour of a weekday label on which a show airs, as the weekday test expects.
     */
    private static final int RED = Color.parseColor("#b02d35");

    /**
     * Taken when the test instance is created, before any at() call, so tearDown can put back the
     * default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ApiServer server;
    /**
     * Set by show() or directly by a test, and read by the helpers that click through the main
     * screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.pointApp();
        AppSettings.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.restore();
        TimeZone.setDefault(zone);
    }

    @Test
    public void scheduleHasATabPerDayListingItsEntries() throws Exception {
        // The first tab's label ends with today's date as dd.MM., formatted in the default zone,
        // which this test leaves alone.
        TabHost tabs = schedule();
        List<TextView> labels = views(tabs, R.id.tabTitle);
        assertEquals(7, labels.size());
        assertTrue(labels.get(0).getText().toString().endsWith(new SimpleDateFormat("dd.MM.").format(new java.util.Date())));

        // Selecting day 0 also waits until its list has rows.
        ListView list = dayList(tabs, 0);
        // TabWidget marks the day shown as selected (Robolectric's TabHost doesn't); that tab looks apart.
        ((View) labels.get(0).getParent()).setSelected(true);
        assertNotEquals(tabColor(labels.get(1)), tabColor(labels.get(0)));
        // Row 0 of today's list is the first entry of the day, at 00:00.
        assertEquals("00:00", text(list, 0, R.id.scheduleTimeTextView));
        assertEquals("Ноћни програм", text(list, 0, R.id.scheduleTitleTextView));
        // The 23:00 news is a rerun every day, the 12:00 one is not.
        View rerun = row(list, "23:00").findViewById(R.id.scheduleRerunTextView);
        assertEquals(View.VISIBLE, rerun.getVisibility());
        // The rerun label holds the translated rerun text, not a fixed string.
        assertEquals(LocalizedStrings.translate(LocalizedStrings.rerun), ((TextView) rerun).getText().toString());
        assertEquals(View.GONE, row(list, "12:00").findViewById(R.id.scheduleRerunTextView).getVisibility());
    }

    @Test
    public void liveNowOnTvShowsTheProgramAndOpensTheStream() throws Exception {
        at(12, 30); // the midday news, which may be streamed
        // Drawer entry 1, item 1 is the live now view.
        show(1, 1);
        waitFor(() -> main.findViewById(R.id.currentBroadcastName) != null);
        TextView name = (TextView) main.findViewById(R.id.currentBroadcastName);
        // Only the start of the time range is checked; the first 8 characters cover "HH:mm - ".
        assertEquals("12:00 - ", ((TextView) main.findViewById(R.id.currentBroadcastTime)).getText().toString().substring(0, 8));
        assertEquals("Дневник", name.getText().toString());
        assertEquals("Пробни опис дневника.", ((TextView) main.findViewById(R.id.currentBroadcastDescription)).getText().toString());

        // The streaming menu item must start VideoPreview with the TV stream URL and the live
        // flag.
        shadowOf(main).clickMenuItem(R.id.streamingcontrol);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), video.getComponent().getClassName());
        assertEquals(ApiUrls.tvStreamUrl, video.getStringExtra("videourl"));
        assertTrue(video.getBooleanExtra("live", false));
    }

    @Test
    public void announcementRowOpensItsDetail() throws Exception {
        ListView list = list(2);
        String title = text(list, 1, R.id.announcementTitleTextView);
        // Either of two announcements may come second in the list, so both are accepted.
        assertTrue(title, title.equals("Документарни петак: Пробни филм о ријекама") || title.equals("Спортска недјеља: Преглед кола"));
        String term = text(list, 1, R.id.announcementTimeTextView); // yyyy-MM-dd HH:mm:ss
        // The thumbnail loads asynchronously; its drawable is awaited before the row is opened.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.announcementSmallImageView)).getDrawable() != null);

        AppCompatActivity detail = open(list, 1, AnnouncementContent.class);
        // The detail title is the third TV category name, the one for announcements.
        assertEquals(LocalizedStrings.tvCategories()[2], detail.getSupportActionBar().getTitle());
        assertEquals("2 од 2", detail.getSupportActionBar().getSubtitle());
        View page = page(detail, R.id.viewpager);
        waitFor(() -> page.findViewById(R.id.announcementArticleTitle) != null && page.findViewById(R.id.announcementArticleTitle).isShown());
        assertEquals(title, text(page, R.id.announcementArticleTitle));
        // Reorders the list's yyyy-MM-dd HH:mm:ss into dd.MM.yyyy HH:mm: characters 8–10 give the
        // day, 5–7 the month, 0–4 the year and 11–16 the hour and minute.
        assertEquals(term.substring(8, 10) + "." + term.substring(5, 7) + "." + term.substring(0, 4) + " " + term.substring(11, 16),
                text(page, R.id.announcementArticleTime));
        assertTrue(text(page, R.id.announcementArticleIntro).startsWith("Узорак кратког описа"));
    }

    @Test
    public void showPageListsItsMediaThatOpenThePlayers() throws Exception {
        ListView list = list(3);
        // Row 3 of seven shows, so the pager subtitle reads 4 of 7.
        AppCompatActivity detail = open(list, 3, BroadcastContent.class);
        assertEquals("Дневник", detail.getSupportActionBar().getTitle());
        assertEquals("4 од 7", detail.getSupportActionBar().getSubtitle());
        View page = page(detail, R.id.viewpager);
        waitFor(() -> page.findViewById(R.id.broadcastArticleTitle) != null && page.findViewById(R.id.broadcastArticleTitle).isShown());
        assertEquals("Пробни опис дневника.", text(page, R.id.broadcastarticletext).trim());
        // The broadcast time must have the form dd.MM.yyyy HH:mm.
        assertTrue(text(page, R.id.broadcastarticletime).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));

        // Two videos, then the audio, newest first.
        ViewGroup media = (ViewGroup) page.findViewById(R.id.broadcastMediaContainer);
        assertEquals(3, media.getChildCount());
        media.getChildAt(0).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), video.getComponent().getClassName());
        // The first media row opens the video player with a URL on ApiServer.
        assertEquals(server.url("/media/301.mp4"), video.getStringExtra("videourl"));
        // The third row is the audio. It passes its audio URL, its image URL and its title to
        // AudioPreview.
        media.getChildAt(2).performClick();
        Intent audio = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioPreview.class.getName(), audio.getComponent().getClassName());
        assertEquals(server.url("/media/403.mp3"), audio.getStringExtra("audiourl"));
        assertEquals(server.url("/img/media403-s.png"), audio.getStringExtra("imageurl"));
        assertEquals("05.05.2024.", audio.getStringExtra("title"));
    }

    @Test
    public void newsItemOpensTheArticle() throws Exception {
        ListView list = list(4);
        assertEquals("Пробни прилог: нова школа", text(list, 0, R.id.newsTitleTextView));

        // News row 0 of three opens the news article screen at position 0, so the subtitle reads 1
        // of 3.
        AppCompatActivity detail = open(list, 0, TVRadioNewsArticleContent.class);
        assertEquals(LocalizedStrings.translate(LocalizedStrings.tvradionews), detail.getSupportActionBar().getTitle());
        assertEquals("1 од 3", detail.getSupportActionBar().getSubtitle());
        View page = page(detail, R.id.tvradionewsarticleviewpager);
        waitFor(() -> page.findViewById(R.id.newsArticleTitleTextView) != null && page.findViewById(R.id.newsArticleTitleTextView).isShown());
        assertEquals("Пробни прилог: нова школа", text(page, R.id.newsArticleTitleTextView));
        assertEquals("Дневник", text(page, R.id.newsArticleProgramCaptionText));
        assertEquals("06.05.2024 19:50", text(page, R.id.newsArticleTimeTextView));
        assertEquals("Узорак увода прилога.", text(page, R.id.newsArticleIntroText));
        assertEquals("Узорак текста прилога о новој школи.", text(page, R.id.newsArticleTextTextView).trim());
    }

    @Test
    public void showsStandUnderTeamHeadersAndMarkTheirWeekdays() throws Exception {
        ListView list = list(3);
        // Groups: entertainment (2), news (2), children, documentary, sport.
        int[] header = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < header.length; i++) {
            // A fresh row is built with no convertView, so the check does not depend on which rows
            // are laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("row " + i, header[i], row.findViewById(R.id.broadcastTeamTitle).getVisibility());
        }
        // Row 2 starts the news group, so it carries that group's header.
        assertEquals("Информативни програм", text(list, 2, R.id.broadcastTeamTitle));

        // The documentary airs on Friday, Saturday and Sunday.
        View page = page(open(list, 5, BroadcastContent.class), R.id.viewpager);
        waitFor(() -> page.findViewById(R.id.broadcastArticleTitle) != null && page.findViewById(R.id.broadcastArticleTitle).isShown());
        int[] days = {R.id.Monday, R.id.Tuesday, R.id.Wednesday, R.id.Thursday, R.id.Friday, R.id.Saturday, R.id.Sunday};
        for (int i = 0; i < 7; i++) {
            int colour = ((TextView) page.findViewById(days[i])).getCurrentTextColor();
            // Indexes 4 to 6 are Friday to Sunday. These, and only these, must be red.
            assertEquals("day " + (i + 1), i >= 4, colour == RED);
        }
    }

    @Test
    public void scheduleFirstTabScrollsToTheEntryOnAir() throws Exception {
        // Sets the local time to 12:30, so the schedule has an entry on air.
        at(12, 30);
        TabHost tabs = schedule();
        ListView today = dayList(tabs, 0);
        // The selected row must be the first entry starting at or after 12:30. Plain string
        // comparison works because the times are zero-padded HH:mm. The row before it must exist,
        // or the lookup at selected - 1 fails.
        int selected = today.getSelectedItemPosition();
        assertTrue(text(today, selected - 1, R.id.scheduleTimeTextView).compareTo("12:30") < 0);
        assertTrue(text(today, selected, R.id.scheduleTimeTextView).compareTo("12:30") >= 0);
        // Other days start at the top.
        assertEquals(0, dayList(tabs, 1).getSelectedItemPosition());
    }

    @Test
    public void tvStreamWithoutTheLoadedFlagShowsTheNotice() throws Exception {
        // The "epg_now" service is made to fail, so the stream is not flagged as loaded.
        server.breakService("epg_now");
        show(1, 1);
        shadowOf(main).clickMenuItem(R.id.streamingcontrol);
        // Instead of starting the player, the menu item shows a notice dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LocalizedStrings.translate(LocalizedStrings.announcement), shadowOf(notice).getTitle().toString());
        assertEquals(LocalizedStrings.translate(LocalizedStrings.nostream), shadowOf(notice).getMessage().toString());
    }

    @Test
    public void unknownIdShowsTheDataErrorAndCancelClosesTheScreen() throws Exception {
        List<Model> unknown = new ArrayList<>();
        // An article id that ApiServer does not serve.
        unknown.add(new Model(new JSONObject("{\"ID\":999}"), "{\"ID\":999}"));
        // The news article screen reads its article from this shared list, at the "position" extra
        // 0.
        AppUtils.programArticleModels.replaceContents(unknown);
        Activity article = Robolectric.buildActivity(TVRadioNewsArticleContent.class,
                new Intent().putExtra("position", 0)).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LocalizedStrings.translate(LocalizedStrings.dataerroroccured), shadowOf(error).getMessage().toString());

        // Try again asks the server again and fails again; cancel closes the screen.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a newer dialog instance, which shows that the retry ran and failed again.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);
        assertFalse(article.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the cancel click's work run before checking that the screen finishes.
        idle();
        assertTrue(article.isFinishing());
    }

    @Test
    public void announcementRetryEndingAfterLeavingShowsNoDialog() throws Exception {
        List<Model> unknown = new ArrayList<>();
        unknown.add(new Model(new JSONObject("{\"ID\":999}"), "{\"ID\":999}"));
        // AnnouncementContent reads from epgModels, so the unknown id goes there.
        AppUtils.epgModels.replaceContents(unknown);
        ActivityController<AnnouncementContent> screen = Robolectric.buildActivity(AnnouncementContent.class,
                new Intent().putExtra("position", 0)).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Try again, then the user switches away before the answer comes.
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof AnnouncementFragment) {
                ((AnnouncementFragment) page).reloadData();
            }
        }
        // The screen is paused and stopped while the retry is still in flight.
        screen.pause().stop();
        // There is no assertion: the test passes if finishing the failed retry after the stop
        // raises nothing.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void failedShowsListWarnsOnlyItsOwnScreen() throws Exception {
        // The shows list ("programs") is made to fail.
        server.breakService("programs");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", false)).setup();
        main = screen.get();
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, 1, 1);
        // The shows start loading and the user moves on to the news: no error shows over them.
        showNow(3);
        showNow(4);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the news list is shown and no AsyncTask is running, so the failed shows load
        // has ended.
        waitFor(() -> find(main.findViewById(R.id.contentFrame), ListView.class) != null && loads.getActiveCount() == 0);
        idle();
        // No ConfirmDialogFragment may be attached to the main screen at this point.
        assertEquals(0, dialogs().size());

        // The shows fail while the screen is stopped: the error waits for the user's return.
        showNow(3);
        // Pause, save state and stop, in the order the platform uses when the user leaves.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The error dialog fragment is added while the screen is stopped.
        waitFor(() -> dialogs().size() == 1);
        screen.start().resume();
        // The dialog must be showing after the screen returns.
        assertTrue(dialogs().get(0).getDialog().isShowing());
    }

    /**
     * executePendingTransactions switches the fragment now rather than on a later looper pass, so
     * two calls in a row really visit both screens.
     */
    private void showNow(int item) {
        main.selectNavigationItem(item);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Collects the ConfirmDialogFragments currently attached to the main screen's fragment
     * manager.
     */
    private List<ConfirmDialogFragment> dialogs() {
        List<ConfirmDialogFragment> found = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) {
                found.add((ConfirmDialogFragment) fragment);
            }
        }
        return found;
    }

    // Sets the default time zone so that the local time is now hh:mm, for the app and the server.
    private void at(int hour, int minute) {
        // Epoch milliseconds modulo one day give the current UTC time of day.
        long now = System.currentTimeMillis() % 86400000L;
        // The offset that moves UTC onto the wanted time. It lies strictly between minus and plus
        // one day.
        long offset = (hour * 60 + minute) * 60000L - now;
        // Offsets over 12 h are taken a day back. Example: at 00:00 UTC, 23:00 gives 82800000,
        // which is over 43200000, so the zone uses -3600000 (UTC-1) and shows 23:00 on the
        // previous day. Negative offsets are kept as they are.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
    }

    private void show(int section, int item) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", false);
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, section, section);
        main.selectNavigationItem(item);
        // Lets the fragment switch and the start of loading run.
        idle();
        shadowOf(main).clearNextStartedActivities(); // the help overlay
    }

    /**
     * The one-element array carries the found list out of the lambda.
     */
    private ListView list(int item) throws Exception {
        show(1, item);
        ListView[] list = new ListView[1];
        // Waits for the first shown ListView under the content frame that has at least one row.
        waitFor(() -> (list[0] = find(main.findViewById(R.id.contentFrame), ListView.class)) != null && list[0].getCount() > 0);
        return list[0];
    }

    private TabHost schedule() throws Exception {
        show(1, 0);
        // The schedule fragment's root view is the TabHost.
        TabHost tabs = (TabHost) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
        // More than one shown tab title means the day tabs have replaced the placeholder.
        waitFor(() -> views(tabs, R.id.tabTitle).size() > 1);
        return tabs;
    }

    // Robolectric's TabHost keeps the placeholder's tab spec after clearAllTabs, so a day is chosen by its tag.
    private ListView dayList(TabHost tabs, int day) throws Exception {
        tabs.setCurrentTabByTag("Tab" + day);
        idle();
        ListView[] list = new ListView[1];
        // The chosen day's list is the only ListView shown in the TabHost.
        waitFor(() -> (list[0] = find(tabs, ListView.class)) != null && list[0].getCount() > 0);
        return list[0];
    }

    private AppCompatActivity open(ListView list, int position, Class<? extends AppCompatActivity> screen) throws Exception {
        // The position is passed as both position and id of the click.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The detail screen must receive the clicked row as its "position" extra.
        assertEquals(position, intent.getIntExtra("position", -1));
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static View page(AppCompatActivity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        // For an item the pager already holds, instantiateItem returns that fragment, so its view
        // is the page on screen.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Finds the schedule row whose time reads exactly the given text, and fails the test if there
     * is none.
     */
    private static View row(ListView list, String time) {
        for (int i = 0; i < list.getCount(); i++) {
            if (text(list, i, R.id.scheduleTimeTextView).equals(time)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no entry at " + time);
    }

    private static int tabColor(TextView label) {
        // getCurrent() picks the background layer for the tab's present state, so a selected tab
        // reports a different colour from the others.
        return ((GradientDrawable) ((View) label.getParent()).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static String text(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and including the root. A view is kept only if it is shown, which also requires
     * all its ancestors to be visible.
     */
    private static List<TextView> views(View view, int id) {
        List<TextView> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Returns the first shown view of the type in pre-order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Four passes of 20 ms each, letting work posted from background threads reach the main
     * looper.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Up to 200 polls of 50 ms. The final call asserts, so a condition never met fails with the 10
     * s message.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in 10 s", condition.call());
    }
}
