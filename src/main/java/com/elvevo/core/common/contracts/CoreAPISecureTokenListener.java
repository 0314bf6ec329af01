package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSecureTokenResponse;

/**
 * Secure token results; errors arrive through the inherited CoreAPIErrorListener callbacks.
 */
public interface CoreAPISecureTokenListener extends CoreAPIErrorListener {

    /**
     * This method is called after the secure token has been processed.
     *
     * @param secureTokenResponse
     */
    void onSecureTokenResponse(CoreSecureTokenResponse secureTokenResponse);
}
