/*
 * Creates a WebView from the smtt SDK with JavaScript and DOM storage enabled and places it in a
 * frame that it fills. It exposes both views, along with pass-throughs for the client, JavaScript
 * interfaces and page loading.
 */
package com.huawei.it.xinsheng.lib.publics.widget.web.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * An X5 WebView with JavaScript and DOM storage on, in a frame that fills its parent.
 */
public class TxWebViewHolder {

    private final FrameLayout rootView;
    private final WebView webView;

    public TxWebViewHolder(Context context) {
        rootView = new FrameLayout(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient is set right away; a later setWebViewClient call replaces it.
        webView.setWebViewClient(new WebViewClient());
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getRootView() {
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * Loads the url, with extra request headers and a cookie for its site when given.
     */
    public void loadUrl(String url, Map<String, String> headers, String cookie) {
        // Null or empty urls are ignored, so no cookie is stored and nothing loads.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(cookie)) {
            // The cookie is stored for the url before loading, so the first request can send it.
            CookieManager.getInstance().setCookie(url, cookie);
        }
        // Null headers fall back to the single-argument load, while an empty map still goes to the
        // header overload.
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }
}
