/*
 * Declares an empty class with no members or behaviour.
 */
package com.torsabex.charge.views.settings

class MPSettingsGroupView {
}
