/*
 * Shows the video-upload agreement by reading a bundled HTML asset and rendering it as styled text
 * in one TextView. initContentView binds tv_protocol and initViewData fills it, so the binding
 * must come first. The page-view step is overridden to do nothing.
 */
package com.huawei.it.xinsheng.app.video;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import z.td.component.utils.LogUtil;

public class UploadProtocolActivity extends AppBaseActivity {


    /**
     * Bound in initContentView; null before that.
     */
    private TextView tv_protocol;

    @Override
    protected void performPv() {
        // 隐藏掉pv
    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        setTitle(getString(R.string.uploadvideo_protocol_title));
        listenBackBtn(null);
    }



    @Override
    protected void initViewData() {

        // Reads the whole HTML asset into memory, then renders it; the stream is closed either way.
        // An IOException is only logged and leaves the text view empty.
        try (InputStream is = getAssets().open("VideoUploadProtocolCN.html")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // This sets only the chunk size: the loop keeps appending until read returns -1, so
            // files of any length are read whole.
            byte[] bytes = new byte[1024 * 8 + 32];
            int len;
            while ((len = is.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            // bos.toString() decodes with the platform default charset, so the asset's encoding
            // must match it; Html.fromHtml turns supported tags into text spans rather than laying
            // out a web page.
            tv_protocol.setText(Html.fromHtml(bos.toString()));
        } catch (IOException e) {
            LogUtil.$_sys("---Exception---"+e.getMessage());
        }

    }

    @Override
    protected void initViewListener() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_layout_protocol;
    }

    @Override
    protected void initContentView(Bundle view) {

        tv_protocol = (TextView) findViewById(R.id.tv_protocol);

    }

    @Override
    protected void gestureFinishActivity() {
        super.gestureFinishActivity();
    }

    @Override
    protected void normalFinishActivity() {
        super.normalFinishActivity();
    }

}
