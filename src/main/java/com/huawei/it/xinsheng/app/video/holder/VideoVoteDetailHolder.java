/*
 * Shows a vote page in a web view inside a frame layout, with a progress view and a refresh
 * button. initView builds the views and the web client, and refreshView loads the bound bean's
 * url. The web client is created in initView, so refreshView and addJavascriptInterface need
 * initView to have run first. Links with the jumper scheme are parsed as JSON and opened in
 * another screen with an analytics event. All other links load in the same web view. Page
 * callbacks switch the progress and refresh views.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoVoteBean;
import com.huawei.it.xinsheng.app.video.bean.VoteSkipInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.hwa.HwaManager;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.widget.web.holder.TxWebViewHolder;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.JsonUtil;
import z.td.component.utils.StringUtil;

public class VideoVoteDetailHolder extends BaseHolder<VideoVoteBean> {
    private TxWebViewHolder txWebViewHolder;
    private View progress;
    private View btRefresh;
    /**
     * Set by refreshView; the web client reads its url again when it handles a jumper link.
     */
    private VideoVoteBean data;

    public VideoVoteDetailHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        data = getData();
        txWebViewHolder.loadUrl(data.url, null, null);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected View initView() {
        FrameLayout v = (FrameLayout) View.inflate(mContext, R.layout.layout_videovote_framelayout, null);

        progress = v.findViewById(R.id.prg_pro);

        btRefresh = v.findViewById(R.id.bt_refresh);
        // Reloads the current page and records a click event and a page view.
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txWebViewHolder.getWebView().reload();
                HwaManager.get().performEvent(R.id.VIDEO_VOTE_DETAILS_PAGE,R.id.VIDEO_VOTE_DETAILS_PAGE_CLICK_EVENT_ID,"1");
                HwaManager.get().performPv(R.id.VIDEO_VOTE_DETAILS_PAGE);
            }
        });

        txWebViewHolder = new TxWebViewHolder(mContext);

        v.addView(txWebViewHolder.getRootView());

        txWebViewHolder.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decodedUrl = StringUtil.decodeURL(url);
                // The lowercased decoded url is checked, so the scheme matches in any case, but
                // the raw url is what gets loaded.
                if (!decodedUrl.toLowerCase().startsWith("xsmobliejumper:")) {
                    view.loadUrl(url);
                } else {
                    // the jumper scheme carries a JSON payload describing the page to open
                    String json = decodedUrl.substring("xsmobliejumper:".length());
                    VoteSkipInfo voteSkipInfo = JsonUtil.parseObjectCanNull(json, VoteSkipInfo.class);
                    // A null parse result or an empty target url goes to the false branch.
                    if (voteSkipInfo != null && !TextUtils.isEmpty(voteSkipInfo.url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",voteSkipInfo.url);
                        txWebViewHolder.loadUrl(data.url, null, null);
                        ActivitySkipUtils.webviewSkip(mContext,voteSkipInfo.url,"");
                        HwaManager.get().performEvent(R.id.VIDEO_VOTE_DETAILS_PAGE,R.id.VIDEO_VOTE_DETAILS_PAGE_OTHER_CLICK_EVENT_ID,getIdValue(voteSkipInfo.url));
                    } else {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Each new load shows the progress view and hides the refresh button; only
                // onReceivedError brings the button back.
                progress.setVisibility(View.VISIBLE);
                btRefresh.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                btRefresh.setVisibility(View.VISIBLE);
            }
        });

        return v;
    }

    /**
     * Splits on '?', '&' and '#' and returns the value of the first "id" parameter, or an empty
     * string if there is none. For example, "a/p?x=1&id=42#t" gives ["a/p", "x=1", "id=42", "t"],
     * so the result is "42". For "id=4=5", only "4" is kept.
     */
    protected String getIdValue(String url){
        String id = "";
        String[] params = url.split("\\?|&|#");
        for (String param : params){
            String[] k_v = param.split("=");
            if (k_v.length < 2) continue;
            if (k_v[0].equals("id")){
                id += (k_v[1]);
                break;
            }
        }
        return id;
    }

    /**
     * Delegates to the web holder, so it only works after initView.
     */
    public void addJavascriptInterface(Object object, String name) {
        txWebViewHolder.addJavascriptInterface(object, name);
    }
}
