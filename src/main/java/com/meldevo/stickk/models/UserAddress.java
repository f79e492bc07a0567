/*
 * Holds one postal address read by Gson. The capitalized field names double as the JSON keys, e.g.
 * "AddressID" and "Zipcode", since no field carries @SerializedName.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class UserAddress {

    @Expose
    private String AddressID;
    @Expose
    private String UserID;
    @Expose
    private String Zipcode;
    /**
     * Typed as Object rather than String: a JSON null leaves it null, and any other JSON type
     * arrives as Gson's default Object mapping.
     */
    @Expose
    private Object Company;
    /**
     * FullName, FirstName and LastName are stored separately as sent; nothing here joins or splits
     * them.
     */
    @Expose
    private String FullName;
    @Expose
    private String PhoneNumber;
    @Expose
    private String Address1;
    @Expose
    private String Address2;
    @Expose
    private String City;
    @Expose
    private String State;
    /**
     * Country and CountryName are separate keys, each kept as received.
     */
    @Expose
    private String Country;
    @Expose
    private String FirstName;
    @Expose
    private String LastName;
    @Expose
    private String CountryName;

    public String getAddressID() {
        return AddressID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is what
     * makes the bare assignment reach the field. Giving the parameter the field's exact name would
     * turn this and every other setter here into a self-assignment that changes nothing.
     */
    public void setAddressID(String addressID) {
        AddressID = addressID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String zipcode) {
        Zipcode = zipcode;
    }

    public Object getCompany() {
        return Company;
    }

    public void setCompany(Object company) {
        Company = company;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

}
