package com.fentedex.news.newsdetail;

import android.net.Uri;
import android.view.View;

import com.fentedex.news.config.AppInfo;
import com.fentedex.news.detailmore.DetailMoreManager;
import com.fentedex.news.util.ServiceLocator;
import com.netease.tech.uibus.UIBusService;

import org.json.JSONException;
import org.json.JSONObject;

final class CopyrightClickListener implements View.OnClickListener {
    private final NewsDetailAdapter.MoreHolder holder;
    private final String articleId;

    CopyrightClickListener(NewsDetailAdapter.MoreHolder moreHolder, String articleId) {
        this.holder = moreHolder;
        this.articleId = articleId;
    }

    public final void onClick(View view) {
        JSONObject json = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // set.
        try {
            json.put("contentId", articleId);
            json.put("contentType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page opens straight after the request is made and does not wait for the callback.
        DetailMoreManager.getInstance().request(json.toString(), new MoreActionCallback(holder));
        UIBusService uiBusService = ServiceLocator.get(UIBusService.class);
        uiBusService.openUri(Uri.parse("https://www.newsapp.example/copyright?articleId=" + articleId + "&country=" + AppInfo.getCountry() + "&lang=" + AppInfo.getLanguage()), null);
    }
}
