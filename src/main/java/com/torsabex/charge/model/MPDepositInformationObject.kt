/*
 * An empty class with no state or behaviour of its own.
 */
package com.torsabex.charge.model

class MPDepositInformationObject
