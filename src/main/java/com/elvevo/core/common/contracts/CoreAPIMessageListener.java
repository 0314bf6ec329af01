/*
 * Delivers CoreMessage notifications alongside the inherited onError callback.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreMessage;

public interface CoreAPIMessageListener extends CoreAPIErrorListener {

    void onMessage(CoreMessage message);
}
