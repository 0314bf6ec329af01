package com.elvevo.core.admin.rest;

/**
 * A gateway call that did not answer 2xx. The message is the error body as the gateway sent it,
 * normally its JSON error object.
 */
public class ApiException extends Exception {

    public ApiException(String errorBody) {
        super(errorBody);
    }
}
