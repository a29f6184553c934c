/*
 * Describes a named playlist of videos together with the id of the one playing, and gives helpers
 * to step through it. SimpleVideoListItemBean stores its constructor arguments and returns them
 * unchanged, keeping two views of the list: one typed for the list holder and one typed as video
 * items. IVideoListUtil works only on the video-item list. It finds the current id through
 * zgetVideoInfoId and returns the neighbour's id, with an empty string meaning there is none.
 */
package com.huawei.it.xinsheng.app.video.bean.interfaces;

import android.text.TextUtils;

import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;

import java.util.List;

public interface IVideoListItemable {

    String zgetVideoListName();

    String zgetVideoListDesc();

    String zgetCurrenVideoId();

    List<ListItemHolder.IListItemable> zgetVideoList();

    List<IVideoItemable> zgetVideoListz();

    class SimpleVideoListItemBean implements IVideoListItemable {

        private String videoListName;
        private String videoListDesc;
        private String currenVideoid;

        private List<ListItemHolder.IListItemable> videoList;
        private List<IVideoItemable> videoListz;

        /**
         * The lists are kept by reference as passed, and nothing checks that videoList and
         * videoListz hold the same items in the same order.
         */
        public SimpleVideoListItemBean(String videoListName, String videoListDesc, String currenVideoid, List<ListItemHolder.IListItemable> videoList, List<IVideoItemable> videoListz) {
            super();
            this.videoListName = videoListName;
            this.videoListDesc = videoListDesc;
            this.currenVideoid = currenVideoid;
            this.videoList = videoList;
            this.videoListz = videoListz;

        }

        @Override
        public String zgetVideoListName() {
            return videoListName;
        }

        @Override
        public String zgetVideoListDesc() {
            return videoListDesc;
        }

        @Override
        public String zgetCurrenVideoId() {
            return currenVideoid;
        }

        @Override
        public List<ListItemHolder.IListItemable> zgetVideoList() {
            return videoList;
        }

        @Override
        public List<IVideoItemable> zgetVideoListz() {
            return videoListz;
        }

    }

    class IVideoListUtil {
        /**
         * True only when preVideoId yields a non-empty id, so a previous item whose own id is
         * empty also counts as no previous video.
         */
        public static boolean hasPreVideo(List<IVideoItemable> videoList, String currendVideoId) {
            if (!TextUtils.isEmpty(preVideoId(videoList,currendVideoId))) {
                return true;
            }
            return false;
        }
        public static boolean hasNextVideo(List<IVideoItemable> videoList, String currendVideoId) {
            if (!TextUtils.isEmpty(nextVideoId(videoList,currendVideoId))) {
                return true;
            }
            return false;
        }

        /**
         * Returns the id just before the first match. For ids [a, b, c] and current b it gives a;
         * for current a, an id not in the list, a null list or an empty current id it gives an
         * empty string.
         */
        public static String preVideoId(List<IVideoItemable> videoList, String currendVideoId) {
            if (videoList == null || TextUtils.isEmpty(currendVideoId)) {
                return "";
            }
            int position = -1;
            for (int i = 0; i < videoList.size(); i++) {
                if (!TextUtils.isEmpty(currendVideoId) && currendVideoId.equals(videoList.get(i).zgetVideoInfoId())) {
                    position = i;
                    break;
                }
            }
            return (position > 0 ? videoList.get(position - 1).zgetVideoInfoId() : "");
        }
        public static String nextVideoId(List<IVideoItemable> videoList, String currendVideoId) {
            if (videoList == null || TextUtils.isEmpty(currendVideoId)) {
                return "";
            }
            // Starting at the last index makes a missing id behave like the last item, so the
            // result is empty. For [a, b, c] and current b it gives c, and an empty list leaves
            // -1, which also yields empty.
            int position = videoList.size() - 1;
            for (int i = 0; i < videoList.size(); i++) {
                if (!TextUtils.isEmpty(currendVideoId) && currendVideoId.equals(videoList.get(i).zgetVideoInfoId())) {
                    position = i;
                    break;
                }
            }
            return (position < videoList.size() - 1 ? videoList.get(position + 1).zgetVideoInfoId() : "");
        }
    }
}
