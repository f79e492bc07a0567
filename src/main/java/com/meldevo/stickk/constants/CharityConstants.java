/*
 * Holds the labels and icons for the stake menu and for the US and UK charity lists as parallel
 * static arrays. Every string array is filled from app string resources through App.getContext()
 * when the class is first loaded. The application context must therefore be ready before any field
 * here is touched, and the text stays in whatever locale was active at that moment. The four stake
 * index fields select matching entries from the icon, title and subtitle arrays.
 */
package com.meldevo.stickk.constants;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;

public class CharityConstants {

	// Indexes into the stake menu arrays below
	public static int ITEM_TITLE_MENU_STAKE_ANTI_CHARITY;
	/**
	 * ANTI_CHARITY has no initializer, so it takes the int default 0. That makes the indexes 0 to
	 * 3, in the same order as the drawables and strings below, and reordering any of those arrays
	 * breaks the match.
	 */
	public static int ITEM_TITLE_MENU_STAKE_CHARITY = 1;
	public static int ITEM_TITLE_MENU_STAKE_FRIEND_OR_FOE = 2;
	public static int ITEM_TITLE_MENU_STAKE_STICKK = 3;
	
	//Icon
	public static int[] ITEM_MENU_STAKE_ICON = new int[] {
		R.drawable.ic_ros_anti_charity,
		R.drawable.ic_ros_charity,
		R.drawable.ic_ros_friend_or_foe,
		R.drawable.ic_ros_stickk
	};
	
	/**
	 * The stake title and subtitle arrays must keep the same length and order as
	 * ITEM_MENU_STAKE_ICON, which is four entries each.
	 */
	public static String[] ITEM_TITLE_MENU_STAKE = new String[] 
			{
				App.getContext().getResources().getString(R.string.label_title_anti_charity_stake) ,
				App.getContext().getResources().getString(R.string.label_title_charity_stake) ,
				App.getContext().getResources().getString(R.string.label_title_friend_or_foe_stake) ,
				App.getContext().getResources().getString(R.string.label_title_stickk_stake) 
			};
	
	public static String[] ITEM_SUBTITLE_MENU_STAKE = new String[] {
		App.getContext().getResources().getString(R.string.label_subtitle_anti_charity_stake) ,
		App.getContext().getResources().getString(R.string.label_subtitle_charity_stake) ,
		App.getContext().getResources().getString(R.string.label_subtitle_friend_or_foe_stake) ,
		App.getContext().getResources().getString(R.string.label_subtitle_stickk_stake) 
	};
	
	/**
	 * Ten US titles, paired by index with the ten entries of ITEM_SUBTITLE_US_CHARITY.
	 */
	public static String[] ITEM_TITLE_US_CHARITY = new String[] 
			{
				App.getContext().getResources().getString(R.string.label_us_title_item_1) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_2) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_3) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_4) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_5) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_6) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_7) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_8) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_9) ,
				App.getContext().getResources().getString(R.string.label_us_title_item_10)
			};

	/**
	 * Each getString here runs once, during static initialization. If any of them throws, class
	 * loading fails, and every later use of the class fails for the rest of the process.
	 */
	public static String[] ITEM_SUBTITLE_US_CHARITY = new String[] 
			{
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_1) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_2) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_3) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_4) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_5) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_6) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_7) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_8) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_9) ,
				App.getContext().getResources().getString(R.string.label_us_subtitle_item_10)
			};
	
	/**
	 * Thirteen UK titles. The trailing comma after the last entry is legal Java and adds no
	 * element.
	 */
	public static String[] ITEM_TITLE_UK_CHARITY = new String[] 
			{
				App.getContext().getResources().getString(R.string.label_uk_title_item_1) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_2) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_3) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_4) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_5) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_6) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_7) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_8) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_9) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_10) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_11) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_12) ,
				App.getContext().getResources().getString(R.string.label_uk_title_item_13) ,
			};
	
	/**
	 * Pairs by index with ITEM_TITLE_UK_CHARITY, so it needs the same thirteen entries in the same
	 * order.
	 */
	public static String[] ITEM_SUBTITLE_UK_CHARITY = new String[] 
			{
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_1) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_2) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_3) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_4) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_5) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_6) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_7) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_8) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_9) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_10) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_11) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_12) ,
				App.getContext().getResources().getString(R.string.label_uk_subtitle_item_13) ,
			};
	
}
