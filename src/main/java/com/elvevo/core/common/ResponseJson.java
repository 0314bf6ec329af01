package com.elvevo.core.common;

import java.io.Serializable;

/**
 * Common base of the request and response objects handed to the app. They are plain serializable
 * beans, so the app can keep them or turn them into JSON.
 */
public class ResponseJson implements Serializable {
}
