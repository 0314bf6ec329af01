/*
 * Hosts the terminal screen: onCreateView wraps an MPTerminalScreenView in a background
 * ConstraintLayout, sizes it, then asks it for the terminal list shortly afterwards on the main
 * thread. The fragment is the top bar listener, sending back taps to the dashboard activity and
 * menu taps to the drawer opener, and it drops both view references in onDestroyView.
 */
package com.torsabex.charge.views.terminal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.commonui.MPCommon1TopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility

class MPTerminalFragment(private val drawerOpener: (() -> Unit)? = null) : MPBaseFragment(), MPCommon1TopBar.MPCommonTopBarListener {
    // The fragment manager re-creates the screen with no opener; on the dashboard it still opens the
    // drawer of the dashboard on top (opened from login, the screen has none).
    private val openDrawer get() = drawerOpener ?: MPUtility::openCloseDrawer.takeIf { activity is MPDashScreen }

    override var mainLayout: ConstraintLayout? = null
    private var contentView: MPTerminalScreenView? = null

    //region Setup & layout views
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainLayout = MPCommonUI.getFragmentActivityConstraintLayoutBackgroundView(requireActivity())
        mainLayout?.setId(View.generateViewId())
        // The screen view gets the resolved opener, which may be null, and this fragment as its
        // top bar listener.
        contentView = MPTerminalScreenView(requireActivity(), openDrawer, this)
        mainLayout?.addView(contentView)
        setFrameOfView()
        // The list is requested 100 ms later through the null-safe contentView, so if
        // onDestroyView has already cleared it the request is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            contentView?.getTerminalList()
        }, 100)
        return mainLayout!!
    }

    private fun setFrameOfView() {
        val mainviewWidth = mainLayout?.measuredWidth ?: 0
        val mainviewHeight = mainLayout?.measuredHeight ?: 0
        var frame = MPUtility.getConstraintLayoutParam(0, 0, mainviewWidth, mainviewHeight)
        contentView?.setLayoutParams(frame)
        contentView?.setFrameOfActivityView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MPUtility.enableSideMenuClick = true
    }

    override fun onBackClicked() {
        // Back taps are forwarded only when hosted by MPDashScreen; in any other activity they do
        // nothing.
        val activity = requireActivity() as? MPDashScreen ?: return
        activity.onBackPressed()
    }

    override fun onMenuClicked() {
        // With no opener resolved the menu tap is ignored.
        openDrawer?.invoke()
    }

    //endregion

    //region Other methods
    override fun onDestroyView() {
        super.onDestroyView()
        // Children are detached before the references are nulled, so the layout no longer holds
        // the old screen view.
        mainLayout?.removeAllViews()
        mainLayout = null
        contentView = null
    }
    //endregion
}
