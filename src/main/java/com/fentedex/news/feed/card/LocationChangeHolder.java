/*
 * Shows the city name from the bound LocationModel. A tap starts LocalAreaActivity through the
 * fragment with request code 1001, so the fragment's onActivityResult receives the result.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.LocalAreaActivity;
import com.fentedex.news.data.LocationModel;
import com.transsnet.news.more.ng.R;

/**
 * Head row of the local channel showing the current city; a tap opens the area picker (1001).
 */
public final class LocationChangeHolder extends ArticleViewHolder<LocationModel> {
    private TextView cityView;

    public LocationChangeHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        cityView = itemView.findViewById(R.id.tv_city_name);
        // The listener is set once in initView and does not depend on the bound row, but it calls
        // fragment, so this holder needs a non-null fragment.
        itemView.setOnClickListener(v -> fragment.startActivityForResult(new Intent(activity, LocalAreaActivity.class), 1001));
    }

    @Override
    protected void bindData() {
        cityView.setText(data.getCityDisplayName());
    }
}
