/*
 * Holds a vc.k_2 callback and hands it each FocusProperties passed to applyFocusProperties, so the
 * callback decides which properties to set.
 */
package focus;

public final class FocusPropertiesModifierNode extends s0.l_2 implements FocusPropertiesModifier {
    public vc.k_2 focusPropertiesScope;

    /**
     * FocusPropertiesModifierNode 构造函数。
     *
     * @param focusPropertiesScope 焦点属性范围的回调函数，用于应用焦点属性。
     */
    public FocusPropertiesModifierNode(vc.k_2 focusPropertiesScope) {
        r9.x_2.o(focusPropertiesScope, "focusPropertiesScope");
        this.focusPropertiesScope = focusPropertiesScope;
    }

    /**
     * 应用焦点属性到指定的焦点属性范围。
     *
     * @param scope 焦点属性范围接口，包含焦点属性的设置方法。
     */
    @Override
    public final void applyFocusProperties(FocusProperties scope) {
        // The receiver is forwarded unchanged; since the field is public and mutable, replacing it
        // changes every later call.
        this.focusPropertiesScope.invoke(scope);
    }
}
