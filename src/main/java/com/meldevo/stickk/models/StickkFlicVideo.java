/*
 * Describes one uploaded video and its moderation state as Gson maps it from JSON, along with the
 * status codes that state can take. Every field is a string with plain accessors.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class StickkFlicVideo {
    /**
     * Status codes 1 to 4. statusId below is a String, so a check such as status ==
     * VIDEO_STATUS_ACCEPTED needs Integer.parseInt(getStatusId()) first, and parseInt throws on
     * null or non-numeric text.
     */
    public  static final int VIDEO_STATUS_BEING_REVIEW = 1;
    public  static final int VIDEO_STATUS_ACCEPTED = 2;
    public  static final int VIDEO_STATUS_REJECTED = 3;
    public  static final int VIDEO_STATUS_DELETED = 4;
    @Expose
    private String videoUploadId;
    @Expose
    private String videoThumbnailUrl;
    /**
     * Keyed by the field name itself, "youTubeVideoId", with the capital T as written.
     */
    @Expose
    private String youTubeVideoId;
    @Expose
    private String statusText;
    @Expose
    private String statusId;
    @Expose
    private String moderatorComment;

    public String getModeratorComment() {
        return moderatorComment;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public String getVideoUploadId() {
        return videoUploadId;
    }

    public String getYouTubeVideoId() {
        return youTubeVideoId;
    }

    public void setModeratorComment(String moderatorComment) {
        this.moderatorComment = moderatorComment;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public void setVideoUploadId(String videoUploadId) {
        this.videoUploadId = videoUploadId;
    }

    public void setYouTubeVideoId(String youTubeVideoId) {
        this.youTubeVideoId = youTubeVideoId;
    }

}
