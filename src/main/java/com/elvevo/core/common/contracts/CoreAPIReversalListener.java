/*
 * Delivers a retrieved reversal as a CoreResponse; failures arrive through onError.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIReversalListener extends CoreAPIErrorListener {

    void onReversalRetrieved(CoreResponse reversal);
}
