/*
 * Node contract over j1.i_2 through which focus state events are delivered one at a time.
 */
package focus;

public interface FocusEventNode extends j1.i_2 {
    public abstract void onFocusEvent(FocusState focusState);

}
