/*
 * Wraps both UI6 search labels as keyed, untracked composable instances that are built once on
 * first access to the object.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object MPCommonComposeUI6SearchLabelInstances {

  internal var searchLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 504681746,
    tracked = false,
    block = ui6SearchLabel
  ) as Function2<Composer, Int, Unit>

  /**
   * This has the same text as searchLabel but its own key, so it is a separate instance.
   */
  internal var secondSearchLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 881465493,
    tracked = false,
    block = ui6SecondSearchLabel
  ) as Function2<Composer, Int, Unit>
}
