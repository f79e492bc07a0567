package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one invite. Nested contract and user objects map to ContractAlert and UserAlert,
 * and each stays null when its key is absent from the JSON.
 */
public class Invite {

  @SerializedName("contract")
  @Expose
  private ContractAlert contract;
  @Expose
  private String id;
  @Expose
  private String ikey;
  /**
   * Kept as the raw string from the JSON; nothing here parses it as a date.
   */
  @Expose
  private String inserted;
  @Expose
  private String message;
  /**
   * Kept as a String, so callers compare type ids as text rather than as numbers.
   */
  @Expose
  private String typeid;
  @SerializedName("user")
  @Expose
  private UserAlert user;

  /**
   * @return The contract
   */
  public ContractAlert getContract() {
    return contract;
  }

  /**
   * @param contract The contract
   */
  public void setContract(ContractAlert contract) {
    this.contract = contract;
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
   * @return The ikey
   */
  public String getIkey() {
    return ikey;
  }

  /**
   * @param ikey The ikey
   */
  public void setIkey(String ikey) {
    this.ikey = ikey;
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
   * @return The message
   */
  public String getMessage() {
    return message;
  }

  /**
   * @param message The message
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * @return The typeid
   */
  public String getTypeid() {
    return typeid;
  }

  /**
   * @param typeid The typeid
   */
  public void setTypeid(String typeid) {
    this.typeid = typeid;
  }

  /**
   * @return The user
   */
  public UserAlert getUser() {
    return user;
  }

  /**
   * @param user The user
   */
  public void setUser(UserAlert user) {
    this.user = user;
  }
}
