package com.pax.poslink;

/**
 * Stand-in for PAX POSLink's PaymentResponse (reply of a payment command): not the vendor's code.
 */
public class PaymentResponse {
    public PaymentResponse() {
    }
}
