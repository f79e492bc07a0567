/*
 * Shared keys for navigation extras, search input and a first-run preference.
 */
package com.meldevo.stickk.constants;

/**
 * Some common constants of whole app.
 * 
 * 
 */
public class CommonConstants
{

	/**
	 * Navigation of account changed.
	 * 
	 */
	public interface Navigation
	{
		public static final String INTENT_FLAG_RETURN_TO = "RETURN_TO";
		public static final String ITEM_SCREEN_CODE = "itemCode";
		public static final String ITEM_SCREEN_NAME = "itemName";
		public static final String OPTION_MENU = "option menu";
		public static final String BACK_TO_SETTINGS = "backToSettings";
	}

	/**
	 * Search
	 */
	public interface Search
	{
		/**
		 * INPUT and FAILED_VARIABLE hold the same key, "searchString".
		 */
		public static final String INPUT = "searchString";
		public static final String FAILED_VARIABLE = "searchString";
	}

	public static final String PREF_FIRST_HOW_IT_WORKS = "PREF_FIRST_HOW_IT_WORKS";
	public static final boolean PREF_FIRST_HOW_IT_WORKS_VALUE = true;

}
