package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model with the same fields as Language, but using boxed types. printQueries and userIsAdmin
 * stay null when absent, so callers must null-check before unboxing.
 */
public class L {

  @Expose
  private String currentLanguage;
  @Expose
  private Boolean printQueries;
  @Expose
  private Integer userIsAdmin;
  /**
   * Starts as an empty list, so a response without this key yields an empty list rather than null.
   * An explicit JSON null, or a setter call with null, replaces it with null.
   */
  @Expose
  private List<Object> constantsByID = new ArrayList<Object>();

  /**
   * @return The constantsByID
   */
  public List<Object> getConstantsByID() {
    return constantsByID;
  }

  /**
   * @param constantsByID The constantsByID
   */
  public void setConstantsByID(List<Object> constantsByID) {
    this.constantsByID = constantsByID;
  }

  /**
   * @return The currentLanguage
   */
  public String getCurrentLanguage() {
    return currentLanguage;
  }

  /**
   * @param currentLanguage The currentLanguage
   */
  public void setCurrentLanguage(String currentLanguage) {
    this.currentLanguage = currentLanguage;
  }

  /**
   * @return The printQueries
   */
  public Boolean getPrintQueries() {
    return printQueries;
  }

  /**
   * @param printQueries The printQueries
   */
  public void setPrintQueries(Boolean printQueries) {
    this.printQueries = printQueries;
  }

  /**
   * @return The userIsAdmin
   */
  public Integer getUserIsAdmin() {
    return userIsAdmin;
  }

  /**
   * @param userIsAdmin The userIsAdmin
   */
  public void setUserIsAdmin(Integer userIsAdmin) {
    this.userIsAdmin = userIsAdmin;
  }

}
