package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each field is created once, when this object is first used; the unchecked casts are suppressed
 * because every wrapper is exposed as a plain (Composer, Int) function.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsMPCommonComposeUI4Kt {

  /**
   * The integer key tags this group for the composer; keys must stay unique here and unchanged, or
   * saved state attaches to the wrong block.
   */
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -834406831,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt1
  ) as Function2<Composer, Int, Unit>

  internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -456736202,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt4
  ) as Function2<Composer, Int, Unit>

  internal var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -1647793889,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt5
  ) as Function2<Composer, Int, Unit>

  internal var lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -467494758,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt6
  ) as Function2<Composer, Int, Unit>

  /**
   * With tracked = false the wrapper records no composition scopes, so it is never invalidated as
   * a unit; this one wraps phoneLabel.
   */
  internal var lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1267973955,
    tracked = false,
    block = phoneLabel
  ) as Function2<Composer, Int, Unit>

  internal var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 348196002,
    tracked = false,
    block = alternateEmailAddressLabel
  ) as Function2<Composer, Int, Unit>

  internal var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -571581951,
    tracked = false,
    block = workPhoneLabel
  ) as Function2<Composer, Int, Unit>

  internal var lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -2130658927,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt10
  ) as Function2<Composer, Int, Unit>

  internal var lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1948900588,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt11
  ) as Function2<Composer, Int, Unit>

  internal var lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1400030416,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt2
  ) as Function2<Composer, Int, Unit>

  internal var lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -495224583,
    tracked = false,
    block = ComposableSingletonsMPCommonComposeUI4Kt3
  ) as Function2<Composer, Int, Unit>
}
