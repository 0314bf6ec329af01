package com.torsabex.charge.helpers

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R

class MPCommonComposeUI2 {

    companion object {
        /**
         * Text that shrinks its font size step by step until it fits, and is only drawn
         * once a fitting size has been found.
         */
        @Composable
        fun AutoSizeText(
            modifier: Modifier,
            text: String,
            textStyle: TextStyle,
            color: Color,
            textAlign: TextAlign = TextAlign.Left,
            maxLines: Int = 1
        ) {
            // Neither state has a key, so once set, the flag and scale carry over to later changes
            // of text or style and are never reset.
            val shouldDraw = remember { mutableStateOf(false) }
            val resizeText = remember { mutableFloatStateOf(1f) }
            val defaultFontSize = dimensionResource(R.dimen._12ssp).value.sp
            // The flag is read in the draw phase, so flipping it only redraws. Text laid out at a
            // size that doesn't fit is never painted.
            val drawIfReady: ContentDrawScope.() -> Unit = remember {
                {
                    if (shouldDraw.readBoolean()) {
                        drawContent()
                    }
                }
            }
            val finalModifier = modifier.drawWithContent(drawIfReady)
            // The caller's font size is replaced. The scale multiplies the 12ssp dimension, so 0.8
            // gives 9.6ssp.
            val scaledTextStyle = textStyle.copy(fontSize = defaultFontSize * resizeText.readFloat())
            val layout = remember {
                { textLayoutResult: TextLayoutResult ->
                    val maxCurrentLineIndex: Int = textLayoutResult.lineCount - 1
                    // Each smaller scale changes the style, which triggers a new layout and calls
                    // this again. That repeats until the text fits.
                    if (textLayoutResult.hasVisualOverflow) {
                        if (resizeText.readFloat() > 0.2f) {
                            resizeText.writeFloat(resizeText.readFloat() - 0.1f)
                        } else {
                            resizeText.writeFloat(resizeText.readFloat() - 0.1f)
                            shouldDraw.writeBoolean(true)
                        }
                    } else {
                        if (!textLayoutResult.didOverflowHeight
                            || textLayoutResult.didOverflowWidth
                        ) {
                            shouldDraw.writeBoolean(true)
                        } else if (textLayoutResult.isLineEllipsized(maxCurrentLineIndex)) {
                            if (resizeText.readFloat() > 0.2f) {
                                resizeText.writeFloat(resizeText.readFloat() - 0.1f)
                            } else {
                                resizeText.writeFloat(resizeText.readFloat() - 0.1f)
                                shouldDraw.writeBoolean(true)
                            }
                        } else {
                            shouldDraw.writeBoolean(true)
                        }
                    }
                }
            }
            Text(
                text = text,
                modifier = finalModifier,
                color = color,
                maxLines = maxLines,
                textAlign = textAlign,
                onTextLayout = layout,
                style = scaledTextStyle
            )
        }

        private fun MutableState<Boolean>.writeBoolean(boolean: Boolean) {
            value = boolean
        }

        private fun MutableState<Boolean>.readBoolean(): Boolean {
            return value
        }

        private fun MutableFloatState.writeFloat(value: Float) {
            floatValue = value
        }

        private fun MutableFloatState.readFloat(): Float {
            return floatValue
        }
    }
}
