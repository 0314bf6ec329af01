package com.bbpos.bbdevice;

/**
 * Stand-in for the BBPOS device SDK's CAPK (certification authority public key) record: not the
 * vendor's code. A plain holder of the key fields as hex strings.
 */
public class CAPK {
    public String rid;
    public String index;
    public String location;
    public String exponent;
    public String size;
    public String modulus;
    public String checksum;

    public CAPK() {
    }
}
