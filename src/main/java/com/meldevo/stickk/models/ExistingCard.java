package com.meldevo.stickk.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson model of a stored payment card with its billing address and the contracts that use it.
 */
public class ExistingCard {

	@Expose
	private String expMonth;
	@Expose
	private String cardType;
	@Expose
	private Address address;
	@Expose
	private String inserted;
	@Expose
	private String userAddressID;
	@Expose
	private String id;
	@Expose
	private String lastFour;
	@Expose
	private String expYear;
	@Expose
	private String cardTypeID;
	@Expose
	private String changePaymentOptionLinkText;
	/**
	 * Object because the JSON type of this timestamp is not fixed, unlike inserted which is a
	 * string.
	 */
	@Expose
	private Object modified;
	@Expose
	private String status;
	@Expose
	private String cardNumber;
	/**
	 * Starts empty so a missing key gives an empty list, not null.
	 */
	@Expose
	private ArrayList<AssociatedContract> associatedContracts = new ArrayList<AssociatedContract>();

	/**
	 * @return The expMonth
	 */
	public String getExpMonth() {
		return expMonth;
	}

	/**
	 * @return The cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * @return The address
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * @return The inserted
	 */
	public String getInserted() {
		return inserted;
	}

	/**
	 * @return The userAddressID
	 */
	public String getUserAddressID() {
		return userAddressID;
	}

	/**
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return The lastFour
	 */
	public String getLastFour() {
		return lastFour;
	}

	/**
	 * @return The expYear, shortened to its last two digits
	 */
	public String getExpYear() {
		// Shortens only strings longer than two characters, so "2027" becomes "27", while "27", an
		// empty string or null come back unchanged.
		String expYear1 = expYear;
		// TextUtils.isEmpty covers null and the empty string before length is read, so a null year
		// never causes an exception.
		if (!TextUtils.isEmpty(expYear) && this.expYear.length() > 2) {
			expYear1 = expYear.substring(expYear.length() - 2, expYear.length());
		}

		return expYear1;

	}

	/**
	 * @return The cardTypeID
	 */
	public String getCardTypeID() {
		return cardTypeID;
	}

	/**
	 * @return The modified
	 */
	public Object getModified() {
		return modified;
	}

	/**
	 * @return The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return The cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * @return The associatedContracts
	 */
	public ArrayList<AssociatedContract> getAssociatedContracts() {
		return associatedContracts;
	}

	/**
	 * @param expMonth
	 *            The expMonth
	 */
	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	/**
	 * @param cardType
	 *            The cardType
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @param address
	 *            The address
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * @param inserted
	 *            The inserted
	 */
	public void setInserted(String inserted) {
		this.inserted = inserted;
	}

	/**
	 * @param userAddressID
	 *            The userAddressID
	 */
	public void setUserAddressID(String userAddressID) {
		this.userAddressID = userAddressID;
	}

	/**
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param lastFour
	 *            The lastFour
	 */
	public void setLastFour(String lastFour) {
		this.lastFour = lastFour;
	}

	/**
	 * @param expYear
	 *            The expYear
	 */
	public void setExpYear(String expYear) {
		this.expYear = expYear;

	}

	/**
	 * @param modified
	 *            The modified
	 */
	public void setModified(Object modified) {
		this.modified = modified;
	}

	/**
	 * @param cardTypeID
	 *            The cardTypeID
	 */
	public void setCardTypeID(String cardTypeID) {
		this.cardTypeID = cardTypeID;
	}

	/**
	 * @param status
	 *            The status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param cardNumber
	 *            The cardNumber
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @param associatedContracts
	 *            The associatedContracts
	 */
	public void setAssociatedContracts(
			ArrayList<AssociatedContract> associatedContracts) {
		this.associatedContracts = associatedContracts;
	}

}
