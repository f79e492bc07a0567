/*
 * Holds the limits for a video upload as Gson reads them from JSON, each an int keyed by its own
 * field name.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickkFlicConfigs {
    /**
     * All four are primitive ints, so a missing key leaves a limit at 0. A number beyond int
     * range, over 2147483647 bytes or about 2 GiB, makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName("maxSizeBytes")
    private int maxSizeBytes;
    @Expose
    @SerializedName("maxDurationSeconds")
    private int maxDurationSeconds;
    @Expose
    @SerializedName("minHeight")
    private int minHeight;
    @Expose
    @SerializedName("minWidth")
    private int minWidth;

    public int getMaxDurationSeconds() {
        return maxDurationSeconds;
    }

    public int getMaxSizeBytes() {
        return maxSizeBytes;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMaxDurationSeconds(int maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public void setMaxSizeBytes(int maxSizeBytes) {
        this.maxSizeBytes = maxSizeBytes;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

}
