package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageTransaction {

  @SerializedName("action")
  @Expose
  private String action;
  /**
   * Amount arrives as a String. Callers must parse it themselves and handle null or non-numeric
   * text.
   */
  @SerializedName("amount")
  @Expose
  private String amount;
  @SerializedName("contractId")
  @Expose
  private String contractId;
  /**
   * date and inserted are separate keys, both kept as unparsed strings.
   */
  @SerializedName("date")
  @Expose
  private String date;
  @SerializedName("id")
  @Expose
  private String id;
  @SerializedName("inserted")
  @Expose
  private String inserted;
  @SerializedName("item")
  @Expose
  private String item;
  /**
   * The only primitive in this class: a missing "mergedId" reads as 0, indistinguishable from a
   * real 0.
   */
  @SerializedName("mergedId")
  @Expose
  private int mergedId;
  @SerializedName("messageType")
  @Expose
  private String messageType;
  /**
   * Processed is a String, not a boolean, so checks against it are text comparisons on whatever
   * the server sends.
   */
  @SerializedName("processed")
  @Expose
  private String processed;
  @SerializedName("status")
  @Expose
  private String status;
  @SerializedName("transactionId")
  @Expose
  private String transactionId;
  /**
   * Nested object mapped to UserTransaction; it is null when the key is absent.
   */
  @SerializedName("user")
  @Expose
  private UserTransaction user;

  /**
   * @return The action
   */
  public String getAction() {
    return action;
  }

  /**
   * @param action The action
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * @return The amount
   */
  public String getAmount() {
    return amount;
  }

  /**
   * @param amount The amount
   */
  public void setAmount(String amount) {
    this.amount = amount;
  }

  /**
   * @return The contractId
   */
  public String getContractId() {
    return contractId;
  }

  /**
   * @param contractId The contractId
   */
  public void setContractId(String contractId) {
    this.contractId = contractId;
  }

  /**
   * @return The date
   */
  public String getDate() {
    return date;
  }

  /**
   * @param date The date
   */
  public void setDate(String date) {
    this.date = date;
  }

  /**
   * @return The id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id The id
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return The inserted
   */
  public String getInserted() {
    return inserted;
  }

  /**
   * @param inserted The inserted
   */
  public void setInserted(String inserted) {
    this.inserted = inserted;
  }

  /**
   * @return The item
   */
  public String getItem() {
    return item;
  }

  /**
   * @param item The item
   */
  public void setItem(String item) {
    this.item = item;
  }

  /**
   * @return The mergedId
   */
  public int getMergedId() {
    return mergedId;
  }

  /**
   * @param mergedId The mergedId
   */
  public void setMergedId(int mergedId) {
    this.mergedId = mergedId;
  }

  /**
   * @return The messageType
   */
  public String getMessageType() {
    return messageType;
  }

  /**
   * @param messageType The messageType
   */
  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  /**
   * @return The processed
   */
  public String getProcessed() {
    return processed;
  }

  /**
   * @param processed The processed
   */
  public void setProcessed(String processed) {
    this.processed = processed;
  }

  /**
   * @return The status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status The status
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * @return The transactionId
   */
  public String getTransactionId() {
    return transactionId;
  }

  /**
   * @param transactionId The transactionId
   */
  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  /**
   * @return The user
   */
  public UserTransaction getUser() {
    return user;
  }

  /**
   * @param user The user
   */
  public void setUser(UserTransaction user) {
    this.user = user;
  }

}
