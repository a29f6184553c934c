/*
 * Carries one video item parsed from a list result and adapts it to the shared list-item holder
 * interfaces. The z-prefixed setters either fill the given TextView and return true, or return
 * false to tell the holder that field is not shown. Title binding adds a flag icon for items whose
 * isOpen is not "1", colours the title by whether infoId is in the video browse history, and
 * appends a reading icon for book topics. The image, attach-text and summary-line methods derive
 * their values from the thumbnail, duration and count fields.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.bbs.bean.MedalResult;
import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.ImageBean;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.IAttachListable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.IListItemBaseable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder2;

import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.StringUtil;
import z.td.component.utils.TimeUtils;

public class VideoItemObj2 extends BaseBean implements ListItemHolder2.IListItemable2, IAttachListable {

	// 默认“-1”
	public String	isOpen		= "-1";		// 是否开放

	public String[]	conIds;				// 内容ID数组

	public String	specailId;				// 专栏ID

	public String	specailName;			// 专栏名称

	public String	infoId;				// 信息ID

	public String	categoryName;			// 分类名称
	public String	title;					// 标题

	public String	synopsis;				// 摘要

	public String	bigPreImg;				// 大缩略图

	public String	smallImgId;			// 小缩略图ID

	public String	longTime;				// 视频长度

	public String	bqUrl;					// 视频标清画质URL

	public String	gqUrl;					// 视频高清画质URL

	public String	cqUrl;					// 视频超清画质URL

	public String	introduction;			// 简介

	public String	issueDate;				// 发布时间

	public String	author;				// 主播

	public String	topicType;				// 专题类型(如：book)

	public String	bigAvatarBoxUrl;		// 个人头像背景图
	public String	smallAvatarBoxUrl;		// 小头像背景图
	public String	maskImgUrl;			// 个人头像遮罩图

	public String	watchNum;				// 观看数

	public String	cmtNum;				// 评论数

	public String	language;				// 语种

	public String	nickName;				// 讲员昵称

	public String	nickImg;				// 讲员头像地址

	public String	gradePnumber;			// 评分人数

	public String	sumGrade;				// 评分总分

	public String	grade;					// 讲员平均分

	public String	preImg;				// 大缩略图

	public String	hitPreImg;

	public String	filesize;

	public String	playUrlHtml;

	public String getPlayUrlHtml() {
		return playUrlHtml;
	}

	public void setPlayUrlHtml(String playUrlHtml) {
		this.playUrlHtml = playUrlHtml;
	}

	@Override
	public String zgetVoiceUrl() {
		return "";
	}

	@Override
	public String zgetFaceurl() {
		// The face URL comes from the mask image field.
		return this.maskImgUrl;
	}

	@Override
	public String zgetBigAvatarBoxUrl() {
		return bigAvatarBoxUrl;
	}

	@Override
	public String zgetSmallAvatarBoxUrl() {
		return smallAvatarBoxUrl;
	}

	@Override
	public boolean zsetAuthorName(Context cxt, TextView tv, ImageView iamgeview) {
		// Returns true and sets the text only when a nickname exists; otherwise the TextView keeps
		// whatever it showed before.
		boolean can = false;
		if (!TextUtils.isEmpty(nickName)) {
			can = true;
			tv.setText(nickName);
		}
		return can;
	}

	@Override
	public boolean zsetDescStr(Context cxt, TextView tv) {
		return false;
	}

	@Override
	public boolean zsetTitleStr(Context cxt, TextView tv) {
		CharSequence span = XsViewUtil.appenXsTitleFlagIcon(cxt, title, tv, new int[] {
			"1".equals(isOpen) ? 0 : 2046952459
		});
		tv.setText(span);
		// 标题颜色处理
		boolean browser = false;
		// Any exception from the history lookup leaves browser false, so the title gets the other
		// colour instead of failing the bind.
		try {
			browser = HistoryType.VIDEO.isBrowser(infoId);
		} catch (Exception e) {
		}

		if (browser) {
			tv.setTextColor(ResourceUtil.getColor(2047344878));
		} else {
			tv.setTextColor(ResourceUtil.getColor(2047344705));
		}
		// For a book topic the reading icon is added to the flagged span, and that result replaces
		// the text set above.
		if (topicType != null) {
			if (topicType.equals("book")) {
				tv.setText(XsViewUtil.appenReadingIcon(cxt, span, tv));
			}
		}
		return true;
	}

	@Override
	public boolean isShowFaceIcon() {
		return true;
	}

	@Override
	public boolean isShowArrow() {
		return false;
	}

	@Override
	public String zgetTime() {
		// The issue date is shown relative to the current time.
		return TimeUtils.getRelativeTime(issueDate);
	}

	@Override
	public boolean zgetInfo(Context cxt, TextView tv) {
		tv.setText(categoryName);
		return true;
	}

	@Override
	public String zgetFromurl() {
		return null;
	}

	@Override
	public boolean isCloseLine() {
		return false;
	}

	@Override
	public boolean zsetSuperscriptData(Context cxt, IListItemBaseable data, ImageView iv) {
		return false;
	}

	@Override
	public boolean zsetRootViewStyle(Context mContext, IListItemBaseable data, View convertView) {
		return false;
	}

	@Override
	public int zgetShowType() {
		return 3;
	}

	@Override
	public String[] zgetImageUrlList() {
		// Exactly one image URL is returned, chosen in the order hitPreImg, preImg, smallImgId;
		// null when all three are empty.
		if (!TextUtils.isEmpty(hitPreImg)) {
			return new String[] {
				hitPreImg
			};
		} else if (!TextUtils.isEmpty(preImg)) {
			return new String[] {
				preImg
			};
		} else if (!TextUtils.isEmpty(smallImgId)) {
			return new String[] {
				smallImgId
			};
		} else {
			return null;
		}
	}

	@Override
	public String zgetAttachInfoText() {
		// The video length serves as the attach text shown with the item.
		return longTime;
	}

	@Override
	public List<ImageBean> zgetAttachImageList() {
		return null;
	}

	@Override
	public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
		// Each count is passed through formatNumber2Kilo before being placed in its format string.
		String view = ResourceUtil.getString(2047148934, new Object[] {
			StringUtil.formatNumber2Kilo(watchNum)
		});

		// The rating-count and reply parts start with " · " so the three parts read as one line
		// once joined.
		String rate = " · "
				+ ResourceUtil.getString(2047148996,
						new Object[] {
								StringUtil.formatNumber2Kilo(gradePnumber)
						});
		String reply = " · "
				+ ResourceUtil.getString(2047148998,
						new Object[] {
								StringUtil.formatNumber2Kilo(cmtNum)
						});
		// Each text is paired with a 0 in the array given to createList, in the order view, rate,
		// reply.
		return SimpleInfoHodler.SimpleInfobean.createList(new Object[] {0, view, 0, rate, 0, reply});
	}

	@Override
	public boolean isAdsTypeImage() {
		return false;
	}

	@Override
	public List<MedalResult> getSimpleMedalDatas() {
		return null;
	}

}
