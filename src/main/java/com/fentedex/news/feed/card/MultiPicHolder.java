/*
 * Adds a row of pictures to the text card. initView finds the photo group after the base views.
 * bindData binds the base text first, then hands the group the URLs from the overridable
 * pictureUrls hook.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.transsnet.news.more.ng.R;

import java.util.Collections;
import java.util.List;

/**
 * Text card with a row of up to three pictures; a tap on a picture opens the article.
 */
public class MultiPicHolder extends OnlyTextHolder {
    private PhotoGroupView photoGroup;

    public MultiPicHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        super.initView(itemView);
        photoGroup = itemView.findViewById(R.id.photo_group);
        // A tap on any picture is forwarded as a click on the whole card, so it runs whatever
        // listener the text card bound there.
        photoGroup.setPhotoClickListener(position -> itemView.performClick());
    }

    /** The pictures shown: the article's. */
    protected List<String> pictureUrls(ListArticle article) {
        // Hook that subclasses override to choose other pictures.
        return article.imgUrls;
    }

    @Override
    protected void bindData() {
        super.bindData();
        List<String> urls = pictureUrls(item);
        // A null list becomes an empty one, so the group is cleared instead of keeping the
        // previous card's pictures.
        photoGroup.setUrlList(urls != null ? urls : Collections.<String>emptyList());
    }
}
