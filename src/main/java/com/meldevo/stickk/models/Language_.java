package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Field-for-field identical to Language, including the primitive defaults of false and 0 when keys
 * are missing. This is a distinct type, so Language and Language_ instances are not
 * interchangeable.
 */
public class Language_ {

  @Expose
  private String currentLanguage;
  @Expose
  private boolean printQueries;
  @Expose
  private int userIsAdmin;
  /**
   * Initialised empty; absent key gives an empty list, explicit null gives null.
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
