/*
 * Mutable FocusProperties whose focusable flag starts true and can be read or set, while eight
 * requesters and two transitions are fixed when the object is built.
 */
package focus;

public final class FocusPropertiesState implements FocusProperties {
    public boolean focusable;

    /**
     * Java runs the instance block below before this body even though it appears later, so the
     * final fields are already set when focusable becomes true.
     */
    public FocusPropertiesState() {
        this.focusable = true;
    }
    public final FocusRequester up;
    public final FocusRequester down;
    public final FocusRequester left;
    public final FocusRequester right;
    public final FocusRequester next;
    public final FocusRequester previous;
    public final FocusRequester enter;
    public final FocusRequester exit;
    public final q0.o_2 enterTransition;
    public final q0.o_2 exitTransition;

    @Override
    public final boolean getFocusable() {
        return this.focusable;
    }

    @Override
    public final void setFocusable(final boolean b) {
        this.focusable = b;
    }
    {
        // Each requester is copied from the one before it, so all eight hold
        // FocusRequester.Default.
        this.up = FocusRequester.Default;
        this.down = up;
        this.left = down;
        this.right = left;
        this.next = right;
        this.previous = next;
        this.enter = previous;
        this.exit = enter;
        this.enterTransition = q0.o_2.H;
        this.exitTransition = q0.o_2.L;
    }
}
