package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as L but with primitives: a missing printQueries reads as false and a missing
 * userIsAdmin as 0. The boolean getter is named isPrintQueries.
 */
public class Language {

  @Expose
  private String currentLanguage;
  @Expose
  private boolean printQueries;
  @Expose
  private int userIsAdmin;
  /**
   * Initialised empty, so getConstantsByID returns a list when the key is absent. A JSON null or
   * setter call can still set null.
   */
  @Expose
  private List<Object> constantsByID = new ArrayList<>();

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
  public boolean isPrintQueries() {
    return printQueries;
  }

  /**
   * @param printQueries The printQueries
   */
  public void setPrintQueries(boolean printQueries) {
    this.printQueries = printQueries;
  }

  /**
   * @return The userIsAdmin
   */
  public int getUserIsAdmin() {
    return userIsAdmin;
  }

  /**
   * @param userIsAdmin The userIsAdmin
   */
  public void setUserIsAdmin(int userIsAdmin) {
    this.userIsAdmin = userIsAdmin;
  }

}
