package databinding;

import android.view.View;

/** Looks up a binding's views by id, as generated view bindings do. */
final class Views {
    private Views() {
    }

    /** Returns the view with this id under root; throws if the layout lacks it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
