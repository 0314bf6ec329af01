/*
 * Holds a card token in one of four forms: keyed, EMV, track or OCR. Each single-argument
 * constructor fills exactly one of the first three and leaves the rest null. OCR has no
 * constructor and can only be set through setOcrSecureToken. Nothing prevents the setters from
 * filling several forms at once, so any code that tests which field is non-null sees whatever
 * combination was set.
 */
package com.elvevo.core;

public class CoreTokenMethod {
    private CoreKeyedSecureToken keyedSecureToken;
    private CoreEmvSecureToken emvSecureToken;
    private CoreTrackSecureToken trackSecureToken;
    private CoreOCRSecureToken ocrSecureToken;

    /**
     * Leaves all four token fields null.
     */
    public CoreTokenMethod(){

    }
    public CoreTokenMethod(CoreKeyedSecureToken keyedSecureToken){
        this.keyedSecureToken = keyedSecureToken;
    }
    public CoreTokenMethod(CoreEmvSecureToken emvSecureToken){
        this.emvSecureToken = emvSecureToken;
    }
    public CoreTokenMethod(CoreTrackSecureToken trackSecureToken){
        this.trackSecureToken = trackSecureToken;
    }

    public CoreKeyedSecureToken getKeyedSecureToken() {
        return keyedSecureToken;
    }

    public void setKeyedSecureToken(CoreKeyedSecureToken keyedSecureToken) {
        this.keyedSecureToken = keyedSecureToken;
    }

    public CoreEmvSecureToken getEmvSecureToken() {
        return emvSecureToken;
    }

    public void setEmvSecureToken(CoreEmvSecureToken emvSecureToken) {
        this.emvSecureToken = emvSecureToken;
    }

    public CoreTrackSecureToken getTrackSecureToken() {
        return this.trackSecureToken;
    }

    public void setTrackSecureToken(CoreTrackSecureToken trackSecureToken) {
        this.trackSecureToken = trackSecureToken;
    }

    public CoreOCRSecureToken getOcrSecureToken() {
        return ocrSecureToken;
    }

    public void setOcrSecureToken(CoreOCRSecureToken ocrSecureToken) {
        this.ocrSecureToken = ocrSecureToken;
    }

}
