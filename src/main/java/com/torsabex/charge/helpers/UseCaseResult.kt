/*
 * Outcome of a use case: Success carries non-null data, Error an exception, Empty nothing.
 */
package com.torsabex.charge.helpers

sealed class UseCaseResult<out T> {
    class Success<out T : Any>(val data: T) : UseCaseResult<T>()
    class Error(val exception: Exception) : UseCaseResult<Nothing>()
    object Empty : UseCaseResult<Nothing>()
}
