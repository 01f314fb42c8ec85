package com.fentedex.news.myfollow;

import android.os.Bundle;

import com.fentedex.news.base.ListPageActivity;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.fragment.FollowLabelAdapter;
import com.fentedex.news.store.FollowStore;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * The screen of the user's follows, opened from the drawer: each label with its follow button; a
 * tap opens the label's homepage.
 */
public class MyFollowingActivity extends ListPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPage(R.string.drawer_following);
    }

    /** Read again on return, as a homepage opened from here may have unfollowed its label. */
    @Override
    protected void onResume() {
        super.onResume();
        List<FollowLabelData> labels = FollowStore.getFollowedLabels();
        for (FollowLabelData label : labels) {
            label.setFollowed(true);
        }
        showList(new FollowLabelAdapter(null, this, labels));
    }
}
