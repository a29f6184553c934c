/*
 * A plain EditText subclass whose three constructors pass straight through; its type is what
 * XsKeyBoardView.setEditTextView and setEditListener take for the comment field.
 */
package com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The comment input field.
 */
public class MentionEditText extends EditText {

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
