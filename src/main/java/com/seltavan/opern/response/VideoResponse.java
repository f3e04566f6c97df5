package com.seltavan.opern.response;

/**
 * Answer of action=video_info; the paths are names under the resource host's /video/.
 */
public class VideoResponse {
    public VideoInfo videoInfo;

    public static class VideoInfo {
        public String id;
        public String title;
        public String album;
        public String smallpath;
        public String nomalpath;
        public String bigpath;
    }
}
