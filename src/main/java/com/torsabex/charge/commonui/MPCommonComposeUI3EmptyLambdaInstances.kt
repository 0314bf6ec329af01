/*
 * Defines eight composable lambdas whose bodies emit no UI at all, and the object holds each one
 * once, so every read returns the same instance. Each lambda pairs a private content function with
 * composableLambdaInstance under its own integer key. Each is cast to Function2<Composer, Int,
 * Unit>, and that unchecked cast is what the suppression covers. The content functions only decide
 * whether to skip their group.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by MPCommonComposeUI3.
@Suppress("UNCHECKED_CAST")
internal object MPCommonComposeUI3EmptyLambdaInstances {
    /**
     * Passes false as the tracked flag and lambda1Content as the block, and the object builds this
     * once, on first access.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -219930268,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda1Content
    ) as Function2<Composer, Int, Unit>

    /**
     * Receives the composer and the changed bitmask, and emits nothing whichever branch runs.
     */
    private fun lambda1Content(composer: Composer, changed: Int) {
        // Masking with 0xb keeps bits 0, 1 and 3, so changed 2 gives 2 and may skip, changed 6
        // also gives 2, and changed 3 gives 3 and falls through.
        if (changed and 0xb == 2 && composer.skipping) {
            // Jumps past the rest of this lambda's group, and because the body has no content,
            // both paths leave the UI unchanged.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Has the same empty body as lambda_1, under a different key.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1257292891,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda2Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda2Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1481428388,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda3Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda3Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1351911096,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda4Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda4Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        153763317,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda5Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda5Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1700788908,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda6Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda6Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1727697683,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda7Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda7Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Is the last of the eight, and its content function matches the others line for line.
     */
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        892673753,
        false,
        MPCommonComposeUI3EmptyLambdaInstances::lambda8Content
    ) as Function2<Composer, Int, Unit>

    private fun lambda8Content(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
