/*
 * Fragment that shows a video vote detail by delegating all UI to a VideoVoteDetailHolder.
 * initContentView must run first so the holder exists before initViewData copies the "url"
 * argument into a bean and hands it over. changeHwaData adds a page-view report on top of the base
 * behaviour.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.os.Bundle;
import android.view.View;

import com.huawei.it.xinsheng.app.video.bean.VideoVoteBean;
import com.huawei.it.xinsheng.app.video.holder.VideoVoteDetailHolder;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.manager.hwa.HwaManager;

public class VideoVoteFragment extends AppBaseFragment {
    private VideoVoteDetailHolder holder;

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        holder = new VideoVoteDetailHolder(getActivity());
        return holder.getRootView();
    }

    @Override
    protected void initViewData() {
        VideoVoteBean bean=new VideoVoteBean();
        // Requires the fragment to have been created with arguments; a bundle without "url" leaves
        // bean.url null.
        bean.url=  getArguments().getString("url");
        holder.setData(bean);
    }

    @Override
    protected void changeHwaData() {
        super.changeHwaData();
        HwaManager.get().performPv(2047475980);
    }
}
