/*
 * Comment-input panel for video barrage posts: an edit box, a remaining-length hint, a face picker
 * and a post button. refreshCommentLimit installs a length filter and a counter once the limits
 * are known. doComment validates the text and enforces a minimum interval in seconds between posts
 * before handing the text to the listener. The face panel and the soft keyboard are toggled so
 * that only one of them shows at a time.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommentSumbitListenerInner;
import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.text.ContentHandleManager;
import com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput.FaceLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.SoftInputUtil;

/**
 *
 * 功能：视频弹幕评论的Holder
 */
class VideoCommentSumbitHolder extends BoxBaseHolder implements
        View.OnClickListener,
        TextView.OnEditorActionListener {
    private LinearLayout llVideoBarragePost;
    private EditText etVideoBarrageContent;
    private TextView tvVideoBarragePostHint;
    private ImageView ivIconVideoPostFace;
    private FaceLayout faceLayout;
    private TextView tvBarragePost;
    /**
     * -1 means no length limit has been set; refreshCommentLimit with a negative size keeps the
     * hint hidden and installs no filter.
     */
    private int commentSize = -1;
    /**
     * Minimum gap between posts in seconds; 0 or less disables the interval check.
     */
    private int commentTime = -1;
    /**
     * Millisecond timestamp of the last accepted post; 0 lets the first post pass the interval
     * check.
     */
    private long lastCommentTime = 0;
    final Activity activity;

    VideoCommentSumbitHolder(Activity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    /**
     * Touches the hint and edit views, so it must be called after initView has run.
     */
    void refreshCommentLimit(int commentSize, int commentTime) {
        this.commentSize = commentSize;
        this.commentTime = commentTime;

        tvVideoBarragePostHint.setVisibility(View.VISIBLE);
        if (this.commentSize >= 0) {
            tvVideoBarragePostHint.setText(this.commentSize + "");
            // 自定义长度过滤：截断时不拆开emoji的代理对，[face:n]表情整体保留
            etVideoBarrageContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.commentSize) {
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    try {
                        int keep;
                        // Free room is the limit minus what dest keeps outside the replaced range
                        // dstart..dend; e.g. limit 10, dest length 8, pure insertion gives 10 - 8
                        // = 2, while room 0 or less shows a toast and rejects the input.
                        if (commentSize - (dest.length() - (dend - dstart)) <= 0) {
                            ToastEngine.$(ResourceUtil.getString(R.string.str_video_comment_length, VideoCommentSumbitHolder.this.commentSize + ""));
                            return "";
                        } else {
                            keep = commentSize - (dest.length() - (dend - dstart));
                        }
                        if (keep <= 0) {
                            return "";
                        } else if (keep >= end - start) {
                            return null;
                        } else {
                            Pattern pt = Pattern.compile("^\\[face:\\d+\\]$");
                            Matcher mc = pt.matcher(source);
                            // A source that is exactly one [face:n] token is returned whole even
                            // when it is longer than the free room.
                            if (mc.find()) {
                                return source;
                            } else {
                                // Converts the room count into an end index inside source.
                                keep += start;
                                // Drops a trailing high surrogate so an emoji's pair is never
                                // split; e.g. room 1 with a two-char emoji gives keep = start + 1,
                                // the char at start is a high surrogate, keep falls back to start
                                // and "" is returned.
                                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                                    --keep;
                                    if (keep == start) {
                                        return "";
                                    }
                                }
                                return source.subSequence(start, keep);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception falls back to the plain LengthFilter truncation.
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }
            }});
        } else {
            tvVideoBarragePostHint.setVisibility(View.GONE);
        }
    }

    void requstEditFocus() {
        // Hides the face panel before focusing so the edit box is not covered.
        if (faceLayout != null && faceLayout.getVisibility() != View.GONE) {
            faceLayout.setVisibility(View.GONE);
        }
        etVideoBarrageContent.requestFocus();
    }

    void setContent(String content) {
        // Converts the content through ContentHandleManager first; setText then passes through the
        // installed length filter.
        etVideoBarrageContent.setText(ContentHandleManager.handleXsContentAtFaceUrl(mContext, content));
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.popup_video_menu);
        llVideoBarragePost = view.findViewById(R.id.ll_video_barrage_post);
        etVideoBarrageContent = view.findViewById(R.id.et_video_barrage_content);
        tvVideoBarragePostHint = view.findViewById(R.id.tv_video_barrage_post_hint);
        ivIconVideoPostFace = view.findViewById(R.id.iv_icon_video_barrage_face);
        tvBarragePost = view.findViewById(R.id.tv_barrage_post);

        faceLayout = view.findViewById(R.id.layout_face_chioce);
        // Links the picker to the edit box so chosen faces are inserted into it.
        faceLayout.attachEditText(etVideoBarrageContent);

        // Night mode swaps backgrounds and text colours for the panel's views.
        if (!ModeInfo.isDay()) {
            view.setBackgroundResource(2047344851);
            llVideoBarragePost.setBackgroundResource(2046951524);
            etVideoBarrageContent.setTextColor(ResourceUtil.getColor(2047344799));
            etVideoBarrageContent.setHintTextColor(ResourceUtil.getColor(2047344754));
            tvVideoBarragePostHint.setTextColor(ResourceUtil.getColor(2047344754));
            ivIconVideoPostFace.setBackgroundResource(R.drawable.video_face_post_night_selector);
            tvBarragePost.setTextColor(ResourceUtil.getColor(2047344754));
        }
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivIconVideoPostFace.setOnClickListener(this);
        tvBarragePost.setOnClickListener(this);
        etVideoBarrageContent.setOnClickListener(this);
        etVideoBarrageContent.setOnEditorActionListener(this);

        etVideoBarrageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed text, so leading and trailing spaces do not use up the hint count
                // even though the filter counts them; a negative result is shown as 0.
                int result = commentSize - etVideoBarrageContent.getText().toString().trim().length();
                if (result < 0) {
                    result = 0;
                }
                tvVideoBarragePostHint.setText(result + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME send action is consumed; any other action returns false so the default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            doComment();
            SoftInputUtil.hiddenSoftInput(mContext, etVideoBarrageContent);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_barrage_post) {
            doComment();
        } else if (id == R.id.iv_icon_video_barrage_face) {
            // Toggles between face panel and keyboard: opening the panel hides the keyboard, and
            // closing it toggles the keyboard back.
            if (faceLayout.getVisibility() == View.GONE) {
                faceLayout.setVisibility(View.VISIBLE);
                SoftInputUtil.hiddenSoftInput(faceLayout.getContext(), etVideoBarrageContent);
            } else {
                faceLayout.setVisibility(View.GONE);
                SoftInputUtil.toggleSoftInput(faceLayout.getContext());
            }
        } else if (id == R.id.et_video_barrage_content) {
            // Tapping the edit box closes the face panel so the keyboard shows alone.
            faceLayout.setVisibility(View.GONE);
        }
    }

    private void doComment() {
        String content = etVideoBarrageContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // Empty or whitespace-only text shows a toast and is never submitted.
            ToastEngine.$(2047149222);
        } else {
            long time = System.currentTimeMillis() - lastCommentTime;
            // Example: commentTime 5 and 1200 ms since the last post leaves 3800 ms, shown as 3
            // seconds; Math.max shows at least 1 when under a second is left.
            if (commentTime > 0 && time < commentTime * 1000) {
                ToastEngine.$(ResourceUtil.getString(R.string.str_video_comment_interval, Math.max((commentTime * 1000 - time) / 1000, 1) + ""));
            } else {
                // The timestamp is stored before the listener call, so the interval starts even
                // when no listener is set.
                lastCommentTime = System.currentTimeMillis();
                if (iVideoCommentSumbitListener != null) {
                    iVideoCommentSumbitListener.onVideoCommentSumbitSumbit(content);
                }
            }
        }
    }

    /**
     * Optional receiver of submitted text; doComment skips the call while it is null.
     */
    private IVideoCommentSumbitListenerInner iVideoCommentSumbitListener;

    void setiVideoCommentSumbitListener(IVideoCommentSumbitListenerInner iVideoCommentSumbitListener) {
        this.iVideoCommentSumbitListener = iVideoCommentSumbitListener;
    }


}
