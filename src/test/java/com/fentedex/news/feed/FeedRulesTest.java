/*
 * Checks the article list's row rules on an ArticleListAdapter over a ChannelListPresenter whose
 * lists the tests fill directly. setUp gives every test a fresh activity, presenter and adapter,
 * and rows() swaps in a known list that ends in a footer. Most tests call presenter or adapter
 * methods and read the data objects back. The last test binds real rows in a laid-out RecyclerView
 * and reads the screens they start from the activity's shadow.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.feed.card.CommonFooterItem;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.feed.card.MidRefreshData;
import com.fentedex.news.feed.card.RelatedArticlesData;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.google.gson.Gson;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules under the list jobs: dividers, removal, comment counts, long text trimming. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    private Activity activity;
    private ChannelListPresenter presenter;
    private ArticleListAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new ChannelListPresenter(new ArticleListFragment(), "x");
        adapter = new ArticleListAdapter(activity, presenter);
    }

    private static ListArticle article(String id, int type) {
        ListArticle a = new ListArticle();
        a.id = id;
        a.type = type;
        return a;
    }

    /**
     * newDatas gets the same rows plus a CommonFooterItem, so five rows give positions 0 to 5 with
     * the footer at 5. Copying into ArrayLists gives lists that can grow and shrink, unlike the
     * fixed-size list from Arrays.asList.
     */
    private void rows(BaseData... rows) {
        presenter.listArticles = new ArrayList<>(Arrays.asList(rows));
        presenter.newDatas = new ArrayList<>(presenter.listArticles);
        presenter.newDatas.add(new CommonFooterItem());
    }

    @Test
    public void dividersFollowTheTypeRules() {
        // hasDividerAfter returns a Boolean, and these rows together use all three outcomes: true,
        // false and null.
        rows(article("a", 1), article("b", 2), article("c", -9), article("d", -12), article("e", 0));
        assertFalse(adapter.hasDividerAfter(0)); // two articles
        assertTrue(adapter.hasDividerAfter(1)); // article, then a match
        assertTrue(adapter.hasDividerAfter(2));
        assertNull(adapter.hasDividerAfter(3)); // headline list never
        assertFalse(adapter.hasDividerAfter(4)); // above the footer
        assertNull(adapter.hasDividerAfter(5)); // last row
    }

    @Test
    public void removalTakesTheRelatedBlockAndIgnoresUnknownIds() {
        RelatedArticlesData related = new RelatedArticlesData();
        rows(new MidRefreshData(), article("a", 1), article("b", 7), related, article("c", 0));
        presenter.deleteItem("zz");
        // The rows are MidRefreshData, a, b, related and c plus the footer, six in all. An unknown
        // id removes nothing. Removing b also drops the RelatedArticlesData after it, so 6 - 2 =
        // 4, which leaves c at position 2.
        assertEquals(6, presenter.getItemCount());
        presenter.deleteItem("b");
        assertEquals(4, presenter.getItemCount());
        assertFalse(presenter.newDatas.contains(related));
        assertEquals("c", presenter.getData(2).getId());
    }

    @Test
    public void commentCountReachesOnlyTheCommentedRow() {
        ListArticle video = article("v", 6);
        ListVideo first = new ListVideo();
        first.id = "v1";
        video.videos = new ArrayList<>(Arrays.asList(first));
        ListArticle target = article("t", 7);
        rows(video, target);
        presenter.updateCommentNum("t", 5);
        assertEquals(5, target.commentNum);
        assertEquals("v", video.id);
        assertEquals(0, first.commentNum);
        // The nested video's id is matched, but the count lands on the outer row, not on the
        // ListVideo.
        presenter.updateCommentNum("v1", 2);
        assertEquals(2, video.commentNum);
    }

    @Test
    public void longTextIsTrimmedAndExpandsOnTap() {
        ReadMoreTextView view = new ReadMoreTextView(activity);
        view.setTrimMode(1);
        view.setTrimLength(50);
        StringBuilder text = new StringBuilder();
        // Thirty words, each with a trailing space: ten of 6 characters and twenty of 7, so 200
        // characters, far past the trim length.
        for (int i = 0; i < 30; i++) text.append("word").append(i).append(' ');
        view.setText(text);
        CharSequence shown = view.getText();
        assertTrue(shown.toString(), shown.toString().endsWith("... Read more"));
        // 51 kept characters plus the 13-character label gives 64, so the cut falls one character
        // past the trim length of 50.
        assertEquals(51 + "... Read more".length(), shown.length());

        // Clicking the label's ClickableSpan shows the full text plus Read less; because the built
        // text ends with a space, it reads word29 Read less.
        ClickableSpan[] label = ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class);
        label[0].onClick(view);
        assertEquals(text + "Read less", view.getText().toString());

        // At 10 characters, under the trim length, the text gets no label.
        view.setText("short text");
        assertEquals("short text", view.getText().toString());
    }

    @Test
    public void microBlogPhotosAndMatchRowsOpenTheirScreens() {
        Gson gson = new Gson();
        // Gson reads these lenient strings, with unquoted names and values, into a type 15 row
        // with two photos and a type -9 match row.
        rows(gson.fromJson("{id:b,type:15,title:Backstage,microblogVOS:[{url:'http://x/1.jpg',width:640,height:480},"
                        + "{url:'http://x/2.jpg',width:640,height:480}]}", ListArticle.class),
                gson.fromJson("{id:m,type:-9,footballMatch:{matchId:m2,homeName:Arsenal,awayName:Chelsea,"
                        + "matchStatus:Playing,startTime:'1797293000000',homeScore:'1',awayScore:'0'}}", ListArticle.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // findViewHolderForAdapterPosition only finds bound holders, so the list needs an exact
        // size and a layout pass before rows 0 and 1 can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);

        ViewGroup photos = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_group);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        // The shadow hands back started intents one per call, in order, so this is the intent from
        // the photo click.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroBlogPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The tapped photo's index, 1, is passed as the position extra.
        assertEquals(1, viewer.getIntExtra("position", -1));

        View match = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Arsenal", ((TextView) match.findViewById(R.id.tv_home)).getText().toString());
        match.findViewById(R.id.tv_more).performClick();
        assertEquals(MatchListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
