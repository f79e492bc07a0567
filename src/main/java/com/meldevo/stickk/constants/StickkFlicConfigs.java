/*
 * Holds the video upload limits read from JSON with Gson: each of the four keys maps onto an int
 * field of the same name, and the getters and setters read and replace them.
 */
package com.meldevo.stickk.constants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickkFlicConfigs {

	@Expose
	@SerializedName("maxDurationSeconds")
	private int maxDurationSeconds;

	@Expose
	@SerializedName("maxSizeBytes")
	private int maxSizeBytes;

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
