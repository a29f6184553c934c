/*
 * Shares a ShareData as plain text through the system chooser. show joins the summary and web URL
 * into one text, puts the title in both the subject and title extras, and starts the chooser from
 * the activity. The context supplies only the chooser's title string.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.share.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.publics.manager.share.bean.ShareData;

/**
 * Hands the share data to the system share sheet.
 */
public class ShareDialog {

    private final Activity activity;
    private final Context context;
    private final ShareData shareData;

    /**
     * @param statKey statistics key of the calling screen; the system sheet keeps no statistics
     */
    public ShareDialog(Activity activity, Context context, int statKey, ShareData shareData) {
        this.activity = activity;
        this.context = context;
        this.shareData = shareData;
    }

    public void show() {
        // With no activity or no data, show does nothing.
        if (activity == null || shareData == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // The summary comes first, then a newline, then the URL. For example, summary "Nice clip"
        // and URL u give "Nice clip\nu"; with only a URL the text is just u.
        if (!TextUtils.isEmpty(shareData.getShareSummary())) {
            text.append(shareData.getShareSummary()).append('\n');
        }
        if (!TextUtils.isEmpty(shareData.getShareWebUrl())) {
            text.append(shareData.getShareWebUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareData.getShareTitle());
        send.putExtra(Intent.EXTRA_TITLE, shareData.getShareTitle());
        // trim drops the trailing newline left when there is a summary but no URL.
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        try {
            // createChooser shows the picker every time instead of using a remembered default app.
            activity.startActivity(Intent.createChooser(send, context.getString(R.string.lib_share)));
        } catch (ActivityNotFoundException e) {
            Log.w("ShareDialog", "no share target", e);
        }
    }
}
