/*
 * Carries five lists of season records and a balance, filled from JSON by Gson and read back
 * through plain getters and setters. No method does more than return or store a field, so any
 * checks or totals are up to the caller. The five lists start empty, so their getters return an
 * empty list rather than null until a setter or the parsed data replaces them. The balance has no
 * default and stays null when it is absent.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DataUserHistoryPoint {

	@Expose
	private ArrayList<CurrentPointSeasonPurchase> currentPointSeasonPurchases = new ArrayList<CurrentPointSeasonPurchase>();
	@Expose
	private ArrayList<CurrentPointSeasonTransfer> currentPointSeasonTransfers = new ArrayList<CurrentPointSeasonTransfer>();
	@Expose
	private ArrayList<PastPointSeasonPurchases> pastPointSeasonPurchases = new ArrayList<PastPointSeasonPurchases>();
	@Expose
	private ArrayList<PastPointSeasonTransfers> pastPointSeasonTransfers = new ArrayList<PastPointSeasonTransfers>();
	@Expose
	private ArrayList<PastPointSeasonPayouts> pastPointSeasonPayouts = new ArrayList<PastPointSeasonPayouts>();
	/**
	 * Boxed, so an absent balance stays null instead of reading as 0; unboxing it into an int
	 * while it is null throws NullPointerException.
	 */
	@Expose
	private Integer stickkBalance;

	/**
	 * @return The currentPointSeasonPurchases
	 */
	public ArrayList<CurrentPointSeasonPurchase> getCurrentPointSeasonPurchases() {
		// Returns the live list, not a copy, so a caller that adds or removes items changes this
		// object too.
		return currentPointSeasonPurchases;
	}

	/**
	 * @return The currentPointSeasonTransfers
	 */
	public ArrayList<CurrentPointSeasonTransfer> getCurrentPointSeasonTransfers() {
		return currentPointSeasonTransfers;
	}

	/**
	 * @return The pastPointSeasonPayouts
	 */
	public ArrayList<PastPointSeasonPayouts> getPastPointSeasonPayouts() {
		return pastPointSeasonPayouts;
	}

	/**
	 * @return The pastPointSeasonPurchases
	 */
	public ArrayList<PastPointSeasonPurchases> getPastPointSeasonPurchases() {
		return pastPointSeasonPurchases;
	}

	/**
	 * @return The pastPointSeasonTransfers
	 */
	public ArrayList<PastPointSeasonTransfers> getPastPointSeasonTransfers() {
		return pastPointSeasonTransfers;
	}

	/**
	 * @return The stickkBalance
	 */
	public Integer getStickkBalance() {
		return stickkBalance;
	}

	/**
	 * @param currentPointSeasonPurchases
	 *            The currentPointSeasonPurchases
	 */
	public void setCurrentPointSeasonPurchases(ArrayList<CurrentPointSeasonPurchase> currentPointSeasonPurchases) {
		// Stores the given reference as is, with no copy; passing null makes the matching getter
		// return null from then on.
		this.currentPointSeasonPurchases = currentPointSeasonPurchases;
	}

	/**
	 * @param currentPointSeasonTransfers
	 *            The currentPointSeasonTransfers
	 */
	public void setCurrentPointSeasonTransfers(ArrayList<CurrentPointSeasonTransfer> currentPointSeasonTransfers) {
		this.currentPointSeasonTransfers = currentPointSeasonTransfers;
	}

	/**
	 * @param pastPointSeasonPayouts
	 *            The pastPointSeasonPayouts
	 */
	public void setPastPointSeasonPayouts(ArrayList<PastPointSeasonPayouts> pastPointSeasonPayouts) {
		this.pastPointSeasonPayouts = pastPointSeasonPayouts;
	}

	/**
	 * @param pastPointSeasonPurchases
	 *            The pastPointSeasonPurchases
	 */
	public void setPastPointSeasonPurchases(ArrayList<PastPointSeasonPurchases> pastPointSeasonPurchases) {
		this.pastPointSeasonPurchases = pastPointSeasonPurchases;
	}

	/**
	 * @param pastPointSeasonTransfers
	 *            The pastPointSeasonTransfers
	 */
	public void setPastPointSeasonTransfers(ArrayList<PastPointSeasonTransfers> pastPointSeasonTransfers) {
		this.pastPointSeasonTransfers = pastPointSeasonTransfers;
	}

	/**
	 * @param stickkBalance
	 *            The stickkBalance
	 */
	public void setStickkBalance(Integer stickkBalance) {
		this.stickkBalance = stickkBalance;
	}

}
