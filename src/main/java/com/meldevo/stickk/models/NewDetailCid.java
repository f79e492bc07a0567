package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewDetailCid {

  @SerializedName("data")
  @Expose
  private DetailCid detailCid;
  @SerializedName("status")
  @Expose
  private String status;

  /**
   * @return The detailCid
   */
  public DetailCid getDetailCid() {
    return detailCid;
  }

  /**
   * @param detailCid The data
   */
  public void setDetailCid(DetailCid detailCid) {
    this.detailCid = detailCid;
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
