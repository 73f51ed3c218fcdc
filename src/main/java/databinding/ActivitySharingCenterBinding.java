/*
 * Holds the sharing centre's views as final fields, filled once by the constructor with no lookups
 * or checks. Three FragmentContainerView fields mark where the screen's fragments sit, including
 * the accounts and invite-QR ones.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

/**
 * View binding for the sharing centre's layout (activity_sharing_center). ActivitySharingCenter
 * looks the views up and hands them in; rootLayout is the root view itself.
 */
public final class ActivitySharingCenterBinding {
    /**
     * root and rootLayout share a type and receive the same view, so either name reaches the root.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout constraintLayoutOK;
    public final View divider1;
    public final View dividerSharingCenterTopCyan;
    public final FragmentContainerView fragmentContainerView2;
    public final FragmentContainerView fragmentContainerViewAccounts;
    public final FragmentContainerView fragmentContainerViewInviteQR;
    public final ConstraintLayout rootLayout;
    public final NestedScrollView scrollViewSharingCenter;
    public final TextView textViewSharingCenterTitle;

    /**
     * After root, the parameters follow the alphabetical order of the field names. The
     * ConstraintLayout, View and FragmentContainerView arguments come in same-typed groups, so
     * swapping two within a group still compiles.
     */
    public ActivitySharingCenterBinding(ConstraintLayout root, ConstraintLayout constraintLayoutOK, View divider1,
            View dividerSharingCenterTopCyan, FragmentContainerView fragmentContainerView2,
            FragmentContainerView fragmentContainerViewAccounts, FragmentContainerView fragmentContainerViewInviteQR,
            ConstraintLayout rootLayout, NestedScrollView scrollViewSharingCenter, TextView textViewSharingCenterTitle) {
        this.root = root;
        this.constraintLayoutOK = constraintLayoutOK;
        this.divider1 = divider1;
        this.dividerSharingCenterTopCyan = dividerSharingCenterTopCyan;
        this.fragmentContainerView2 = fragmentContainerView2;
        this.fragmentContainerViewAccounts = fragmentContainerViewAccounts;
        this.fragmentContainerViewInviteQR = fragmentContainerViewInviteQR;
        this.rootLayout = rootLayout;
        this.scrollViewSharingCenter = scrollViewSharingCenter;
        this.textViewSharingCenterTitle = textViewSharingCenterTitle;
    }
}
