package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one invited recipient. "ID" and "Username" use capitalised JSON keys, while email
 * and invitedRecipientText match their field names exactly.
 */
public class InvitedRecipient {

  @Expose
  private String email;
  /**
   * The key is upper-case "ID"; a payload sending lower-case "id" would leave this field null.
   */
  @SerializedName("ID")
  @Expose
  private String id;
  @Expose
  private String invitedRecipientText;
  @SerializedName("Username")
  @Expose
  private String username;

  /**
   * @return The email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @param email The email
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * @return The id
   */
  public String getId() {
    return id;
  }

  /**
   * @param id The ID
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return The invitedRecipientText
   */
  public String getInvitedRecipientText() {
    return invitedRecipientText;
  }

  /**
   * @param invitedRecipientText The invitedRecipientText
   */
  public void setInvitedRecipientText(String invitedRecipientText) {
    this.invitedRecipientText = invitedRecipientText;
  }

  /**
   * @return The username
   */
  public String getUsername() {
    return username;
  }

  /**
   * @param username The Username
   */
  public void setUsername(String username) {
    this.username = username;
  }

}
