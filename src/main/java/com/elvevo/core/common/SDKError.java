package com.elvevo.core.common;

/**
 * Error contract carried by cancellation callbacks; callers read only its description.
 */
public interface SDKError {

    /**
     * A human readable description of the error
     * @return - Human readable description of the error
     */
    String getDescription();
}
