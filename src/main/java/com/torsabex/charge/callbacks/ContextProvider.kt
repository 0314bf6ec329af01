/*
 * Declares an empty marker interface, so implementing it adds no members.
 */
package com.torsabex.charge.callbacks

interface ContextProvider
