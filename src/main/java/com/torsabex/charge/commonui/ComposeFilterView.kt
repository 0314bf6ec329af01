/*
 * Draws a filter button anchored to the bottom-end corner; tapping it turns its icon and reveals a
 * column of labelled menu buttons above it. FilterView owns the one expanded/collapsed state,
 * which survives recreation, and drives both the icon rotation and the menu's visibility from it.
 * FilterFab only reports the opposite state back to its caller. Each menu item first collapses the
 * menu and then forwards the chosen item, so all state changes flow up to FilterView. Colours and
 * fonts come from MPTheme, and sizes come from sdp/ssp dimension resources.
 */
package com.torsabex.charge.commonui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

object ComposeFilterView {


    /**
     * The two states the filter button toggles between, each tied to a fixed integer rawValue.
     */
    enum class FilterFabState(val rawValue: Int){
        COLLAPSED(0), EXPANDED(1)
    }

    @Composable
    fun FilterView(
        items: List<FilterFabMenuItem>,
        onMenuItemClick: (FilterFabMenuItem) -> Unit,
    ) {
        // rememberSaveable keeps the state across configuration changes, so an open menu stays
        // open after rotation; an enum value can be saved without a custom saver.
        val filterFabState = rememberSaveable {
            mutableStateOf(FilterFabState.COLLAPSED)
        }
        // Created once with the current state, so the first composition does not animate: a
        // restored EXPANDED state starts at 230 degrees instead of swinging there from 0.
        val transitionState = remember {
            MutableTransitionState(filterFabState.value)
        }
        // Pushing the latest state into the target on each recomposition is what starts the
        // animation; without it the transition would stay at its initial state.
        transitionState.targetState = filterFabState.value
        val transition = updateTransition(transitionState, label = "transition")
        // Animates the angle over 150 ms. For example, expanding moves it from 0 to 230 degrees,
        // and collapsing brings it back to 0.
        val iconRotationDegree by transition.animateFloat(
            transitionSpec = {
                tween(
                    easing = FastOutSlowInEasing,
                    durationMillis = 150
                )
            },
            label = "rotation"
        ) {
            if (it == FilterFabState.EXPANDED){
                230f
            }else{
                0f
            }
        }
        // Children are aligned to the end and pushed to the bottom with 16sdp gaps, so the menu
        // stacks directly above the button.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(id = com.intuit.sdp.R.dimen._16sdp)),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(
                space = dimensionResource(id = com.intuit.sdp.R.dimen._16sdp),
                alignment = Alignment.Bottom
            )
        ) {
            // The menu's onClick collapses the state; FilterFabMenu calls it before the caller's
            // item handler.
            FilterFabMenu(
                visible = filterFabState.value == FilterFabState.EXPANDED,
                items = items,
                onClick = { filterFabState.value = FilterFabState.COLLAPSED },
                onMenuItemClick = onMenuItemClick,
            )
            // FilterFab hands back the already-toggled state, which is stored as is.
            FilterFab(
                state = filterFabState.value,
                rotation = iconRotationDegree,
                onClick = { filterFabState.value = it },
            )
        }
    }

    /**
     * Stateless: it works out the opposite of the given state and passes that to onClick. If the
     * caller ignores the callback, nothing changes on screen.
     */
    @Composable
    fun FilterFab(
        state: FilterFabState,
        rotation: Float,
        onClick: (FilterFabState) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The rotation modifier turns the whole circular button rather than just the icon.
        FloatingActionButton(
            onClick = {
                onClick(
                    if (state == FilterFabState.EXPANDED) FilterFabState.COLLAPSED else FilterFabState.EXPANDED
                )
            },
            modifier = modifier
                .rotate(rotation),
            elevation = FloatingActionButtonDefaults.elevation(0.dp),
            backgroundColor = Color(MPTheme.primaryColor), shape = CircleShape, content = {
                Icon(
                    painterResource(id = R.drawable.ic_filter),
                    stringResource(id = R.string.cd_add),
                    tint = Color(MPTheme.whiteColor)
                )
            }
        )
    }

    @Composable
    fun FilterFabMenu(
        visible: Boolean,
        items: List<FilterFabMenuItem>,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
        onMenuItemClick: (FilterFabMenuItem) -> Unit,
    ) {
        // Both transitions are remembered so they are built once rather than on every
        // recomposition. Entering grows upward from the bottom while fading in from 0.3 alpha,
        // over the same 150 ms as the rotation.
        val enterTransition = remember {
            expandVertically(
                expandFrom = Alignment.Bottom,
                animationSpec = tween(
                    easing = FastOutSlowInEasing,
                    durationMillis = 150
                )
            ).plus(
                fadeIn(
                    initialAlpha = 0.3f,
                    animationSpec = tween(
                        easing = FastOutSlowInEasing,
                        durationMillis = 150
                    )
                )
            )
        }
        // Exiting shrinks toward the bottom and fades fully out.
        val exitTransition = remember {
            shrinkVertically(
                shrinkTowards = Alignment.Bottom,
                animationSpec = tween(
                    easing = FastOutSlowInEasing,
                    durationMillis = 150
                )
            ).plus(
                fadeOut(
                    animationSpec = tween(
                        easing = FastOutSlowInEasing,
                        durationMillis = 150
                    )
                )
            )
        }
        // AnimatedVisibility keeps the menu composed while the exit animation plays, then removes
        // it.
        AnimatedVisibility(
            visible = visible,
            enter = enterTransition,
            exit = exitTransition,
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = com.intuit.sdp.R.dimen._16sdp))
            ) {
                // Items appear top to bottom in list order; an empty list shows nothing above the
                // button.
                items.forEach {
                    // Wraps the handler so that collapsing happens before the item is passed on.
                    FilterFabMenuItem(
                        menuItem = it,
                        onMenuItemClick = {
                            onClick()
                            onMenuItemClick(it)
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun FilterFabMenuItem(
        menuItem: FilterFabMenuItem,
        onMenuItemClick: (FilterFabMenuItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The label comes first in the row, so it sits to the left of its round button.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilterFabMenuLabel(menuItem.itemName)
            FilterFabMenuButton(menuItem, onMenuItemClick)
        }
    }

    @Composable
    fun FilterFabMenuLabel(
        label: String,
        modifier: Modifier = Modifier,
    ) {
        // An 80% opaque black rounded background keeps the white label readable; maxLines = 1
        // keeps long names on one line.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._6sdp)),
            color = Color.Black.copy(alpha = 0.8f),
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp), vertical = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                color = Color(MPTheme.whiteColor), fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                maxLines = 1
            )
        }
    }

    @Composable
    fun FilterFabMenuButton(
        item: FilterFabMenuItem,
        onClick: (FilterFabMenuItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The icon is item.icon drawn as text in MPTheme.fontIcon, so it is a glyph string rather
        // than a drawable. The ssp dimension's numeric value is reused as sp: a resource resolving
        // to 15 gives a 15sp font.
        FloatingActionButton(
            onClick = {
                onClick(item)
            },
            modifier = modifier,
            backgroundColor = Color(MPTheme.primaryColor),
            content = {
                Text(item.icon,color = Color(MPTheme.whiteColor), fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon))
            }
        )
    }
}
