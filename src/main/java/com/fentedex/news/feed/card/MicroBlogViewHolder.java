/*
 * Shows a micro-blog feed card whose text parts are bound by MicroBlogBaseViewHolder, adds a photo
 * group limited to 3 photos, and opens a photo viewer on tap. bindData lets the superclass bind
 * first, then hides the group or fills it with URLs built from data.microblogVOS. A photo tap
 * reaches onPhotoClick, which starts MicroBlogPhotoActivity at that position and reports an
 * image-open event.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.fentedex.news.microblog.util.ImageUrlUtils;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.transsnet.news.more.ng.R;

public final class MicroBlogViewHolder extends MicroBlogBaseViewHolder implements PhotoGroupView.PhotoClickListener {

    private PhotoGroupView photoGroup;

    public MicroBlogViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initViews(@NonNull View itemView) {
        super.initViews(itemView);
        photoGroup = itemView.findViewById(R.id.photo_group);
        photoGroup.setMaxPhotoNum(3);
        photoGroup.setPhotoClickListener(this);
    }

    @Override
    protected void bindData() {
        // The superclass binds first, and this method returns early if data is null.
        super.bindData();
        if (data == null) {
            return;
        }
            // The group is hidden when hideImages is set or the list is null or empty.
            if (hideImages || data.microblogVOS == null || data.microblogVOS.size() <= 0) {
                photoGroup.setVisibility(View.GONE);
            } else {
                photoGroup.setVisibility(View.VISIBLE);
                // A lone image has its own width and height passed to the group before the URLs
                // are set.
                if (data.microblogVOS.size() == 1) {
                    photoGroup.setSinglePhotoSize(data.microblogVOS.get(0).width, data.microblogVOS.get(0).height, false);
                }
                photoGroup.setUrlList(ImageUrlUtils.toUrlList(data.microblogVOS));
            }

    }

    @Override
    protected String getPageName() {
        return "micro_blog_image";
    }

    @Override
    public void onPhotoClick(int pos) {
        if (data == null) {
            return;
        }
        // pos is the index the group reports, passed on so the viewer opens at that photo.
        MicroBlogPhotoActivity.start(activity, data, pos);
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.id = data.id;
        builder.pageName = pageName;
        builder.type = "4";
        builder.action = "action_image_open";
        // The report carries the card's id, type 4, the image-open action and the superclass's
        // report extra.
        builder.extra = getReportExtra();
        Analytics.report(builder.build());
    }

}
