/*
 * Models one live-stream chat entry and renders it two ways: as a nickname and message pair on
 * TextViews, and as a right-to-left scrolling danmaku. Each rendering method takes colours from
 * the bean's own colour fields first. When those are empty it uses the VideoChatConfigBean chosen
 * from the NickInfo.getNickList result for nickId and from the entry type, and isNowUser caches
 * that result after the first call. Danmaku text goes through ContentHandleManager and is then cut
 * by cutText, which counts each span as one visible character. Nested beans carry live status, a
 * polled comment batch with its flags, and span positions used for truncation.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoCommentable;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatData;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.text.ContentHandleManager;
import com.huawei.it.xinsheng.lib.publics.widget.span.MyCentrerImageSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoLiveCommentBean extends BaseBean implements IVideoChatData, IVideoCommentable, Comparable<VideoLiveCommentBean> {

    /**
     * Timestamp that compareTo orders entries by; the danmaku display time does not use it.
     */
    public long chatLongTime;
    /**
     * Defaults to an empty string and is returned as the entry's UUID.
     */
    public String chatId = "";
    /**
     * Also passed to findChatConfigByUserType to pick the fallback colour config.
     */
    public int type; //2 是系统公告
    public String nickName;
    public String nickId;
    public String chatMessage;

    /**
     * Boxed so that null means the NickInfo lookup has not run yet.
     */
    private Boolean isNowUser;

    public VideoLiveCommentBean() {
        super();
    }

    /**
     * The five-argument constructor below leaves type at 0, so entries built with it never take
     * the type-2 branch in zsetNickname.
     */
    public VideoLiveCommentBean(long ltime, String chatId, int type, String nickName, String nickId, String chatMsg) {
        this.chatLongTime = ltime;
        this.chatId = chatId;
        this.type = type;
        this.nickName = nickName;
        this.nickId = nickId;
        this.chatMessage = chatMsg;
    }

    public VideoLiveCommentBean(String chatId, String nickId, String nickName, String chatMsg, long chatTime) {
        this.chatId = chatId;
        this.nickId = nickId;
        this.nickName = nickName;
        this.chatMessage = chatMsg;
        this.chatLongTime = chatTime;
    }

    @Override
    public String zgetCommentContent() {
        return this.chatMessage;
    }

    @Override
    public String zgetCommentTargetName() {
        return this.nickName;
    }

    @Override
    public int compareTo(VideoLiveCommentBean o) {
        // Orders ascending by time, and a null argument sorts before this entry; e.g. times 100
        // and 200 give a negative result.
        return o == null ? 1 : Long.compare(this.chatLongTime, o.chatLongTime);
    }

    @Override
    public String getUUID() {
        return this.chatId;
    }

    @Override
    public boolean zsetNickname(Context context, TextView textView) {
        boolean isSet = false;
        // Type 2 shows only an icon: the placeholder character "Y" is covered by an image span
        // scaled to 1.5 times the text size.
        if (type == 2) {
            SpannableStringBuilder content = new SpannableStringBuilder("Y");
            // The span covers exactly [0,1) and is exclusive at both ends, so text inserted next
            // to it does not take the image.
            content.setSpan(new MyCentrerImageSpan(context, R.drawable.icon_video_notice, textView.getTextSize() * 1.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(content);
            textView.setBackgroundResource(2047344885);
            isSet = true;
        } else {
            // For other types the nickname is set only when it is non-empty; otherwise the view is
            // left untouched and false is returned.
            VideoChatConfigBean chatConfig = zgetChatConfig(context);
            if (!TextUtils.isEmpty(nickName)) {
                //只需要修改字体颜色和背景颜色
                textView.setTextColor(parseColor(!TextUtils.isEmpty(nickNameTextColor) ? this.nickNameTextColor : chatConfig.nickNameTextColor));
                // Rounded-rectangle background with a 12-pixel radius on every corner, drawn
                // behind the nickname.
                RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
                ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
                // Fill colour follows the same precedence as the text colour: the per-entry value
                // first, then the config value, with black if it does not parse.
                drawable.getPaint().setColor(parseColor(!TextUtils.isEmpty(nickNameBackColor) ? this.nickNameBackColor : chatConfig.nickNameBackColor));
                drawable.getPaint().setStyle(Paint.Style.FILL);
                textView.setBackground(drawable);
                textView.setText(nickName);
                isSet = true;
            }
        }
        return isSet;
    }

    @Override
    public boolean zsetChatMessage(Context context, TextView textView) {
        // The config is looked up before the emptiness check, so the NickInfo lookup happens even
        // when nothing is shown.
        VideoChatConfigBean chatConfig = zgetChatConfig(context);
        // Whitespace-only messages are rejected; e.g. "   " trims to "" and the method returns
        // false.
        if (!TextUtils.isEmpty(chatMessage) && !TextUtils.isEmpty(chatMessage.trim())) {
            textView.setTextColor(parseColor(!TextUtils.isEmpty(chatMessageColor) ? this.chatMessageColor : chatConfig.chatMessageColor));
            // Prefixes " :" so the message reads after the nickname; e.g. " hi " becomes " :hi"
            // before face and @ handling.
            textView.setText(ContentHandleManager.handleXsContentAtFaceUrl(context, " :" + chatMessage.trim()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first call stores the NickInfo.getNickList result for nickId, and every later call
     * returns that stored value.
     */
    private boolean isNowUser(Context context) {
        if (isNowUser == null) {
            isNowUser = NickInfo.getNickList(this.nickId);
        }
        return isNowUser;
    }

    private VideoChatConfigBean zgetChatConfig(Context context) {
        return VideoChatConfigBean.findChatConfigByUserType(isNowUser(context), type);
    }

    /**
     * Eight radii, an x and a y value for each of the four corners, all 12 pixels.
     */
    private static final float[] outerR = {12, 12, 12, 12, 12, 12, 12, 12};

    private int invertColor(String hexColor) {
        String colorR;
        String colorG;
        String colorB;
        int red;
        int green;
        int blue;
        if (!TextUtils.isEmpty(hexColor) && hexColor.length() == 7) {
            colorR = hexColor.substring(1, 3);
            colorG = hexColor.substring(3, 5);
            colorB = hexColor.substring(5, 7);
            red = 255 - Integer.parseInt(colorR, 16);
            green = 255 - Integer.parseInt(colorG, 16);
            blue = 255 - Integer.parseInt(colorB, 16);
            return Color.argb(255, red, green, blue);
        } else {
            return ResourceUtil.getColor(2047344745);
        }
    }

    /**
     * Any exception from Color.parseColor, e.g. for null, an empty string or "#12", gives opaque
     * black.
     */
    private int parseColor(String hexColor) {
        try {
            return Color.parseColor(hexColor);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * Holds the current question as askCurrent, which starts as an empty Ask rather than null.
     */
    public static class LiveStatusBean extends BaseBean {
        private static final long serialVersionUID = 5899373216604333356L;
        public Ask askCurrent = new Ask();

        public static class Ask extends BaseBean {
            private static final long serialVersionUID = -8207705547489396495L;
            public String id;
            public String content;
        }
    }

    /**
     * Payload of one comment poll; both lists start empty and stay that way unless the parsed data
     * replaces them.
     */
    public static class VideoLiveCommentWapperBean extends BaseBean {
        private static final long serialVersionUID = 7018130992982506018L;

        public List<VideoLiveCommentBean> commentList = new ArrayList<>(0);
        public List<VideoChatConfigBean> chatConfig = new ArrayList<>(0);
        public String isCloseComment; //1是关闭聊天，其他值正常显示聊天
        public String onlineUserNumber;
        public String isShowBarrage; //1是显示弹幕
        public String truename; //1是真实评论名称
        public String pause;//暂停
        public String stop;//停播
        public int channelVersion;

        public long sysLongTime;   //当前服务器时间

        /**
         * True only for the exact string "1"; null or any other value is false.
         */
        public boolean isShowBarrage() {
            return "1".equals(isShowBarrage);
        }

        /**
         * Inverted check: any value other than "1", including null, means comments are open.
         */
        public boolean isOpenComment() {
            return !"1".equals(isCloseComment);
        }

        /**
         * True only when truename is exactly "1".
         */
        public boolean isRealComment() {
            return "1".equals(truename);
        }
    }

    /**
     * Start and end offsets of one span, ordered by the larger of the two offsets so that spans
     * sort by where they end.
     */
    private static class SpanItem implements Comparable {
        int start;
        int end;

        @Override
        public int compareTo(Object o) {
            if (!(o instanceof SpanItem)) {
                return 0;
            }
            // Taking the maximum tolerates start and end in either order; e.g. spans [3,4] and
            // [0,1] sort as [0,1] then [3,4].
            int theMax = Math.max(this.start, this.end);
            int thatMax = Math.max(((SpanItem) o).start, ((SpanItem) o).end);
            return theMax - thatMax;
        }

        /**
         * Reads each span's offsets from the spannable and returns them sorted in ascending order.
         */
        static List<SpanItem> conver(Spannable spannable, Object[] spanArray) {
            List<SpanItem> list = new ArrayList<>();
            for (Object span : spanArray) {
                SpanItem spanItem = new SpanItem();
                spanItem.start = spannable.getSpanStart(span);
                spanItem.end = spannable.getSpanEnd(span);
                list.add(spanItem);
            }
            Collections.sort(list);
            return list;
        }
    }

    /**
     * 按显示字数截断，每个 span 计为一个字，超出时追加 "..."
     */
    private CharSequence cutText(int count, Spannable spannable) {
        CharSequence nowSeq = spannable;
        Object[] spans = spannable.getSpans(0, spannable.length(), Object.class);
        // With no spans the text is cut by plain characters; e.g. count 20 on a 25-character text
        // returns the first 20 characters plus "..." as a String.
        if (spans == null || spans.length == 0) {
            if (spannable.length() > count) {
                return spannable.subSequence(0, count) + "...";
            }
            return nowSeq;
        }
        List<SpanItem> spanItems = SpanItem.conver(spannable, spans);
        int nowCount = 0;
        boolean isMax = false;
        int endPos = 0;
        // Before span i is checked, nowCount holds the plain characters plus the spans that come
        // before it, so each earlier span has counted as one unit.
        for (int i = 0; i < spanItems.size(); i++) {
            SpanItem itemPre = null;
            if (i == 0) {
                itemPre = new SpanItem();
                itemPre.start = 0;
                itemPre.end = 0;
            } else {
                itemPre = spanItems.get(i - 1);
            }
            SpanItem itemNow = spanItems.get(i);
            // Plain characters in the gap between the previous span's end and this span's start;
            // for the first span, the synthetic [0,0] item makes this its start offset.
            int charCount = itemNow.start - itemPre.end;
            if (i == 0) {
                nowCount += itemNow.start;
            } else {
                nowCount += charCount + 1;
            }
            endPos = itemNow.end;

            // There is still room for this span. For the last span, endPos extends into the
            // trailing text by count - nowCount characters and is clamped to the text length, and
            // isMax records whether text remained beyond that point.
            if (nowCount <= count - 1) {
                if (i == spanItems.size() - 1) {
                    int nowEnd = itemNow.end + (count - nowCount);
                    if (nowEnd < spannable.length()) {
                        isMax = true;
                    } else {
                        isMax = false;
                    }
                    nowEnd = Math.min(nowEnd, spannable.length());
                    endPos = nowEnd;
                }
            } else {
                // Over budget: endPos moves back from this span's start by the overshoot, but
                // never by more than the plain gap before this span.
                int del = nowCount - count;
                endPos = itemNow.start;
                if (charCount != 0) {
                    if (del >= charCount) {
                        endPos -= charCount;
                    } else {
                        endPos -= del;
                    }
                }
                break;
            }
        }

        // Returned without an ellipsis only when the loop never went over budget and the extension
        // past the last span reached the end of the text.
        if (nowCount <= count - 1 && !isMax) {
            return spannable.subSequence(0, endPos);
        }

        // A SpannableStringBuilder keeps the image spans inside the kept part while appending the
        // ellipsis.
        return new SpannableStringBuilder(spannable.subSequence(0, endPos)).append("...");
    }


    @Override
    public BaseDanmaku createDanmaku(Context context, IDanmakuView danmakuView, long curSystemTime) {
        return addDanmaKuShowTextAndImage(context, danmakuView, curSystemTime);
    }

    private BaseDanmaku addDanmaKuShowTextAndImage(Context context, IDanmakuView danmakuView, long curSystemTime) {
        VideoChatConfigBean chatConfig = zgetChatConfig(context);
        // Danmaku objects must come from the view's own factory so they belong to its
        // configuration.
        DanmakuFactory mDanmakuFactory = danmakuView.getConfig().mDanmakuFactory;
        if (chatConfig.isImportantType()) {
        }
        BaseDanmaku danmaku = mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Limited to 20 visible units, where each face or image span counts as one.
        danmaku.text = cutText(20, ContentHandleManager.handleXsContentAtFaceUrl(context, this.chatMessage));
        danmaku.padding = 2;
        danmaku.isLive = true;
        // Priority is 1 when the cached NickInfo result is true and 0 otherwise.
        danmaku.priority = isNowUser(context) ? (byte) 1 : (byte) 0;
        // Scheduled 300 ms after the view's current time rather than at chatLongTime, so each
        // entry appears when it is created.
        danmaku.setTime(danmakuView.getCurrentTime() + 300);
        // Scales with screen density; e.g. density 3.0 gives 25 * 2.4 = 60.
        danmaku.textSize = 25f * (danmakuView.getConfig().getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = parseColor(!TextUtils.isEmpty(barrageMessageColor) ? this.barrageMessageColor : chatConfig.barrageMessageColor);
        danmaku.textShadowColor = Color.parseColor("#333333");
        return danmaku;
    }

    /**
     * Per-entry colour overrides; when empty or null, the matching VideoChatConfigBean field is
     * used.
     */
    public String chatMessageColor;
    public String nickNameTextColor;
    public String nickNameBackColor;
    public String barrageMessageColor;
}
