package com.pax.poslink;

/**
 * Stand-in for PAX POSLink's BatchResponse (reply of a batch command): not the vendor's code.
 */
public class BatchResponse {
    public BatchResponse() {
    }
}
