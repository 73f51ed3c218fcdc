/*
 * Marker type over j1.i_2 with no members of its own, implemented by FocusRequesterModifierNode.
 */
package focus;

public interface FocusRequesterModifier extends j1.i_2 {

}
