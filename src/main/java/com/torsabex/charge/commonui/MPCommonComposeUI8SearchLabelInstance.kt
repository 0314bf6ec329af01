/*
 * Wraps the medium-font search label once as a keyed, untracked composable in the Composer-and-Int
 * form.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object MPCommonComposeUI8SearchLabelInstance {

  internal var searchLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -451884688,
    tracked = false,
    block = ui8SearchLabel
  ) as Function2<Composer, Int, Unit>
}
