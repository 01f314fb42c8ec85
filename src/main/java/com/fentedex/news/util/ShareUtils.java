package com.fentedex.news.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;

/**
 * Share links and texts, the system share sheet and sharing straight to one app.
 */
public final class ShareUtils {
    private static final String BASE_URL = "https://www.news-app.example/";

    private static String query() {
        return "?lang=" + AppInfo.getLanguage() + "&country=" + AppInfo.getCountry();
    }

    public static String getShareUrl(ListArticle article) {
        return BASE_URL + "news/" + article.id + query();
    }

    public static String getShareUrl(AudioVO audio) {
        return BASE_URL + "audio/" + audio.id + query();
    }

    public static String getShareUrl(ListVideo video) {
        return BASE_URL + "video/" + video.id + query();
    }

    /** Path below the site of an author's page. */
    public static String getAuthorPath(FollowLabelData label) {
        return "author/" + label.id + query();
    }

    /** Path below the site of a followable label's page. */
    public static String getFollowLabelPath(FollowLabelData label) {
        return "topic/" + label.id + query();
    }

    public static String getCoverUrl(ListArticle article) {
        return article.imgUrls == null || article.imgUrls.isEmpty() ? null : article.imgUrls.get(0);
    }

    public static String getCoverUrl(ListVideo video) {
        return video.coverUrl;
    }

    public static String getShareContent(ListArticle article) {
        return (TextUtils.isEmpty(article.title) ? "" : article.title + "\n") + getShareUrl(article);
    }

    /** Opens the system share sheet with the content. */
    public static void showShareDialog(FragmentManager manager, ListArticle article, String content) {
        share(App.context, content, null);
    }

    /** Opens the system share sheet with the link, and the extra text before it if given. */
    public static void showShareDialog(FragmentManager manager, String url, String extra) {
        share(App.context, TextUtils.isEmpty(extra) ? url : extra + "\n" + url, null);
    }

    /** Shares the link to one app (the image is not attached); the share sheet if it is missing. */
    public static void shareToApp(FragmentActivity activity, String packageName, String url, String imageUrl) {
        share(activity, url, packageName);
    }

    private static void share(Context context, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            try {
                context.startActivity(new Intent(intent).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException e) {
                // app not installed: fall back to the share sheet
            }
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
