/*
 * Holds eleven field-label composables, each wrapped as a Compose lambda instance that is built
 * once when the object is first accessed. Each one is exposed in the compiled composable shape,
 * which takes a Composer and an Int of changed flags. Callers can hand these fields to composable
 * slots, and the same instance is reused across recompositions instead of a new lambda being
 * allocated each time. The label blocks are top-level values in this package; the phone, alternate
 * email and work phone blocks appear below.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The cast from the lambda-instance type to a bare Function2 cannot be checked at runtime, which
 * is why the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
object MPCommonComposeUI4FieldLabels {

  /**
   * Each key identifies its lambda to the composer and differs from every other key here. tracked
   * = false skips recomposition tracking, which suits blocks that capture nothing, as the label
   * blocks shown below do.
   */
  internal var searchLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -834406831,
    tracked = false,
    block = searchLabel
  ) as Function2<Composer, Int, Unit>

  internal var firstNameLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -456736202,
    tracked = false,
    block = firstNameLabel
  ) as Function2<Composer, Int, Unit>

  internal var lastNameLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -1647793889,
    tracked = false,
    block = lastNameLabel
  ) as Function2<Composer, Int, Unit>

  internal var emailAddressLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -467494758,
    tracked = false,
    block = emailAddressLabel
  ) as Function2<Composer, Int, Unit>

  internal var phoneLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1267973955,
    tracked = false,
    block = phoneLabel
  ) as Function2<Composer, Int, Unit>

  internal var alternateEmailAddressLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 348196002,
    tracked = false,
    block = alternateEmailAddressLabel
  ) as Function2<Composer, Int, Unit>

  internal var workPhoneLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -571581951,
    tracked = false,
    block = workPhoneLabel
  ) as Function2<Composer, Int, Unit>

  internal var secondSearchLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -2130658927,
    tracked = false,
    block = secondSearchLabel
  ) as Function2<Composer, Int, Unit>

  internal var itemNameLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1948900588,
    tracked = false,
    block = itemNameLabel
  ) as Function2<Composer, Int, Unit>

  internal var priceLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1400030416,
    tracked = false,
    block = priceLabel
  ) as Function2<Composer, Int, Unit>

  internal var nameOrPhoneOrEmailLabelInstance: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -495224583,
    tracked = false,
    block = nameOrPhoneOrEmailLabel
  ) as Function2<Composer, Int, Unit>
}
