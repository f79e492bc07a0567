package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of profile details. Every key is capitalised ("About", "Age" and so on), so
 * lower-case keys in a payload leave these fields null.
 */
public class MyUserDetails {

  @SerializedName("About")
  @Expose
  private String about;
  /**
   * Age is a String, so numeric use needs parsing and must handle null or empty text.
   */
  @SerializedName("Age")
  @Expose
  private String age;
  @SerializedName("Avatar")
  @Expose
  private String avatar;
  /**
   * Birth is kept as the raw string; no date format is applied here.
   */
  @SerializedName("Birth")
  @Expose
  private String birth;
  @SerializedName("Gender")
  @Expose
  private String gender;
  @SerializedName("Hobbies")
  @Expose
  private String hobbies;
  @SerializedName("Hometown")
  @Expose
  private String hometown;
  @SerializedName("School")
  @Expose
  private String school;
  @SerializedName("State")
  @Expose
  private String state;
  /**
   * The key is "StudentID"; the field is studentID, with accessors getStudentID and setStudentID.
   */
  @SerializedName("StudentID")
  @Expose
  private String studentID;
  /**
   * Telephone is a free-text String with no format enforced by this class.
   */
  @SerializedName("Telephone")
  @Expose
  private String telephone;

  /**
   * @return The about
   */
  public String getAbout() {
    return about;
  }

  /**
   * @param about The About
   */
  public void setAbout(String about) {
    this.about = about;
  }

  /**
   * @return The age
   */
  public String getAge() {
    return age;
  }

  /**
   * @param age The Age
   */
  public void setAge(String age) {
    this.age = age;
  }

  /**
   * @return The avatar
   */
  public String getAvatar() {
    return avatar;
  }

  /**
   * @param avatar The Avatar
   */
  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  /**
   * @return The birth
   */
  public String getBirth() {
    return birth;
  }

  /**
   * @param birth The Birth
   */
  public void setBirth(String birth) {
    this.birth = birth;
  }

  /**
   * @return The gender
   */
  public String getGender() {
    return gender;
  }

  /**
   * @param gender The Gender
   */
  public void setGender(String gender) {
    this.gender = gender;
  }

  /**
   * @return The hobbies
   */
  public String getHobbies() {
    return hobbies;
  }

  /**
   * @param hobbies The Hobbies
   */
  public void setHobbies(String hobbies) {
    this.hobbies = hobbies;
  }

  /**
   * @return The hometown
   */
  public String getHometown() {
    return hometown;
  }

  /**
   * @param hometown The Hometown
   */
  public void setHometown(String hometown) {
    this.hometown = hometown;
  }

  /**
   * @return The school
   */
  public String getSchool() {
    return school;
  }

  /**
   * @param school The School
   */
  public void setSchool(String school) {
    this.school = school;
  }

  /**
   * @return The state
   */
  public String getState() {
    return state;
  }

  /**
   * @param state The State
   */
  public void setState(String state) {
    this.state = state;
  }

  /**
   * @return The studentID
   */
  public String getStudentID() {
    return studentID;
  }

  /**
   * @param studentID The StudentID
   */
  public void setStudentID(String studentID) {
    this.studentID = studentID;
  }

  /**
   * @return The telephone
   */
  public String getTelephone() {
    return telephone;
  }

  /**
   * @param telephone The Telephone
   */
  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

}
