package com.elvevo.core.admin.rest;

/**
 * Describes the platform the SDK runs on.
 */
public interface PlatformInterface {

    String getUserAgent();
}
