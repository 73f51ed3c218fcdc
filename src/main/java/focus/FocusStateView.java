/*
 * Read-only pair of focus queries, used as the type of the state FocusChangedModifierNode keeps.
 */
package focus;

public interface FocusStateView {

    /**
     * 当当前元素或其子元素具有焦点时返回 true。
     */
    public abstract boolean getHasFocus();

    /**
     * 当当前元素具有焦点时返回 true。
     */
    public abstract boolean isFocused() ;
}
