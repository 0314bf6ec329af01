package com.elvevo.core.admin.rest;

/**
 * A request that failed the SDK's own checks before it was sent.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
