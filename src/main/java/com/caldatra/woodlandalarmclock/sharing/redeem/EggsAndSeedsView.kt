/*
 * A custom frame that inflates the customview_eggs_seeds layout into itself from either
 * constructor, so it works both when built in code and when declared in XML. Once inflation
 * finishes, it attaches a click listener to the economy description text.
 */
package com.caldatra.woodlandalarmclock.sharing.redeem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.caldatra.woodlandalarm.R

class EggsAndSeedsView : FrameLayout {

    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.customview_eggs_seeds, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.customview_eggs_seeds, this)
    }

    companion object {
        val DEFAULT_VALUE = 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.textViewSignInWhatsNewEconomyDescription).setOnClickListener {
        }

    }
}
