package com.meldevo.stickk.constants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Client configurations received from API
 *
 */
public class ClientConfigs {

	/**
	 * Only this field is read from or written to JSON, since it is marked with Expose and given a
	 * serialized name.
	 */
	@Expose
	@SerializedName("stickkFlic")
	private StickkFlicConfigs stickkFlic;
	/**
	 *
	 * @return
	 * The stickkFlic
	 */
	public StickkFlicConfigs getStickkFlic() {
		return stickkFlic;
	}

	/**
	 *
	 * @param stickkFlic
	 * The stickkFlic
	 */
	public void setStickkFlic(StickkFlicConfigs stickkFlic) {
		this.stickkFlic = stickkFlic;
	}

}
