/*
 * Shows one photo of a micro-blog article full screen, picked by position from the article passed
 * in the starting intent. The image view is built in code, is fitted to the screen and closes the
 * activity on tap.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.util.ImageUrlUtils;
import com.fentedex.news.util.ImageLoader;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * Shows one photo of a micro-blog post full screen; a tap closes it.
 */
public class MicroBlogPhotoActivity extends Activity {

    public static void start(Activity activity, ListArticle article, int position) {
        Intent intent = new Intent(activity, MicroBlogPhotoActivity.class);
        // The article travels as a Parcelable under "article", and onCreate reads it back with the
        // same key.
        intent.putExtra("article", article);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);
        photo.setOnClickListener(v -> finish());
        ListArticle article = getIntent().getParcelableExtra("article");
        int position = getIntent().getIntExtra("position", 0);
        // A missing article or photo list, or a position past the end, leaves the screen empty but
        // still closable by tap.
        if (article == null || article.microblogVOS == null || position >= article.microblogVOS.size()) return;
        List<String> urls = ImageUrlUtils.toUrlList(article.microblogVOS);
        // The default drawable fills both the placeholder and the error slot.
        ImageLoader.load(this, urls.get(position), photo, R.drawable.ic_default, R.drawable.ic_default);
    }
}
