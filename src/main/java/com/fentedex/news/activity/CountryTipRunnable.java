/*
 * Decides, when run, which one-off country prompt MainActivity shows. In multi-country mode it
 * either shows a text tip below meContainer or, if that tip is not pending, opens
 * CountryManagerActivity with a close button. Otherwise it may show a two-row popup for switching
 * between the two countries returned by AppInfo.getCountries("ng"). Each popup is stored in
 * mainActivity.menuPopup, which PopupCloseClickListener and PopupLineClickListener later dismiss.
 * Its preference flag is cleared before it is shown, so that flag does not trigger it again.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.news.config.AppInfo;
import com.fentedex.news.country.LanguageManager;
import com.fentedex.news.data.Country;
import com.fentedex.news.util.ViewUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.util.List;

final class CountryTipRunnable implements Runnable {
    private final MainActivity mainActivity;
    CountryTipRunnable(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void run() {
        if (AppInfo.isMultiCountry()) {
            // KEY_COUNTRY_TIP defaults to false, so the tip appears only after some other code has
            // set the flag to true.
            if (AppPreferences.getInstance().getBoolean(AppPreferences.KEY_COUNTRY_TIP, false)) {
                // No new popup is built while the current menuPopup is still on screen, so the
                // field keeps pointing at the visible window.
                if (mainActivity.menuPopup == null || !mainActivity.menuPopup.isShowing()) {
                    TextView tipView = new TextView(mainActivity);
                    tipView.setTextSize(14.0f);
                    tipView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tipView.setTextColor(Color.WHITE);
                    tipView.setGravity(Gravity.CENTER);
                    tipView.setText(mainActivity.getResources().getString(R.string.show_change_country_tip));
                    if (Build.VERSION.SDK_INT >= 23) {
                        tipView.setTextAppearance(R.style.FontStyleNormal);
                    } else {
                        tipView.setTextAppearance(mainActivity, R.style.FontStyleNormal);
                    }
                    tipView.setBackgroundResource(R.drawable.pop_offline);
                    mainActivity.menuPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int anchorWidth = mainActivity.meContainer.getMeasuredWidth();
                    // Horizontal offset from the anchor, mirrored for right-to-left layouts.
                    int offsetX;
                    if (ViewUtils.isRtl(mainActivity)) {
                        tipView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The tip is not laid out yet, so it is measured just above. Example: a
                        // 150 px tip under a 100 px anchor gives -150 + 80 = -70, which puts the
                        // tip's right edge at 80% of the anchor's width.
                        offsetX = (int) (-tipView.getMeasuredWidth() + anchorWidth * 0.8f);
                    } else {
                        // Left-to-right example: a 100 px anchor gives an offset of 20, so the tip
                        // starts one fifth of the way across.
                        offsetX = (int) (anchorWidth * 0.2);
                    }
                    mainActivity.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mainActivity.menuPopup.setFocusable(true);
                    mainActivity.menuPopup.setOutsideTouchable(true);
                    // The flag is cleared before the show call, so the tip is not offered again
                    // even when showing is skipped because the activity is finishing.
                    AppPreferences.getInstance().edit().putBoolean(AppPreferences.KEY_COUNTRY_TIP, false).apply();
                    if (!mainActivity.isFinishing()) {
                        PopupWindowCompat.showAsDropDown(mainActivity.menuPopup, mainActivity.meContainer, offsetX, 0, Gravity.BOTTOM);
                    }
                }
            } else if (AppPreferences.getInstance().getBoolean(AppPreferences.KEY_SHOW_COUNTRY_MANAGER, false)) {
                Intent intent = new Intent(mainActivity, CountryManagerActivity.class);
                intent.putExtra("show_close", true);
                mainActivity.startActivity(intent);
            }
        } else if (AppPreferences.getInstance().getBoolean(AppPreferences.KEY_COUNTRY_POPUP, false) && AppInfo.getCountries("ng").size() != 1 && (mainActivity.menuPopup == null || !mainActivity.menuPopup.isShowing())) {
            List<Country> countries = AppInfo.getCountries("ng");
            // A popup is built only for a list of exactly two countries; any other size does
            // nothing and leaves KEY_COUNTRY_POPUP set.
            if (countries.size() == 2) {
                View popupView = mainActivity.getLayoutInflater().inflate(R.layout.item_info_country, null, false);
                mainActivity.menuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int anchorWidth = mainActivity.meContainer.getMeasuredWidth();
                int offsetX;
                if (ViewUtils.isRtl(mainActivity)) {
                    popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Same mirroring as the tip, but at 70% of the anchor width: a 200 px popup
                    // under a 100 px anchor gives -200 + 70 = -130.
                    offsetX = (int) (-popupView.getMeasuredWidth() + anchorWidth * 0.7f);
                } else {
                    offsetX = (int) (anchorWidth * 0.2);
                }
                // The first row shows the current operator's country, the second row the other one.
                Country country = countries.get(0);
                Country currentCountry;
                // If neither entry matches the current operator id, the second entry is treated as
                // current and the first as the one to switch to.
                if (TextUtils.equals(country.operatorId, AppInfo.getOperatorId())) {
                    currentCountry = country;
                    country = countries.get(1);
                } else {
                    currentCountry = countries.get(1);
                }
                // Closing the popup and tapping the current row both only dismiss it. Only the
                // second row, which holds the other country, switches country.
                popupView.findViewById(R.id.pop_close).setOnClickListener(new PopupCloseClickListener(mainActivity));
                popupView.findViewById(R.id.line1).setOnClickListener(new PopupLineClickListener(mainActivity));
                popupView.findViewById(R.id.line2).setOnClickListener(new CountrySelectClickListener(mainActivity, countries, country));
                ((TextView) popupView.findViewById(R.id.name_1)).setText(LanguageManager.getInstance().getDisplayName(currentCountry.languageCodeName));
                ((TextView) popupView.findViewById(R.id.name_2)).setText(LanguageManager.getInstance().getDisplayName(country.languageCodeName));
                mainActivity.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mainActivity.menuPopup.setFocusable(true);
                mainActivity.menuPopup.setOutsideTouchable(true);
                AppPreferences.getInstance().edit().putBoolean(AppPreferences.KEY_COUNTRY_POPUP, false).apply();
                if (!mainActivity.isFinishing()) {
                    // Exceptions from showing the window are caught and printed, so this run does
                    // not crash the activity.
                    try {
                        PopupWindowCompat.showAsDropDown(mainActivity.menuPopup, mainActivity.meContainer, offsetX, 0, Gravity.BOTTOM);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
