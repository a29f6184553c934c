/*
 * Builds in code a vertical view: a horizontal bar with the nick line, three tool labels and the
 * send button, and below it a FaceLayout kept GONE until the face tool is tapped. The host wires
 * it up by passing the comment field to setEditTextView, so emoji go into it and the keyboard can
 * be hidden. The host also passes the field to setEditListener and gives setSendListener a click
 * handler. The nick line is recomputed from nick, realComment and live whenever any of them is
 * set, so those setters may come in any order.
 */
package com.huawei.it.xinsheng.lib.publics.widget.bottom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;
import com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput.FaceLayout;
import com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput.MentionEditText;

/**
 * The tool bar under a comment field: the nick the comment is posted under, emoji / @ / photo
 * buttons, the send button and the emoji panel.
 */
public class XsKeyBoardView extends LinearLayout {

    private final TextView tvNick;
    private final TextView btnFace;
    private final TextView btnAt;
    private final TextView btnPhoto;
    private final Button btnSend;
    private final FaceLayout faceLayout;
    /**
     * Null until setEditTextView; toggleFaces then skips hiding the keyboard.
     */
    private MentionEditText editText;
    private Nick nick;
    /**
     * When true, showNick uses the true name instead of the mask name.
     */
    private boolean realComment;
    private boolean live;

    public XsKeyBoardView(Context context) {
        this(context, null);
    }

    public XsKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, truncated; at density 3 this is 24 px on the sides and 12 px above and
        // below.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        tvNick = new TextView(context);
        tvNick.setMaxLines(1);
        bar.addView(tvNick, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        btnFace = addTool(bar, "\u263A");
        btnAt = addTool(bar, "@");
        btnPhoto = addTool(bar, "\u25A3");
        btnSend = new Button(context);
        btnSend.setText(R.string.lib_send);
        bar.addView(btnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        faceLayout = new FaceLayout(context);
        faceLayout.setVisibility(GONE);
        addView(faceLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only the face tool gets a handler here; the @ and photo tools get none in this class,
        // and send gets its handler from setSendListener.
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFaces();
            }
        });
    }

    private TextView addTool(LinearLayout bar, String label) {
        TextView tool = new TextView(getContext());
        tool.setText(label);
        tool.setTextSize(20);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tool.setPadding(pad, 0, pad, 0);
        bar.addView(tool);
        return tool;
    }

    private void toggleFaces() {
        // Showing the panel also hides the soft keyboard so the two do not stack; hiding the panel
        // does not bring the keyboard back.
        boolean show = faceLayout.getVisibility() != VISIBLE;
        faceLayout.setVisibility(show ? VISIBLE : GONE);
        if (show && editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setEditTextView(MentionEditText editText) {
        this.editText = editText;
        faceLayout.attachEditText(editText);
    }

    /**
     * Marks the send button while there is text to send.
     *
     * @param maxLength longest text that may be sent, 0 for no limit
     */
    public void setEditListener(MentionEditText editText, final int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Selected only marks the state: the click listener still fires on an unselected
                // button. With maxLength 10, "  hello  " trims to 5 chars and marks it; 11 chars
                // or blank text unmark it.
                btnSend.setSelected(!text.isEmpty() && (maxLength <= 0 || text.length() <= maxLength));
            }
        });
    }

    public void setSendListener(OnClickListener listener) {
        btnSend.setOnClickListener(listener);
    }

    public void setFaceIconVisible(int visibility) {
        btnFace.setVisibility(visibility);
        // Hiding the face tool also closes the panel, which could not be closed again without its
        // toggle.
        if (visibility != VISIBLE) {
            faceLayout.setVisibility(GONE);
        }
    }

    public void setAtIconVisible(int visibility) {
        btnAt.setVisibility(visibility);
    }

    public void setPhotoIconVisible(int visibility) {
        btnPhoto.setVisibility(visibility);
    }

    /**
     * A real-name comment is posted under the user's true name.
     */
    public void setRealComment(boolean realComment) {
        this.realComment = realComment;
        showNick();
    }

    /**
     * In a live room the nick line is not shown.
     */
    public void setLive(boolean live) {
        this.live = live;
        showNick();
    }

    public Nick getNick() {
        return nick;
    }

    public void setNick(Nick nick) {
        this.nick = nick;
        showNick();
    }

    private void showNick() {
        // A null nick or an empty name leaves the line blank rather than formatting lib_comment_as
        // with nothing in it.
        String name = nick == null ? null : realComment ? nick.getTrueName() : nick.getMaskName();
        tvNick.setText(TextUtils.isEmpty(name) ? "" : getContext().getString(R.string.lib_comment_as, name));
        // INVISIBLE rather than GONE keeps the nick's weighted space, so the tools stay pushed to
        // the right in a live room.
        tvNick.setVisibility(live ? INVISIBLE : VISIBLE);
    }
}
