/*
 * Shows the premium screen as Compose content by doing by hand what the Compose setContent helper
 * for activities does. If a ComposeView already sits at the root of the content frame, that view
 * is reused. Otherwise a new one is created, the window's decor view is given lifecycle,
 * view-model-store and saved-state owners, and the new view is installed.
 */
package com.caldatra.woodlandalarmclock.premium

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.compose.PremiumScreenContent
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

class PremiumActivity : ComponentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content: @Composable () -> Unit = { PremiumScreenContent(this) }
        val defaultLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val childAt: View? =
            (window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        val existingView = childAt as? ComposeView
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            // Reuse path: the existing view just takes the new content, so no second ComposeView
            // is added to the window.
            existingView.setContent(content)
        } else {
            val composeView = ComposeView(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decorView = window.decorView
            // Each owner is set only when absent, so owners already on the decor view are kept.
            // They are set before setContentView because a ComposeView looks them up in the view
            // tree when it attaches to the window.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this)
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                ViewTreeViewModelStoreOwner.set(decorView, this)
            }
            if (decorView.findViewTreeSavedStateRegistryOwner() == null) {
                decorView.setViewTreeSavedStateRegistryOwner(this)
            }
            // The new view is added with WRAP_CONTENT in both directions.
            setContentView(composeView, defaultLayoutParams)
        }
    }

}
