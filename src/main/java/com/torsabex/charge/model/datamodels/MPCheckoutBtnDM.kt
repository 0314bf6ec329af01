/*
 * Declares an empty class that carries no fields or methods.
 */
package com.torsabex.charge.model.datamodels

class MPCheckoutBtnDM {
}
