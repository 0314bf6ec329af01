/*
 * Tracks one gesture at a time through downX, downY and lastX: onInterceptTouchEvent picks the row
 * under the finger on down and claims the gesture once it moves sideways past the touch slop,
 * after which onTouchEvent scrolls that row and settles it on release. settle is the one place
 * that moves a row to a final position and records openRow, so closeOpenRow, a touch on another
 * row and the start of list scrolling all close rows through it. One animator is shared by every
 * row.
 */
package com.torsabex.charge.commonui.slidereceyclerview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.R
import kotlin.math.abs

/**
 * A vertical list whose rows can be dragged to the left to reveal a menu. A row is a ViewGroup
 * whose first child is the content and whose other children are the menu buttons laid out past
 * its right edge; dragging scrolls the row by up to the menu's width, and on release it settles
 * open or closed. Only one row stays open; a tap elsewhere or a vertical scroll closes it.
 */
class SlidingItemMenuRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Setting this false leaves all touches to normal list handling.
     */
    var itemDraggable: Boolean = true
    var itemScrollingEnabled: Boolean = true
    /**
     * Settle time in milliseconds; zero or less, like itemScrollingEnabled false, makes settling
     * jump.
     */
    var itemScrollDuration: Int = 250

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    /**
     * The row under the last down event; isDraggingRow turns true only once the gesture is claimed
     * as sideways.
     */
    private var draggingRow: ViewGroup? = null
    private var isDraggingRow = false
    private var openRow: ViewGroup? = null
    private var animator: ValueAnimator? = null
    private var animatingRow: ViewGroup? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SlidingItemMenuRecyclerView, defStyle, 0)
            itemDraggable = a.getBoolean(R.styleable.SlidingItemMenuRecyclerView_itemDraggable, itemDraggable)
            itemScrollingEnabled = a.getBoolean(R.styleable.SlidingItemMenuRecyclerView_itemScrollingEnabled, itemScrollingEnabled)
            itemScrollDuration = a.getInt(R.styleable.SlidingItemMenuRecyclerView_itemScrollDuration, itemScrollDuration)
            a.recycle()
        }
    }

    /**
     * Sums the widths of visible children after the first, e.g. two 80 px buttons plus a GONE one
     * give 160; zero means the row cannot open.
     */
    private fun menuWidth(row: ViewGroup): Int {
        var width = 0
        for (i in 1 until row.childCount) {
            val child = row.getChildAt(i)
            if (child.visibility != View.GONE) width += child.width
        }
        return width
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (!itemDraggable) return super.onInterceptTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x; downY = e.y; lastX = e.x
                isDraggingRow = false
                // A row that is not a ViewGroup gives null and is never dragged.
                draggingRow = findChildViewUnder(e.x, e.y) as? ViewGroup
                // A touch on another row or empty space closes the open one; touching the open row
                // keeps it, so it can be dragged shut.
                if (openRow != null && openRow !== draggingRow) closeOpenRow()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // Claims only a mostly sideways move past the slop, e.g. dx 20 and dy 5 with slop
                // 8; vertical moves stay with the list.
                if (!isDraggingRow && draggingRow != null && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    isDraggingRow = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val row = draggingRow
        if (!isDraggingRow || row == null) return super.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val max = menuWidth(row)
                // Moving the finger left raises scrollX, clamped to the menu width, e.g. scrollX
                // 100, 30 px left, max 160 gives 130.
                val target = (row.scrollX + (lastX - e.x)).toInt().coerceIn(0, max)
                row.scrollTo(target, 0)
                lastX = e.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val max = menuWidth(row)
                // Opens fully only past half the menu: with max 160, scrollX 81 opens and 80
                // closes.
                settle(row, if (max > 0 && row.scrollX > max / 2) max else 0)
                isDraggingRow = false
            }
        }
        return true
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_DRAGGING) closeOpenRow()
    }

    /** Closes the row whose menu is showing, if any. */
    fun closeOpenRow() {
        openRow?.let { settle(it, 0) }
    }

    private fun settle(row: ViewGroup, target: Int) {
        // An animation still running on another row is ended, jumping that row to its final
        // position before the animator is replaced.
        if (animatingRow !== row) animator?.takeIf { it.isRunning }?.end()
        animator?.cancel()
        animatingRow = row
        // openRow is set before the movement finishes, so a close during an opening animation
        // targets this row.
        openRow = if (target > 0) row else null
        if (!itemScrollingEnabled || itemScrollDuration <= 0) {
            row.scrollTo(target, 0)
            return
        }
        animator = ValueAnimator.ofInt(row.scrollX, target).apply {
            duration = itemScrollDuration.toLong()
            addUpdateListener { row.scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }
}
