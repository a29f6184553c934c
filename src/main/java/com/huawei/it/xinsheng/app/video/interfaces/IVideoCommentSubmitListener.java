/*
 * Callback invoked on video comment submission with the Nick, the comment EditText and the main
 * target id.
 */
package com.huawei.it.xinsheng.app.video.interfaces;

import android.widget.EditText;

import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;

public interface IVideoCommentSubmitListener {
    void onVideoCommentSubmit(Nick nick, EditText commentEdit, String mainTargetId);
}
