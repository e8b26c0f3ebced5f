/*
 * Public-field record of a user's name, email, birth date and postal address; the birth date is
 * held both whole and split into year, month and day.
 */
package com.lorlatia.gtp.common.models;

public class UserAddress {
    public String firstname;
    public String email;
    public String dob;
    public String year;
    public String month;
    public String day;
    public String lastname;
    public String country;
    public String countryCode;
    public String state;
    public String city;
    public String address1;
    public String address2;
    public String postCode;
}
