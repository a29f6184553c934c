/*
 * Describes a special playlist, meaning a named group of videos, with its name, category text and
 * the id of the current video. Both list getters convert the same specailList through
 * HolderUtils.converListData, one for list-row holders and one for video-item consumers.
 */
package com.huawei.it.xinsheng.app.video.bean;

import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoListItemable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.HolderUtils;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;

import java.util.ArrayList;
import java.util.List;

import z.td.component.bean.base.BaseBean;

public class VideoVodSpecialDeatilBean extends BaseBean  implements IVideoListItemable {
    public String editName;
    public String categoryName;
    public String currenVideoId;
    public List<VideoVodSpecialInfoBean> specailList = new ArrayList<>();

    @Override
    public String zgetVideoListName() {
        return editName;
    }

    @Override
    public String zgetVideoListDesc() {
        return categoryName;
    }

    @Override
    public String zgetCurrenVideoId() {
        return currenVideoId;
    }

    @Override
    public List<ListItemHolder.IListItemable> zgetVideoList() {
        // Builds a new list view of specailList on each call, typed for the list-row holder.
        return HolderUtils.converListData(specailList);
    }

    @Override
    public List<IVideoItemable> zgetVideoListz() {
        // Converts the same specailList again, this time typed as video items, so both views list
        // the same elements in the same order.
        return HolderUtils.converListData(specailList);
    }
}
