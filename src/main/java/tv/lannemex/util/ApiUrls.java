/*
 * Builds the content API's endpoint URLs as plain strings. Every method goes through apiUrl, which
 * asks selectBaseUrl for one of two hosts based on AppSettings.getLanguage, then appends the
 * script name and a service query. Methods whose query ends in "id=" or "date=" expect the caller
 * to append that value. The numbered pairs, such as programs1 and programs2, differ only in the
 * channel parameter.
 */
package tv.lannemex.util;

import android.content.Context;

public class ApiUrls {
    /**
     * Chosen when the language setting is 0; any other value falls to baseUrl. These fields are
     * public, static and not final, so any code can repoint them at runtime.
     */
    public static String latBaseUrl = "https://lat.tvstation.example/_api/";
    public static String baseUrl = "https://www.tvstation.example/_api/";
    public static String bannerUrl = "http://tv.adserver.example/_api/api.php?service=banner";
    public static String radioStreamUrl = "rtsp://radio.tvstation.example:1935/radio/live";
    public static String tvStreamUrl = "rtsp://mobile.tvstation.example:1935/tv/live";
    /**
     * The {0} placeholder is filled by AppUtils.getYoutubeThumbnail through a plain string
     * replace.
     */
    public static String youtubeThumbnailUrl = "http://img.youtube.com/vi/{0}/0.jpg";

    public static String programAnnouncement(Context context) {
        // Trace: with language 0 this yields latBaseUrl + "api_v3.php?service=progann&id=", and
        // the caller appends the announcement id.
        return apiUrl(context) + "service=progann&id=";
    }

    public static String article(Context context) {
        return apiUrl(context) + "service=article&id=";
    }

    public static String audioSerial(Context context) {
        return apiUrl(context) + "service=audio_serial&count=25";
    }

    public static String program(Context context) {
        return apiUrl(context) + "service=program&id=";
    }

    public static String categories(Context context) {
        return apiUrl(context) + "service=categories&type=news_serious";
    }

    public static String categoryArticles(Context context) {
        return apiUrl(context) + "service=category_articles&count=30&id=";
    }

    /**
     * The language is read on every call, so a changed setting affects the next URL built; nothing
     * is cached here.
     */
    private static String selectBaseUrl(Context context) {
        if (AppSettings.getLanguage(context) == 0) {
            return latBaseUrl;
        }
        return baseUrl;
    }

    public static String homeNews(Context context) {
        return apiUrl(context) + "service=home_news";
    }

    public static String programArticles(Context context) {
        return apiUrl(context) + "service=progart&id=";
    }

    public static String gallerySerial(Context context) {
        return apiUrl(context) + "service=gallery_serial&count=25";
    }

    public static String galleryContent(Context context) {
        return apiUrl(context) + "service=gallery_content&id=";
    }

    public static String programAnnouncementSerial2(Context context) {
        return apiUrl(context) + "service=progann_serial&count=50&chnl=2";
    }

    public static String programs2(Context context) {
        return apiUrl(context) + "service=programs&chnl=2";
    }

    public static String epgNow2(Context context) {
        return apiUrl(context) + "service=epg_now&chnl=2";
    }

    public static String programArticleSerial2(Context context) {
        return apiUrl(context) + "service=progart_serial&type=chnl&id=2";
    }

    public static String epgLimited2(Context context) {
        return apiUrl(context) + "service=epg&chnl=2&limit=7";
    }

    /**
     * The date value is appended by the caller; its format is not fixed here.
     */
    public static String epgByDate2(Context context) {
        return apiUrl(context) + "service=epg&chnl=2&date=";
    }

    public static String programAnnouncementSerial1(Context context) {
        return apiUrl(context) + "service=progann_serial&count=50&chnl=1";
    }

    public static String programs1(Context context) {
        return apiUrl(context) + "service=programs&chnl=1";
    }

    public static String epgNow1(Context context) {
        return apiUrl(context) + "service=epg_now&chnl=1";
    }

    public static String programArticleSerial1(Context context) {
        return apiUrl(context) + "service=progart_serial&type=chnl&id=1";
    }

    public static String epgLimited1(Context context) {
        return apiUrl(context) + "service=epg&chnl=1&limit=7";
    }

    public static String epgByDate1(Context context) {
        return apiUrl(context) + "service=epg&chnl=1&date=";
    }

    public static String videoSerial(Context context) {
        return apiUrl(context) + "service=video_serial&count=25";
    }

    /**
     * Ends with "?" so each service method can append its query parameters directly.
     */
    public static String apiUrl(Context context) {
        return selectBaseUrl(context) + "api_v3.php?";
    }

}
