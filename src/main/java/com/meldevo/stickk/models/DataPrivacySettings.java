/*
 * Holds a user's profile details as Strings: about text, hometown, telephone, hobbies, gender and
 * date of birth, plus a message string. Gson maps each one from a key that matches the field name.
 * DataFullUserInfo carries one of these under the key userDetails.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class DataPrivacySettings {
    @Expose
    private String message;
    /**
     * Date of birth is kept both as one dateOfBirth string and as separate day, month and year
     * strings. No setter updates the other form, so a caller that changes one must change the
     * others to keep them in step.
     */
    @Expose
    private String dateOfBirthDay;
    @Expose
    private String about;
    @Expose
    private String dateOfBirthMonth;
    @Expose
    private String dateOfBirthYear;
    @Expose
    private String hometown;
    /**
     * Telephone is a String, so a leading zero or a plus sign survives as sent.
     */
    @Expose
    private String telephone;
    @Expose
    private String hobbies;
    @Expose
    private String dateOfBirth;
    @Expose
    private String gender;

    public String getAbout() {
        return about;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfBirthDay() {
        return dateOfBirthDay;
    }

    public String getDateOfBirthMonth() {
        return dateOfBirthMonth;
    }

    public String getDateOfBirthYear() {
        return dateOfBirthYear;
    }

    public String getGender() {
        return gender;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getHometown() {
        return hometown;
    }

    public String getMessage() {
        return message;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfBirthDay(String dateOfBirthDay) {
        this.dateOfBirthDay = dateOfBirthDay;
    }

    public void setDateOfBirthMonth(String dateOfBirthMonth) {
        this.dateOfBirthMonth = dateOfBirthMonth;
    }

    public void setDateOfBirthYear(String dateOfBirthYear) {
        this.dateOfBirthYear = dateOfBirthYear;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
