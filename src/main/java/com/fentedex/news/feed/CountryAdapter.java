/*
 * RecyclerView adapter for the country list in CountryManagerActivity. setCountries copies the
 * given list and puts the selected country first. Each bind shows a tick, a spinner or an arrow,
 * depending on the selection and on the activity's countryChanged flag. A click disables every row
 * through the shared enabled flag and then does one of two things. For the current country it
 * returns to MainActivity; for another country it stores the new country and language, hands
 * channel, ad, follow, interest, preference and history clearing to ThreadUtil.execute tasks, and
 * restarts MainActivity in a new task three seconds later.
 */
package com.fentedex.news.feed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedex.news.App;
import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.auth.AccountManager;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.channel.ChannelProvider;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.Country;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.fcm.PushManager;
import com.fentedex.news.interest.InterestPrefs;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.manager.AudioPlaylistManager;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter {
    final CountryManagerActivity activity;
    List<Country> countries = new ArrayList<>();
    /**
     * Shared by all rows and set to false on the first click; nothing in this class sets it back
     * to true, so every later bind shows the rows as disabled.
     */
    boolean enabled = true;

    final class CountryViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView arrowIcon;
        AppCompatImageView icon;
        TextView nameText;
        View floatView;
        ProgressBar progressBar;
        View rootView;
        AppCompatImageView successIcon;

        CountryViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.icon = view.findViewById(R.id.iv_icon);
            this.nameText = view.findViewById(R.id.tv_name);
            this.successIcon = view.findViewById(R.id.iv_success);
            this.arrowIcon = view.findViewById(R.id.iv_arrow);
            this.progressBar = view.findViewById(R.id.progress);
            this.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f70032"), PorterDuff.Mode.SRC_IN);
            this.floatView = view.findViewById(R.id.float_view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        final Country country = this.countries.get(position);
        countryViewHolder.icon.setImageResource(country.icon);
        countryViewHolder.nameText.setText(country.displayName);
        // Disabled rows also lose clickability, so they do not react to taps while a switch is
        // under way.
        countryViewHolder.rootView.setEnabled(this.enabled);
        countryViewHolder.rootView.setClickable(this.enabled);
        // A selected row shows a spinner while a switch is in progress, and a tick otherwise.
        if (country.selected) {
            countryViewHolder.arrowIcon.setVisibility(View.GONE);
            if (this.activity.countryChanged) {
                countryViewHolder.progressBar.setVisibility(View.VISIBLE);
                countryViewHolder.successIcon.setVisibility(View.GONE);
            } else {
                countryViewHolder.progressBar.setVisibility(View.GONE);
                countryViewHolder.successIcon.setVisibility(View.VISIBLE);
            }
        } else {
            countryViewHolder.progressBar.setVisibility(View.GONE);
            countryViewHolder.successIcon.setVisibility(View.GONE);
            countryViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
        // While disabled, unselected rows get the float overlay and the selected row does not; the
        // method returns before any click listener is attached.
        if (!this.enabled) {
            countryViewHolder.floatView.setVisibility(country.selected ? View.GONE : View.VISIBLE);
            return;
        }
        countryViewHolder.floatView.setVisibility(View.GONE);
        countryViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cleared first, so rows rebound after this click, such as by notifyDataSetChanged
                // below, come out disabled.
                CountryAdapter.this.enabled = false;
                // Tapping the country that is already selected changes no settings: it clears
                // countryChanged, resets the chosen channel to 0, returns to MainActivity with
                // CLEAR_TOP and finishes this activity.
                if (country.selected) {
                    CountryManagerActivity countryManagerActivity = CountryAdapter.this.activity;
                    countryManagerActivity.countryChanged = false;
                    Intent intent = new Intent(countryManagerActivity, MainActivity.class);
                    intent.putExtra("default_channel_item", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ChannelItem.setChosenChannel(0);
                    countryManagerActivity.startActivity(intent);
                    countryManagerActivity.finish();
                } else {
                    // Set before notifyDataSetChanged so that the rebind shows the spinner, not
                    // the tick, on the newly selected row.
                    CountryAdapter.this.activity.countryChanged = true;
                    // After this loop and the next line, exactly one country in the list is
                    // selected.
                    for (Country item : CountryAdapter.this.countries) {
                        item.selected = false;
                    }
                    country.selected = true;
                    // Stored locations are cleared before the new country and language are saved,
                    // and the area listener is dropped.
                    RegionStore.clearLocations();
                    AppInfo.setCountryAndLanguage(country.countryCodeName, country.languageCodeName);
                    RegionStore.setCountry(country.countryCodeName, country.languageCodeName);
                    RegionStore.setAreaListener(null);
                    CountryAdapter.this.notifyDataSetChanged();
                    ChannelDefaults.getInstance();
                    ChannelDefaults.reset();
                    ChannelDefaults.getInstance().clear();
                    // Passed to ThreadUtil.execute as a Runnable; the click handler does not join
                    // or check this work before it continues.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public final void run() {
                            AppDatabase.getInstance().channelDao.deleteAll();
                            ChannelItem.setChosenChannel(0);
                            AdCache.cache.clear();
                            ChannelProvider.channels.clear();
                            AppPreferences.clear();
                            FollowStore.setUserId("");
                            FollowStore.clear();
                            InterestPrefs.reset();
                            AdCache.release();
                        }
                    });
                    // Only a signed-in user whose name is all digits is logged out, and other
                    // accounts stay signed in across the switch; TextUtils.isDigitsOnly also
                    // returns true for an empty name.
                    if (AccountManager.getInstance().getUser() != null && TextUtils.isDigitsOnly(AccountManager.getInstance().getUser().name)) {
                        AccountManager.getInstance().logout();
                    }
                    // Notification and history rows are deleted in a separate task from the one
                    // above.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public final void run() {
                            HistoryDb.getInstance(App.instance).notificationDao().deleteAllItems();
                            HistoryDb.getInstance(App.instance).historyDao().deleteAllItems();
                        }
                    });
                    // Channels are reset and push setup is rerun on this thread, after the new
                    // country has been stored.
                    ChannelProvider.reset();
                    PushManager.Singleton.getInstance().init();
                    // The restart is posted with a 3000 ms delay on a Handler bound to the current
                    // thread's looper; during that wait the spinner stays visible because
                    // countryChanged is still true.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Intent intent = new Intent(CountryAdapter.this.activity, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every existing activity,
                            // this one included, so MainActivity starts fresh and receives the
                            // select_country extra.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("select_country", true);
                            CountryAdapter.this.activity.startActivity(intent);
                            CountryAdapter.this.activity.countryChanged = false;
                            // Right-to-left layout is turned on only when the stored language is
                            // exactly "ar".
                            AppInfo.setRtlLayout("ar".equals(AppInfo.getLanguage()));
                        }
                    }, 3000L);
                    // Playback is released and the playlist cleared only when a player exists, so
                    // no audio from before the switch keeps playing.
                    AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                    if (playerManager.player != null) {
                        playerManager.release();
                        AudioPlaylistManager.getInstance().clear();
                    }
                }
            }
        });
    }

    public CountryAdapter(CountryManagerActivity countryManagerActivity) {
        this.activity = countryManagerActivity;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public final void setCountries(List<Country> list) {
        this.countries.clear();
        this.countries.addAll(list);
        // selected country first
        Collections.sort(this.countries, (country, other) -> {
            if (country.selected) {
                return -1;
            }
            if (other.selected) {
                return 1;
            }
            return 0;
        });
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.countries.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false));
    }
}
