/*
 * Delivers retrieved CoreSettings; failures go to the inherited onError callback.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSettings;

public interface CoreAPISettingsListener extends CoreAPIErrorListener {

    void onSettingsRetrieved(CoreSettings settings);
}
