/*
 * Static helpers for the video module: a Context wrapper for newer API levels, a Wi-Fi check
 * before playback, and queuing a video download. downVideo is the main path. It checks
 * connectivity, logs an event and looks up the local attachment table through TAttachAdapter. If
 * the file is already on disk it offers a re-download dialog; if only a stale row exists it
 * deletes that row. It then stops any running DownloadService, inserts a fresh pending row built
 * by setTattach, and starts the service with the Intent from getIntent. showDownloadDialog repeats
 * that insert-and-start sequence after the user confirms, and every adapter access is bracketed by
 * open and close.
 */
package com.huawei.it.xinsheng.app.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoAutoPlayListener;
import com.huawei.it.xinsheng.lib.publics.publics.bean.TAttachResult;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.hwa.HwaManager;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.TAttachAdapter;
import com.huawei.it.xinsheng.lib.publics.video.download.DownloadService;
import com.huawei.it.xinsheng.lib.publics.video.util.FileService;
import com.huawei.it.xinsheng.lib.publics.video.utils.VideoUtils;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SureDialog;

import java.io.File;
import java.util.ArrayList;

import z.td.component.base.BaseActivity;
import z.td.component.manager.ContextManager;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.AppUtil;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;

/**
 * 视讯类工具
 */

public class VideoUtil
{
    /**
     * API 23 以上时包装 Context，资源与系统服务改由应用级对象提供
     *
     * @param context 原始Context
     * @return 需要兼容的Context
     */
    public static Context getIfNeedV24HookContext(Context context)
    {
        // The check is strictly greater than M, so API 24 and above get the wrapper and API 23
        // gets the original context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            // The anonymous wrapper delegates everything to the given context except resources and
            // system services, which come from the application-level objects.
            return new ContextWrapper(context)
            {
                @Override
                public Resources getResources()
                {
                    return ResourceUtil.getResources();
                }

                @Override
                public Object getSystemService(String name)
                {
                    return ContextManager.getAppContext().getSystemService(name);
                }
            };
        }
        else
        {
            return context;
        }
    }

    /**
     * On Wi-Fi, playback starts at once. Otherwise a confirmation dialog is built: the negative
     * button calls play(true), the positive button finishes the activity, and either press
     * dismisses the dialog.
     */
    public static void doPlayByNetworkControl(final Activity activity, final IVideoAutoPlayListener listener)
    {
        if (!NetUtils.isWifi(activity))
        {
            // A destroyed activity gets no dialog, and the listener is not called either.
            if (activity instanceof BaseActivity
                    && ((BaseActivity) activity).isPerformOnDestroy())
            {
                return;
            }

            new SureDialog.Builder(activity).setMessage(ResourceUtil.getString(R.string.str_video_network_tip))
                    .setButtonClickListener(new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which)
                            {
                            case DialogInterface.BUTTON_NEGATIVE:
                                listener.play(true);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                activity.finish();
                                break;
                            default:
                                break;
                            }
                            dialog.dismiss();
                        }
                    }).build();
        }
        else
        {
            listener.play(true);
        }
    }

    /**
     * Queues a download of the given video for the current mask id and user, or asks about
     * re-downloading when a finished file is already present.
     */
    public static void downVideo(final Context mContext, final IVideoDetailable data)
    {

        if (!NetUtils.isNetworkConnected(mContext))
        {
            // With no connection, a toast is shown and nothing touches the table or the service.
            ToastEngine.$(R.string.error_network_unavailable);
            return;
        }

        HwaManager.get().performEvent(2047475962, 2047149124, "1");

        final TAttachAdapter oTAttachAdapter = new TAttachAdapter(mContext);
        oTAttachAdapter.open();
        //查询所有正在下载的视频
        ArrayList<TAttachResult> results = oTAttachAdapter.queryDataByAttachStatus("0", NickInfo.getMaskId(), UserInfo.getUserName());
        oTAttachAdapter.close();

        // Both a null and an empty result count as no downloads in progress, and only then is a
        // running DownloadService stopped here.
        if ((results == null || results.size() == 0))
        {
            if (AppUtil.isServiceRunning(mContext, DownloadService.class.getName()))
            {
                //停止下载服务
                VideoUtils.stopDownloadService(mContext);
            }
        }
        oTAttachAdapter.open();
        // A row is keyed by mask id, user name, video info id and video type; the same four values
        // are used for the delete calls and are written by setTattach.
        final TAttachResult oTAttachResult = oTAttachAdapter.queryDataByInfoID(NickInfo.getMaskId(),
                                                                               UserInfo.getUserName(),
                                                                               data.zgetVideoInfoId(),
                                                                               data.zgetVideoType());
        oTAttachAdapter.close();
        if (oTAttachResult != null)
        {
            // String.valueOf turns a null path or picture into the text "null" instead of
            // throwing.
            final String file_path = String.valueOf(oTAttachResult.getPath());
            final String picPath = String.valueOf(oTAttachResult.getPic());
            File f = new File(file_path);
            if (f.exists())
            {
                //本地文件已存在，询问是否重新下载
                showDownloadDialog(mContext, data, file_path, picPath);
                // Nothing is queued on this branch; the dialog's confirm handler does the delete,
                // insert and service start itself.
                return;
            }
            else
            {
                //如果数据库存在,文件不存在,删除数据库记录，并进行下载任务,继续往下走
                oTAttachAdapter.open();
                oTAttachAdapter.deleteByInfoID(NickInfo.getMaskId(), UserInfo.getUserName(),
                                               data.zgetVideoInfoId(), data.zgetVideoType());
                oTAttachAdapter.close();
            }
        }
        //如果有后台服务
        if (AppUtil.isServiceRunning(mContext, DownloadService.class.getName()))
        {
            //停止下载服务
            VideoUtils.stopDownloadService(mContext);
        }
        // The toast is shown before the row is inserted and the service started.
        ToastEngine.$(R.string.video_joinDownloadQueue_message);
        Intent intent = getIntent(mContext, data);
        String extension = ".mp4";
        // The title goes in as it is; for example, title "Intro" and info id "42" give
        // "Intro_42.mp4".
        String saveName =
                data.zgetVideoTitle() + "_" + data.zgetVideoInfoId() + extension;
        // Only this path adds the file-name extra; the Intent built in showDownloadDialog carries
        // just the extras from getIntent.
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_FILENAME", saveName);
        TAttachResult tattach = new TAttachResult();
        tattach.setExtension(extension);
        // The extension is set first, and setTattach fills every other field the new row needs.
        setTattach(mContext, data, tattach);
        oTAttachAdapter.open();
        // The row is written and the adapter closed before startService is called.
        oTAttachAdapter.insert(tattach);
        oTAttachAdapter.close();
        //启动下载服务
        mContext.startService(intent);

    }


    /**
     * Fills a new attachment row as a pending download: state 0, type 1, sizes "0", empty paths
     * and resource id, plus the four key fields from NickInfo, UserInfo and the video data.
     */
    private static void setTattach(final Context mContext, final IVideoDetailable data, TAttachResult tattach)
    {
        tattach.setName(data.zgetVideoTitle());
        tattach.setSize("0");
        tattach.setPath("");
        tattach.setDownloadsize("0");
        tattach.setPic("");
        tattach.setState(0);
        tattach.setDownloadpath("");
        tattach.setResouceid("");
        tattach.setType(1);
        tattach.setNickID(NickInfo.getMaskId());
        tattach.setUid(UserInfo.getUserName());
        tattach.setInfoID(data.zgetVideoInfoId());
        tattach.setVideoType(data.zgetVideoType());
        tattach.setPicPath("");
    }

    @NonNull
    private static Intent getIntent(final Context mContext, final IVideoDetailable data)
    {
        // The extras carry the preview image URL, title, mask id, user name, info id, play type
        // and download URL, all read when this method is called.
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_PIC_URL", data.zgetVideoPreImg());
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_TITLE", data.zgetVideoTitle());
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_NICKID", NickInfo.getMaskId());
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_UID", UserInfo.getUserName());
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_INFO_ID", data.zgetVideoInfoId());
        intent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_PALY_TYPE", data.zgetVideoType());
        intent.putExtra("video_downurl", data.zgetDownloadUrl());
        return intent;
    }


    /**
     * Asks whether to download an already-present video again, and shows nothing if the context is
     * a BaseActivity whose destroy has already run.
     */
    private static void showDownloadDialog(final Context mContext, final IVideoDetailable data, final String file_path_tmp, final String picPath_tmp)
    {

        if (mContext instanceof BaseActivity
                && ((BaseActivity) mContext).isPerformOnDestroy())
        {
            return;
        }

        // A plain Dialog with the update layout, whose text is replaced by the re-download prompt.
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_hwa);
        dialog.setContentView(R.layout.my_dialog_layout_update);
        ((TextView) dialog.findViewById(R.id.update_txt))
                .setText(ResourceUtil.getString(R.string.documents_alreadydownload_redownload));
        dialog.findViewById(R.id.update_sure).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On confirm, the existing row is deleted first, then the video file and the
                // preview picture at the paths recorded in that row.
                TAttachAdapter downloadManagerDao = new TAttachAdapter(mContext);
                downloadManagerDao.open();
                downloadManagerDao.deleteByInfoID(NickInfo.getMaskId(), UserInfo.getUserName(),
                                                  data.zgetVideoInfoId(), data.zgetVideoType());
                downloadManagerDao.close();
                File delFile = new File(file_path_tmp);
                FileService.deleteFile(delFile);
                File delPic = new File(picPath_tmp);
                FileService.deleteFile(delPic);

                //如果有后台服务
                if (AppUtil.isServiceRunning(mContext, DownloadService.class.getName()))
                {
                    //停止下载服务
                    VideoUtils.stopDownloadService(mContext);
                }
                ToastEngine.$(R.string.video_joinDownloadQueue_message);
                Intent intent = getIntent(mContext, data);

                // The new row is built the same way as in downVideo, and it is inserted before the
                // service starts and the dialog is dismissed.
                TAttachResult tattach = new TAttachResult();
                tattach.setExtension(".mp4");
                setTattach(mContext, data, tattach);
                downloadManagerDao.open();
                downloadManagerDao.insert(tattach);
                downloadManagerDao.close();
                mContext.startService(intent);
                dialog.dismiss();
            }
        });
        // Cancel only dismisses the dialog; the row and the files stay as they are.
        dialog.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
