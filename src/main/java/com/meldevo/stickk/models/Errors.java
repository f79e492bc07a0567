/*
 * Holds a list of error messages and an optional leading text, filled from JSON by Gson; the list
 * starts empty, so getError returns null only after setError(null).
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Errors {

	@Expose
	private String errorStartText;
	@Expose
	private ArrayList<String> error = new ArrayList<String>();

	/**
	 * 
	 * @return The error
	 */
	public ArrayList<String> getError() {
		return error;
	}

	public String getErrorStartText() {
		return errorStartText;
	}

	/**
	 * 
	 * @param error
	 *            The error
	 */
	public void setError(ArrayList<String> error) {
		this.error = error;
	}

	public void setErrorStartText(String errorStartText) {
		this.errorStartText = errorStartText;
	}

}
