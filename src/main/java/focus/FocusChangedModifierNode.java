/*
 * Passes focus events on to a stored vc.k_2 callback, but only when r9.x_2.e returns false for the
 * stored state and the incoming one; the new state is saved before the callback runs.
 */
package focus;

public final class FocusChangedModifierNode extends s0.l_2 implements FocusEventNode {
    /**
     * Last state passed to the callback; null until the first event is accepted, and public, so
     * outside writes change what the next event is compared against.
     */
    public FocusStateView focusState;
    public vc.k_2 onFocusChanged;

    /**
     * FocusChangedModifierNode 的构造函数。
     *
     * @param onFocusChanged 参数类型为回调函数，当焦点事件改变时会被调用
     */
    public FocusChangedModifierNode(vc.k_2 onFocusChanged) {
        r9.x_2.o(onFocusChanged, "onFocusChanged");
        this.onFocusChanged = onFocusChanged;
    }

    /**
     * 当焦点状态事件发生时调用。
     * 焦点状态改变时更新焦点状态并触发焦点改变回调。
     *
     * @param focusState 当前的焦点状态
     */
    @Override
    public final void onFocusEvent(FocusState focusState) {
        r9.x_2.o(focusState, "focusState");

        // 如果焦点状态发生改变，则更新焦点状态并触发回调
        if (!r9.x_2.e(this.focusState, focusState)) {
            this.focusState = focusState;
            this.onFocusChanged.invoke(focusState);
        }
    }
}
