package com.caldatra.woodlandalarmclock.premium

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.m_2
import androidx.compose.ui.platform.c1_2
import app.compose.PremiumScreenContent
import app.protocol.h0_2
import jf.l_2
import k9.b_2
import n1.r_2

class PremiumActivity : m_2() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = h0_2.G(PremiumScreenContent(this, 1), true, -360937531)
        val defaultLayoutParams: ViewGroup.LayoutParams = c.a_2.a
        val childAt: View? =
            (window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        // An existing child of the content view is reused and gets new content, so a second view
        // is never stacked on top.
        val existingView = childAt as? c1_2
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
        } else {
            val composeView = c1_2(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decorView = window.decorView
            // Each of these three checks attaches this activity to the decor view only when
            // nothing is found there yet. Existing entries are kept.
            if (v4.a_2.k(decorView) == null) {
                v4.a_2.w(decorView, this)
            }
            if (l_2.Y1(l_2.a2(jf.m_2.U1(decorView, r_2.d0), r_2.e0)) == null) {
                h0_2.N0(decorView, this)
            }
            if (l_2.Y1(l_2.a2(jf.m_2.U1(decorView, r_2.f0), r_2.g0)) == null) {
                b_2.c0(decorView, this)
            }
            setContentView(composeView, defaultLayoutParams)
        }
    }

}
