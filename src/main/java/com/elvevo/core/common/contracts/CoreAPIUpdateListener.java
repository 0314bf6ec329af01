/*
 * Delivers the CoreResponse of an update request; failures come through onError.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIUpdateListener extends CoreAPIErrorListener {

    void onRequestUpdateResponse(CoreResponse updateResponse);
}
