/*
 * Describes one uploaded media item read by Gson. Keys come from @SerializedName where the JSON
 * spelling differs, as with "ID", "AlbumID", "Inserted", "Modified" and "album_cover", and from
 * the field name otherwise. Nearly all values are Strings kept as sent; caption and modified are
 * Objects.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUpload {

    /**
     * The field iD is reached through getID and setID; its key stays "ID" whatever the accessors
     * are called.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("AlbumID")
    @Expose
    private String albumID;
    @Expose
    private String url;
    /**
     * A String, so Gson's string reading stores a JSON number such as 640 as the text "640".
     * Callers must parse it before doing arithmetic, and height works the same way.
     */
    @Expose
    private String width;
    @Expose
    private String height;
    /**
     * An Object, so an absent or null caption reads as null, and other types arrive as Gson's
     * default mappings, e.g. a string as a String.
     */
    @Expose
    private Object caption;
    @Expose
    private String position;
    /**
     * Kept as text rather than a boolean, so callers compare the string itself.
     */
    @Expose
    private String enabled;
    @Expose
    private String media;
    @Expose
    private String type;
    @SerializedName("Inserted")
    @Expose
    private String inserted;
    /**
     * Unlike the String under "Inserted", this one is an Object, so a caller needs a type check or
     * cast before using its value.
     */
    @SerializedName("Modified")
    @Expose
    private Object modified;
    @Expose
    private String recentlyUploaded;
    @Expose
    private String image;
    /**
     * The only snake_case key in the class.
     */
    @SerializedName("album_cover")
    @Expose
    private String albumCover;
    @Expose
    private String thumbnailUrl;
    @Expose
    private String messageId;
    @Expose
    private String date;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Object getCaption() {
        return caption;
    }

    public void setCaption(Object caption) {
        this.caption = caption;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public Object getModified() {
        return modified;
    }

    public void setModified(Object modified) {
        this.modified = modified;
    }

    public String getRecentlyUploaded() {
        return recentlyUploaded;
    }

    public void setRecentlyUploaded(String recentlyUploaded) {
        this.recentlyUploaded = recentlyUploaded;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
