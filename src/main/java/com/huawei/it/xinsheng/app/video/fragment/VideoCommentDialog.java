/*
 * Shows a comment input dialog for videos whose view is inflated once and reused, opening the soft
 * keyboard on the mention edit text as soon as it is shown. The keyboard view owns the nickname
 * shown with the comment, chosen between the real name and the current nick by the realComment
 * flag. Every text edit passes through a custom length filter built from commentSize, and the send
 * button runs doComment. doComment checks for empty text and the minimum interval in commentTime
 * before passing the nick, the edit text and the trimmed content to the submit listener.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommentSubmitListener;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseDialogFragment;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.widget.bottom.XsKeyBoardView;
import com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput.MentionEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.SoftInputUtil;
import z.td.component.utils.ViewUtil;

public class VideoCommentDialog extends AppBaseDialogFragment {
    private XsKeyBoardView keyBoardView;
    private View root;
    private MentionEditText mEditText;
    private boolean realComment;
    private IVideoCommentSubmitListener iVideoCommentSumbitListener;
    private boolean isLive = false;//是否互动直播页面

    /**
     * isLive is read only in initView, so this must be called before the view is created for the
     * keyboard view to see it.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation, so later calls reuse the same inflated layout.
        if (root == null) {
            root = ResourceUtil.inflate(getActivity(), R.layout.video_comment, container);
        }
        // A reused root may still sit in an old container, and a view with a parent cannot be
        // added to another one.
        ViewUtil.removeAllParent(root);
        initView(root);
        initData();
        initListener();
        return root;
    }

    private void initView(View root) {
        mEditText = root.findViewById(R.id.MentionEd);
        mEditText.requestFocus();
        // Posting delays the soft keyboard until the edit text is attached and focused; calling it
        // at once may not open it.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(getContext());
            }
        });
        keyBoardView = (XsKeyBoardView) root.findViewById(R.id.layout1);
        keyBoardView.setEditTextView(mEditText);
        keyBoardView.setFaceIconVisible(View.VISIBLE);
        keyBoardView.setAtIconVisible(View.GONE);
        keyBoardView.setPhotoIconVisible(View.GONE);
        keyBoardView.setRealComment(realComment);
        keyBoardView.setLive(isLive);
        refreshCommentLimit();
    }

    private void initData() {
        // A nick already set, for example by setRealComment after the view existed, is kept and
        // not overwritten.
        if (keyBoardView.getNick() == null) {
            keyBoardView.setNick(realComment ? NickInfo.queryTrueName() : NickInfo.getCurNick());
        }
    }

    protected void initListener() {
        keyBoardView.setSendListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                doComment();
            }
        });
        keyBoardView.setEditListener(mEditText, 0);
    }

    /**
     * Before the view exists, only the flag is stored, and initView and initData apply it later;
     * afterwards the nick is switched at once.
     */
    public void setRealComment(boolean realComment) {
        this.realComment = realComment;
        if (this.keyBoardView != null) {
            this.keyBoardView.setNick(realComment ? NickInfo.queryTrueName() : NickInfo.getCurNick());
        }
    }

    /**
     * Maximum comment length in chars, applied by refreshCommentLimit; replaced by
     * setCommentLimit.
     */
    private int commentSize = 200;

    /**
     * Minimum seconds between two submissions; zero or negative, as the default -1, turns the
     * interval check off.
     */
    private int commentTime = -1;

    public void setCommentLimit(int maxSize, int second) {
        commentTime = second;
        commentSize = maxSize;
        refreshCommentLimit();
    }

    /**
     * Does nothing before the edit text exists; initView calls it again, so a limit set earlier
     * still takes effect.
     */
    private void refreshCommentLimit() {
        if (mEditText != null) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentSize) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    try {
                        // Room left after the edit: with commentSize 200, 195 chars present and
                        // nothing selected, 5 more chars fit; at 0 the input is refused with a
                        // toast.
                        int dindex = commentSize - (dest.length() - (dend - dstart));
                        if (dindex <= 0) {
                            ToastEngine.$(ResourceUtil.getString(R.string.str_video_comment_length,
                                    new Object[]{"" + commentSize}));
                            return "";
                        }
                        int keep = commentSize - (dest.length() - (dend - dstart));
                        if (keep <= 0) {
                            source = "";
                        } else if (keep >= end - start) {
                            return null;
                        } else {
                            // A source that is exactly one face token is kept whole even when it
                            // is longer than the room left, so emoji codes are never cut in half.
                            Pattern pattern = Pattern.compile("^\\[face:\\d+\\]$");
                            Matcher matcher = pattern.matcher(source);
                            if (matcher.find()) {
                                return source;
                            }
                            keep += start;
                            // Truncating must not split a surrogate pair; if the last kept char is
                            // a high surrogate it is dropped, and if nothing is left the insertion
                            // is refused.
                            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                                --keep;
                                if (keep == start) {
                                    return "";
                                }
                            }
                            source = source.subSequence(start, keep);
                        }
                    } catch (Exception e) {
                        // On any error the standard LengthFilter truncation of the superclass is
                        // used instead.
                        source = super.filter(source, start, end, dest, dstart, dend);
                    }
                    return source;
                }
            }});
        }
    }

    private long lastCommentTime;

    /**
     * lastCommentTime starts at 0, so the first comment always passes the interval check.
     */
    private void doComment() {
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastEngine.$(R.string.video_empty_comment_tip);
        } else {
            long elapsed = System.currentTimeMillis() - lastCommentTime;
            // With commentTime 10 and 3500 ms since the last send, 3500 is below 10000, so the
            // send is blocked.
            if (commentTime <= 0 || elapsed >= commentTime * 1000) {
                lastCommentTime = System.currentTimeMillis();
                if (iVideoCommentSumbitListener != null) {
                    iVideoCommentSumbitListener.onVideoCommentSubmit(keyBoardView.getNick(), mEditText, content);
                }
            } else {
                // Seconds still to wait, rounded down but at least 1: 10000 minus 3500 gives 6,
                // while 9500 ms elapsed gives 0 and is shown as 1.
                ToastEngine.$(ResourceUtil.getString(R.string.str_video_comment_interval,
                        new Object[]{"" + Math.max((commentTime * 1000 - elapsed) / 1000, 1)}));
            }
        }
    }

    public void setiVideoCommentSumbitListener(IVideoCommentSubmitListener iVideoCommentSumbitListener) {
        this.iVideoCommentSumbitListener = iVideoCommentSumbitListener;
    }
}
