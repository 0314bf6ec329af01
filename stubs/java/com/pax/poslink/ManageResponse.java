package com.pax.poslink;

/**
 * Stand-in for PAX POSLink's ManageResponse (reply of a terminal management command, e.g. reading
 * a card's number): not the vendor's code.
 */
public class ManageResponse {
    public String PAN;
    public String Track2Data;
    public String ExpiryDate;

    public ManageResponse() {
    }
}
