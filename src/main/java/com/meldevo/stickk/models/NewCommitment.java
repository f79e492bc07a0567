package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper whose "data" key is read into a Commitment; status sits beside it. The Java
 * name commitment differs from the key, so only the annotation ties them together.
 */
public class NewCommitment {

  @SerializedName("data")
  @Expose
  private Commitment commitment;
  @SerializedName("status")
  @Expose
  private String status;

  /**
   * @return The commitment
   */
  public Commitment getCommitment() {
    return commitment;
  }

  /**
   * @param commitment The commitment
   */
  public void setCommitment(Commitment commitment) {
    this.commitment = commitment;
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

}
