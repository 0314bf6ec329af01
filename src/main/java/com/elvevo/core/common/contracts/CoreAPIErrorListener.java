package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreError;

/**
 * Base of every SDK listener: errors of the listener's own group arrive here.
 */
public interface CoreAPIErrorListener {

    void onError(CoreError error, String message);
}
