/*
 * Node contract over j1.i_2 through which focus settings are written into a FocusProperties
 * receiver.
 */
package focus;

public interface FocusPropertiesModifier extends j1.i_2 {
    public abstract void applyFocusProperties(FocusProperties focusProperties);

}
