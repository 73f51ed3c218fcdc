/*
 * A button that signals whether its action is available through its opacity. Each setter swaps the
 * click listener and sets the alpha: full opacity for the bright state and half opacity for the
 * dim ones. The last setter called therefore decides both the look and the click behaviour.
 */
package com.caldatra.woodlandalarmclock

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.alarm.ToastClickListener
import app.alarm.sound.ClickDispatcher

class BrightButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    fun setBright(onClickBright: View.OnClickListener) {
        setOnClickListener(onClickBright)
        setAlpha(1.0f)
    }

    fun setDim(onClickDim: View.OnClickListener) {
        setOnClickListener(onClickDim)
        setAlpha(0.5f)
    }

    fun setDimWithMessage(message: String) {
        setOnClickListener(ClickDispatcher(message, 1))
        setAlpha(0.5f)
    }

    fun setDimWithMessage(messageId: Int) {
        setOnClickListener(ToastClickListener(this, messageId))
        setAlpha(0.5f)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
