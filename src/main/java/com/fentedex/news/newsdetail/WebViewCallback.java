/*
 * Handles the page events and link taps of the article web view. When a load that onPageStarted
 * saw finishes, it installs a height listener, asks the page for its scroll height through
 * phoneListener, and schedules the loading view to hide. Links containing "cdnmore", or equal to
 * the template URL, load in the web view; every other link is passed to UIBusService.
 */
package com.fentedex.news.newsdetail;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.fentedex.news.util.ServiceLocator;
import com.netease.tech.uibus.UIBusService;

/** Client of the article body web view: sizes it once the page is drawn and routes its links. */
final class WebViewCallback extends WebViewClient {
  final NewsDetailActivity activity;
  private final NewsContentJS contentJS;
  private boolean pageStarted;

  WebViewCallback(NewsDetailActivity activity, NewsContentJS contentJS) {
    this.activity = activity;
    this.contentJS = contentJS;
  }

  @Override
  public final boolean onRenderProcessGone(
      WebView view, RenderProcessGoneDetail detail) {
    return super.onRenderProcessGone(view, detail);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    pageStarted = true;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // onPageFinished can fire more than once per load, so only the first finish after each start
    // does the sizing, and the flag is cleared afterwards.
    if (pageStarted) {
      activity.detailsWebView.heightListener = new WebViewHeightListener(this);
      activity.detailsWebView.loadUrl("javascript:phoneListener.resize(document.body.scrollHeight)");
      // Once progress is 70 or more the loading view hides at once; below that it hides after 300
      // ms.
      activity.detailsWebView.postDelayed(
          new HideLoadingRunnable(activity),
          view.getProgress() >= 70 ? 0L : 300L);
      pageStarted = false;
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public final boolean shouldOverrideUrlLoading(
      WebView view, WebResourceRequest request) {
    // This overload runs on API 21 and above and applies the same rule as the String overload
    // below.
    if (request.getUrl().toString().contains("cdnmore")
        || request.getUrl().toString().equals(contentJS.getContentUrl())) {
      view.loadUrl(request.getUrl().toString());
      return false;
    }
    // Without a UIBusService the link is dropped, yet the method still returns true, so the web
    // view does not navigate to it.
    UIBusService service = ServiceLocator.get(UIBusService.class);
    if (service != null) {
      service.openUri(request.getUrl().toString(), null);
    }
    return true;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(
      WebView view, String url) {
    if (url.contains("cdnmore") || url.equals(contentJS.getContentUrl())) {
      view.loadUrl(url);
      return false;
    }
    UIBusService service = ServiceLocator.get(UIBusService.class);
    if (service != null) {
      service.openUri(url, null);
    }
    return true;
  }
}
