/*
 * Adapts one on-demand video entry to the list-item and video-item contracts so a shared list
 * holder can draw it. The public fields are filled elsewhere; the z-prefixed getters hand them
 * back, while the zset methods write them into views passed in and report whether they did so.
 * Face URL, source URL, superscript, description, medal and simple-info data are fixed as null or
 * false, and the video type is always the on-demand constant. isSelectItem is the one piece of
 * view state, and it decides the row background in zsetRootViewStyle.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.bbs.bean.MedalResult;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.IListItemBaseable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;

import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoVodSpecialInfoBean extends BaseBean implements IVideoItemable, ListItemHolder.IListItemable {
   
    public String infoId;
	public String title;
	public  String bigAvatarBoxUrl;
	public  String smallAvatarBoxUrl;
	public  String preImg;
	public  String issueDate;
	public  String nickName;
	/**
	 * Starts as an empty string, which is what the duration label shows when no length was set.
	 */
	public String longTime="";
	public String watchNum;
	public String topicType;
	/**
	 * Marks the row for the video now selected; only zsetRootViewStyle reads it, so a change shows
	 * only when the row is drawn again.
	 */
	public boolean isSelectItem=false;
	
	@Override
	public String zgetVideoInfoId() {
		return infoId;
	}
	@Override
	public String zgetVoiceUrl() {
		return "";
	}
	

	@Override
	public String zgetFaceurl() {
		return null;
	}

	@Override
	public String zgetBigAvatarBoxUrl() {
		return bigAvatarBoxUrl;
	}

	@Override
	public int zgetVideoType() {
		return ActivitySkipUtils.VIDEO_TYPE_VOD;
	}

	@Override
	public String zgetSmallAvatarBoxUrl() {
		return smallAvatarBoxUrl;
	}

	@Override
	public boolean isShowFaceIcon() {
		return true;
	}

	@Override
	public boolean zsetAuthorName(Context context, TextView tv_authorName, ImageView iamgeview) {
		// A null or empty nickname leaves the label untouched and reports false.
		if(TextUtils.isEmpty(nickName)) {
			return false;
		}else {
			tv_authorName.setText(nickName);
			return true;
		}
	}

	@Override
	public String zgetTime() {
		return issueDate;
	}
	@Override
	public boolean zsetTitleStr(Context context, TextView tv_title) {
	    // The subject marker is appended into the same spannable before it is set; for topicType
	    // "book" the text is set a second time with the reading icon added, and that second
	    // setText is what shows.
	    Spannable spannable = new SpannableString(title);
		XsViewUtil.appenXsTitleSubject(context, tv_title, spannable);
		tv_title.setText(spannable);
        if (topicType != null && topicType.equals("book")) {
            tv_title.setText(XsViewUtil.appenReadingIcon(context, spannable, tv_title));

        }

		return true;
	}

	@Override
	public String zgetImgUrl() {
		return preImg;
	}

	@Override
	public boolean zgetImgBottomRightRes(Context context, ImageView img_bottomRight,TextView tv_time) {
		// Only the duration text is written; the bottom-right image view is left as it is.
		tv_time.setText(longTime);
		return true;
	}

	@Override
	public boolean zgetInfo(Context context, TextView tv_reading) {
		// The label text comes from a string resource formatted with watchNum.
		tv_reading.setText(ResourceUtil.getString(2047149016,watchNum));
		return true;
	}

	@Override
	public String zgetFromurl() {
		return null;
	}

    @Override
    public boolean zsetSuperscriptData(Context mContext, IListItemBaseable itemData,
            ImageView iv_list_superscript) {
        return false;
    }

    @Override
	public boolean isShowArrow() {
		return false;
	}

	@Override
	public boolean isCloseLine() {
		return false;
	}

	@Override
	public boolean zsetDescStr(Context context, TextView tv_desc) {
		return false;
	}

	@Override
	public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
		return null;
	}

	@Override
	public List<MedalResult> getSimpleMedalDatas() {
		return null;
	}

	@Override
    public boolean zsetRootViewStyle(Context mContext, IListItemBaseable itemData,
            View vRoot) {
	    
	    // Selected rows get a fixed dark grey background, while resource 0 removes any background,
	    // so a reused row loses the highlight once it is no longer selected.
	    if(isSelectItem){
            vRoot.setBackgroundColor(Color.parseColor("#444444"));
        }else{
	         vRoot.setBackgroundResource(0);
        }
        
        return true;
    }
	
	

}
