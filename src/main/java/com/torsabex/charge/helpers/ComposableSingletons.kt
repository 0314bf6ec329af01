/*
 * Supplies sixteen ready-made label composables, each a parameterless lambda that draws one fixed
 * English string with the same size and font rules, so a field can take one as its label without
 * building text itself. Every lambda reads the dimension resource and MPTheme.mediumFont while
 * composing, so a change to either appears the next time that label recomposes.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

// Field label texts shared by the form composables, drawn in the theme's medium font.
internal object ComposableSingletonsMPCommonComposeUI2Kt {

   /**
    * The size is read from a dimension resource as dp and then reused as an sp number, so a
    * resource resolving to 13.5dp yields 13.5sp, which the user's font scale then enlarges
    * further. When MPTheme.mediumFont is null the family is null, and Text falls back to the font
    * from its style.
    */
   internal val `lambda-1`: @Composable () -> Unit = {
      Text(
         text = "Super Category*",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-2`: @Composable () -> Unit = {
      Text(
         text = "Line 2",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-3`: @Composable () -> Unit = {
      Text(
         text = "City",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-4`: @Composable () -> Unit = {
      Text(
         text = "State",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-5`: @Composable () -> Unit = {
      Text(
         text = "Zip Code",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   /**
    * lambda-6 through lambda-9 repeat the texts of lambda-2 through lambda-5 in the same order,
    * and a change to one set does not carry over to the other.
    */
   internal val `lambda-6`: @Composable () -> Unit = {
      Text(
         text = "Line 2",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-7`: @Composable () -> Unit = {
      Text(
         text = "City",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-8`: @Composable () -> Unit = {
      Text(
         text = "State",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-9`: @Composable () -> Unit = {
      Text(
         text = "Zip Code",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   /**
    * The trailing asterisk is part of the literal string, so it is drawn in the same size and font
    * as the rest of the label.
    */
   internal val `lambda-10`: @Composable () -> Unit = {
      Text(
         text = "First Name*",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-11`: @Composable () -> Unit = {
      Text(
         text = "Last Name",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-12`: @Composable () -> Unit = {
      Text(
         text = "Email Address",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-13`: @Composable () -> Unit = {
      Text(
         text = "Phone",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-14`: @Composable () -> Unit = {
      Text(
         text = "Alternate Email Address",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   internal val `lambda-15`: @Composable () -> Unit = {
      Text(
         text = "Work Phone",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }

   /**
    * The search label uses the same size and font rules as the other labels, and any change to
    * those rules must be repeated in every lambda here.
    */
   internal val `lambda-16`: @Composable () -> Unit = {
      Text(
         text = "Search",
         fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
         fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
      )
   }
}
