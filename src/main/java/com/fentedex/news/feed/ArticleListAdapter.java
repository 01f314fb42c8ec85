/*
 * Adapts a feed whose data lives in a presenter to a RecyclerView. The item count and view types
 * come straight from the presenter. onCreateViewHolder turns each integer view type into a card
 * holder with its inflated layout. Binding hands the holder its position and the presenter, so the
 * holder fetches its own data. Both constructors register the adapter with the presenter through
 * bindAdapter, so the presenter has the adapter it will notify. hasDividerAfter lets list
 * decoration ask, for each item and the one after it, whether a divider belongs between them.
 */
package com.fentedex.news.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentedex.news.feed.card.AreaWarningHolder;
import com.fentedex.news.feed.card.ArticleAdHolder;
import com.fentedex.news.feed.card.ArticleCardViewHolder;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.feed.card.BoutiqueCommentHolder;
import com.fentedex.news.feed.card.CommentEmptyHolder;
import com.fentedex.news.feed.card.CommentHolder;
import com.fentedex.news.feed.card.EmptyItemHolder;
import com.fentedex.news.feed.card.FollowLabelsHolder;
import com.fentedex.news.feed.card.FootballMatchViewHolder;
import com.fentedex.news.feed.card.HeadlineHolder;
import com.fentedex.news.feed.card.HeadlineNormalHolder;
import com.fentedex.news.feed.card.HeadlinesListHolder;
import com.fentedex.news.feed.card.LatestPicHolder;
import com.fentedex.news.feed.card.LoadMoreViewHolder;
import com.fentedex.news.feed.card.LocationChangeHolder;
import com.fentedex.news.feed.card.MatchesHolder;
import com.fentedex.news.feed.card.MicroBlogVideoHolder;
import com.fentedex.news.feed.card.MicroBlogViewHolder;
import com.fentedex.news.feed.card.MidRefreshHolder;
import com.fentedex.news.feed.card.MultiPicHolder;
import com.fentedex.news.feed.card.OnlyTextHolder;
import com.fentedex.news.feed.card.PodcastAudioBigHolder;
import com.fentedex.news.feed.card.PodcastAudioHolder;
import com.fentedex.news.feed.card.PodcastForYouHolder;
import com.fentedex.news.feed.card.ReadMoreHolder;
import com.fentedex.news.feed.card.RecommendHolder;
import com.fentedex.news.feed.card.RelatedNewsHolder;
import com.fentedex.news.feed.card.RelatedTopicsHolder;
import com.fentedex.news.feed.card.SinglePicHolder;
import com.fentedex.news.feed.card.SpecialTopicHolder;
import com.fentedex.news.feed.card.SubtitleHolder;
import com.fentedex.news.feed.card.VideoFeedHolder;
import com.fentedex.news.feed.card.VskitFeedHolder;
import com.fentedex.news.listening.widget.ListeningChannelHolder;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * The class keeps no list of its own: every question about items goes to the presenter. Positions
 * and types therefore stay correct only while the presenter's data and its notify calls agree.
 */
public final class ArticleListAdapter extends RecyclerView.Adapter {

    /**
     * This is the source of item count, view types and item data. It is also passed to every
     * holder on bind.
     */
    protected ArticleListContract.ArticleListPresenter presenter;
    /**
     * The activity goes to every holder's constructor; layouts themselves are inflated from the
     * parent's context.
     */
    private Activity context;
    /**
     * This stays null when the adapter is built through the two-argument constructor, and holders
     * receive it as it is.
     */
    private Fragment fragment;

    public ArticleListAdapter(Activity context, ArticleListContract.ArticleListPresenter presenter) {
        // bindAdapter runs before the fields below are assigned, so anything the presenter does
        // with the adapter inside that call still sees them unset.
        presenter.bindAdapter(this);
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Used when the feed sits inside a fragment; the fragment is forwarded to each holder along
     * with the activity.
     */
    public ArticleListAdapter(Fragment fragment, Activity context, ArticleListContract.ArticleListPresenter presenter) {
        presenter.bindAdapter(this);
        this.presenter = presenter;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // The count is read live from the presenter on each call. hasDividerAfter relies on it to
        // detect the last item.
        return presenter.getItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // The returned integer is the key onCreateViewHolder switches on, so any type the
        // presenter produces must have a case there.
        return presenter.getItemViewType(position);
    }

    // having divider after the item?
    // null is neither. there is no divider any way.
    // false is no , based on rule.
    // true is yes, based on rule.
    public final Boolean hasDividerAfter(int position) {
        // has divider after the last item?
        if (position == getItemCount() - 1) {
            // Null is returned because there is no following item to separate from. Reading
            // position + 1 here would also go past the end.
            return null;
        }
        // Both types are read first: the rules below check the current item alone, then the pair.
        int thisType = getItemViewType(position);
        int nextType = getItemViewType(position + 1);
        // Types -12, -18, -20 and -19 get no divider after them, whatever follows.
        // onCreateViewHolder builds these as HeadlinesListHolder, SubtitleHolder,
        // CommentEmptyHolder and CommentHolder.
        if (thisType == -12) {
            return null;
        }

        if (thisType == -18) {
            return null;
        }
        if (thisType == -20) {
            return null;
        }

        if (thisType == -19) {
            return null;
        }
        // -100000 is the EmptyItemHolder type. Nothing comes after it, and the item before it gets
        // false rather than null.
        if (thisType == -100000) {
            return null;
        }
        if (nextType == -100000) {
            return false;
        }
        // -2 is the LoadMoreViewHolder type, so the item directly above the loading row gets no
        // divider.
        if (nextType == -2) {
            return false;
        }
        // -1 (MidRefreshHolder) and -3 (ArticleAdHolder) suppress the divider on both sides of
        // themselves.
        if (thisType == -1 || nextType == -1) {
            return false;
        }
        if (thisType == -3 || nextType == -3) {
            return false;
        }

        // A positive type followed by -17 (ReadMoreHolder) gets none. Type 0 is not positive, so
        // it falls through: 0 followed by -17 fails the checks below and ends at true.
        if (thisType > 0 && nextType == -17) {
            return false;
        }
        // Once the next item is none of the types handled above, -17 always gets a divider after
        // it.
        if (thisType == -17) {
            return true;
        }

        // Two adjacent non-negative types share no divider, for example 1 then 2 (SinglePicHolder
        // then MultiPicHolder). A remaining pair that includes a negative type does get one: for 1
        // then -9, each earlier check fails, so the result is true.
        if(thisType >= 0 && nextType >= 0) {
            return false;
        }
        return true;
    }

    /**
     * The cast is unchecked because every holder created below is an ArticleViewHolder. The holder
     * reads its own item from the presenter by position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ArticleViewHolder) holder).bindItem(position, presenter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // RecyclerView calls this overload. An empty payload list means the whole item must be
        // bound.
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        if (payloads.isEmpty()) {
            // The base implementation forwards to the two-argument onBindViewHolder above, which
            // does a full bindItem.
            super.onBindViewHolder(articleViewHolder, position, payloads);
        } else {
            // Payloads come from notifyItemChanged calls that carry a payload, and they let the
            // holder update only what changed.
            articleViewHolder.bindItem(position, presenter, payloads);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ArticleViewHolder holder;

        // Each case inflates with attachToRoot false: the parent's layout params apply, but
        // RecyclerView itself attaches the view. Types -12 and 20 share HeadlinesListHolder and
        // the same layout.
        switch (viewType) {
            case 0:
                holder = new OnlyTextHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_only_text, parent, false));
                break;
            case 1:
                holder = new SinglePicHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_pic, parent, false));
                break;
            case 2:
                holder = new MultiPicHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_multi_pic, parent, false));
                break;
            case 3:
                holder = new LatestPicHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_latest_pic, parent, false));
                break;
            case 7:
                holder = new ArticleCardViewHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_big_pic, parent, false));
                break;
            case 4:
                holder = new VskitFeedHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vskit_feed, parent, false));
                break;
            case 6:
                holder = new VideoFeedHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_feed, parent, false));
                break;
            case -1:
                holder = new MidRefreshHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.mid_refresh, parent, false));
                break;
            case -15:
                holder = new AreaWarningHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.bar_change_area_warning, parent, false));
                break;
            case 5:
                holder = new RecommendHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follow_recommend, parent, false));
                break;
            case -7:
                holder = new FollowLabelsHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_football_follow, parent, false));
                break;
            case -2:
                holder = new LoadMoreViewHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false));
                break;
            case -8:
                holder = new MatchesHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_football_recommend, parent, false));
                break;
            case -9:
                holder = new FootballMatchViewHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matcher_for_you, parent, false));
                break;
            case -20:
                holder = new CommentEmptyHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_empty_item, parent, false));
                break;
            case -3:
                holder = new ArticleAdHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_ad, parent, false));
                break;
            case 8:
                holder = new PodcastForYouHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_for_you, parent, false));
                break;
            case 9:
                holder = new PodcastAudioHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_audio, parent, false));
                break;
            case 10:
                holder = new PodcastAudioBigHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_podcast_audio_big, parent, false));
                break;
            case -19:
                holder = new CommentHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item, parent, false));
                break;
            case -100000:
                holder = new EmptyItemHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false));
                break;
            case -14:
                holder = new LocationChangeHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_location_change_top, parent, false));
                break;
            case -6:
                holder = new RelatedNewsHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_related_news, parent, false));
                break;
            case -17:
                holder = new ReadMoreHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_more, parent, false));
                break;
            case -18:
                holder = new SubtitleHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle, parent, false));
                break;
            case -13:
                holder = new HeadlineNormalHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_normal, parent, false));
                break;
            case -16:
                holder = new ListeningChannelHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_listening_channel, parent, false));
                break;
            case 12:
                holder = new RelatedTopicsHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_related_topics, parent, false));
                break;
            case -11:
                holder = new HeadlineHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_headline_horizontal, parent, false));
                break;
            case 19:
                holder = new SpecialTopicHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_special_topic, parent, false));
                break;
            case -12:
            case 20:
                holder = new HeadlinesListHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.headlines_list, parent, false));
                break;
            case 11:
                holder = new BoutiqueCommentHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_boutique_comment , parent, false));
                break;
            case 15:
                holder = new MicroBlogViewHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_blog_article, parent, false));
                break;
            case 16:
                holder = new MicroBlogVideoHolder(context, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_blog_video, parent, false));
                break;
            default:
                // Any view type without a case here throws and stops the list from laying out, so
                // a new type needs a case added here as well.
                throw new RuntimeException("Error View type: " + viewType);
        }

        return holder;
    }

}
