/*
 * Shows one live session's ask entries one at a time as popup windows over the parent view. add
 * enqueues and calls loop, which returns while a window is showing, otherwise polls the next ask,
 * shows it and schedules its dismissal after 10 seconds. The dismiss listener clears the flag and
 * calls loop, so the queue drains in arrival order.
 */
package com.huawei.it.xinsheng.app.video.controller

import android.content.Context
import android.os.Looper
import android.view.View

import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean
import com.huawei.it.xinsheng.app.video.window.AlsoAskWindow
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil

import java.util.ArrayDeque

class XsVideoAskController(private val mContext: Context, private val liveId: String, private val parentView: View) {

    private val queue by lazy {
        ArrayDeque<VideoLiveCommentBean.LiveStatusBean.Ask>()
    }
    private val handler by lazy {
        android.os.Handler(Looper.getMainLooper())
    }
    private var isShowing = false
    private var nowAlsoAskWindow: AlsoAskWindow? = null
    fun add(ask: VideoLiveCommentBean.LiveStatusBean.Ask) {
        queue.add(ask)
        loop()
    }

    fun stopLoop() {
        // Detached first, so this dismissal shows no further queued ask.
        nowAlsoAskWindow?.setOnDismissListener(null)
        PopupWindowUtil.safeDimssPopupWindow(mContext, nowAlsoAskWindow)
        // Kept true, so loop returns at once and later adds only enqueue.
        isShowing = true
        handler.removeMessages(0)
    }

    private fun loop() {
        if (isShowing) return
        queue.poll()?.let {
            nowAlsoAskWindow = AlsoAskWindow.show(mContext, parentView, it, liveId)
            nowAlsoAskWindow?.apply {
                this@XsVideoAskController.isShowing = true
                // Any dismissal but stopLoop's frees the slot and shows the next queued ask.
                setOnDismissListener {
                    this@XsVideoAskController.isShowing = false
                    loop()
                }
                // Dismiss the window automatically after 10 seconds
                handler.postDelayed({
                    // Inside apply, this is the shown window, so only that window is dismissed.
                    PopupWindowUtil.safeDimssPopupWindow(mContext, this)
                }, 10000L)
            }
        }
    }

    /**
     * True for a controller or string with the same liveId; anything else falls back to identity
     * equals.
     */
    fun equalsX(other: Any?): Boolean {
        return if (other is XsVideoAskController) {
            other.liveId == liveId
        } else if (other is String) {
            other == liveId
        } else {
            super.equals(other)
        }
    }
}
