package com.pax.poslink;

/**
 * Stand-in for PAX POSLink's ReportResponse (reply of a report command): not the vendor's code.
 */
public class ReportResponse {
    public ReportResponse() {
    }
}
