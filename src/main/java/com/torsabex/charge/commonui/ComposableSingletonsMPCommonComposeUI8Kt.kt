package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object ComposableSingletonsMPCommonComposeUI8Kt {

  /**
   * Sole entry: wraps ui8SearchLabel once under a fixed, untracked key.
   */
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -451884688,
    tracked = false,
    block = ui8SearchLabel
  ) as Function2<Composer, Int, Unit>
}
