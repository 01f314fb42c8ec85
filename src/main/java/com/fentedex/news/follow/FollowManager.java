/*
 * Keeps one shared manager that flips a label's follow state on the server and then syncs the
 * local FollowStore and the app. toggleFollow sends a follow or unfollow request. A success reply
 * updates the label and informs the callback. It then either opens the first-follow screen or
 * shows a toast, updates the store and posts a FollowEvent on the RxBus. As a Runnable, it posts a
 * badge event once enough follows are stored. Static helpers fill an avatar view from a label's
 * logo or name.
 */
package com.fentedex.news.follow;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentedex.news.App;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.detailmore.FirstFollowActivity;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.event.BadgeEvent;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.widget.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowManager implements Runnable {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance
     * to another thread.
     */
    private static volatile FollowManager instance;

    private FollowManager() {
    }

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs both id and followType. If either is null or empty, no request is sent and only
     * onFailure is called.
     */
    public final void toggleFollow(final FollowLabelData data, @Nullable final FollowCallback callback) {
        if (TextUtils.isEmpty(data.id) || TextUtils.isEmpty(data.followType)) {
            if (null != callback) {
                callback.onFailure();
            }

            return;
        }

        // The request goes the opposite way to the label's current state: a followed label is
        // unfollowed, and an unfollowed one is followed.
        final boolean follow = !data.isFollowed();
        // The body is a JSON array holding one object, for example
        // [{"id":"17","followType":"Tag"}], sent as a string.
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("id", data.id);
        object.addProperty("followType", data.followType);
        array.add(object);
        ApiService service = ServiceFactory.create(ApiService.class);
        Observable<BaseResponse> observable = follow ?
                service.follow(array.toString()) : service.unFollow(array.toString());
        observable.compose(RxTransformers.ioToMain()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse value) {
                // Only bizCode 10000 counts as success. Any other code goes to onFailure and
                // returns early.
                if (value.bizCode == 10000) {
                    data.setFollowed(follow);
                    if (null != callback) {
                        callback.onFollowChanged(follow);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                    // A refused toggle leaves data, store and bus untouched.
                    return;
                }
                // The store follows what isFollowed() now reports, and a FollowEvent is posted.
                if (data.isFollowed()) {
                    // The first-follow check happens before the store is changed, and
                    // FirstFollowActivity opens only for the Tag and SpCoverage types.
                    boolean firstFollow = FollowStore.isFirstFollow();

                    boolean isTagOrCoverage =
                            "Tag".equals(data.followType) ||
                                    "SpCoverage".equals(data.followType);
                    if (firstFollow && isTagOrCoverage) {

                        // First follow of a tag or coverage opens FirstFollowActivity
                        FollowStore.markFirstFollowShown();
                        FirstFollowActivity.start(App.instance);
                    } else if ("Tag".equals(data.followType)) {
                        String text = App.instance.getString(R.string.topics_will_recommended_more, data.name);
                        ToastMaker.makeText(App.instance, text, Toast.LENGTH_LONG).show();
                    } else {
                        String text = App.instance.getString(R.string.s_will_recommended_more, data.name);
                        ToastMaker.makeText(App.instance, text, Toast.LENGTH_LONG).show();
                    }
                    FollowStore.add(data);
                } else {
                    FollowStore.remove(data);
                }
                // Posted for both follow and unfollow, carrying the same label object that was
                // just changed.
                RxBus.EventBus.getInstance().post(new FollowEvent(data));
            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void run() {
        // The badge "9+" is posted only when at least 5 follows are stored and FollowStore also
        // allows the badge. With 4 follows, nothing is posted.
        int size = FollowStore.getAll().size();
        if (size >= 5 && FollowStore.shouldShowBadge()) {
            RxBus.EventBus.getInstance().post(new BadgeEvent("9+"));
        }
    }

    public interface FollowCallback {
        void onFollowChanged(boolean isFollowed);

        void onFailure();
    }

    /**
     * Sets the VIP mark before loading the logo, using the follow default icon as the fallback.
     */
    public static void bindVipAvatar(CircleImageView civHead, FollowLabelData followLabel) {
        civHead.setIsVip(followLabel.isVip);
        loadLogo(civHead, followLabel, R.drawable.ic_follow_default);
    }

    /**
     * Without a logo, a name gives a letter avatar from its first character (for example "Arsenal"
     * gives "A"). An empty name gives defIcon. A remote logo always uses ic_follow_default as
     * placeholder and error image, whatever defIcon is.
     */
    public static void loadLogo(ImageView imgHead, FollowLabelData followLabel, @DrawableRes int defIcon) {
        if (TextUtils.isEmpty(followLabel.logo)){
            if (!TextUtils.isEmpty(followLabel.getName())) {
                imgHead.setImageBitmap(ImageLoader.createLetterAvatar(imgHead.getContext(), followLabel.getName().substring(0, 1)));
            } else {
                imgHead.setImageResource(defIcon);
            }
        } else {
            ImageLoader.load(imgHead.getContext(), followLabel.logo, imgHead, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }
}
