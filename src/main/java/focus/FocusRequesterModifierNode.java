/*
 * Links a node to a FocusRequester: l adds the node to the requester's focusTarget and m removes
 * it, so the two calls pair up against the same requester.
 */
package focus;

public final class FocusRequesterModifierNode extends s0.l_2 implements FocusRequesterModifier {
    /**
     * Public and reassignable; if it changes between l and m, m removes the node from the new
     * requester's target rather than the one it was added to.
     */
    public FocusRequester focusRequester;

    /**
     * FocusRequesterModifierNode 的构造函数。
     *
     * @param focusRequester 焦点请求对象，用于控制焦点的请求和管理。
     *                       - 不能为 null，如果为 null 会抛出异常。
     */
    public FocusRequesterModifierNode(FocusRequester focusRequester) {
        r9.x_2.o(focusRequester, "focusRequester");
        this.focusRequester = focusRequester;
    }

    /**
     * 将当前的焦点请求节点添加到焦点请求对象中。
     */
    @Override
    public final void l() {
        this.focusRequester.focusTarget.addRequesterNode(this);
    }

    /**
     * 从焦点请求对象中移除当前的焦点请求节点。
     */
    @Override
    public final void m() {
        this.focusRequester.focusTarget.removeRequesterNode(this);
    }
}
