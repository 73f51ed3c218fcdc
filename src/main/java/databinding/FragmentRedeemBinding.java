/*
 * Finds the panel's views by id once, through Views.find, and keeps them as final fields; a
 * missing view throws NullPointerException naming its id while binding. inflate builds the layout
 * and binds it in one step, and bind wraps a view that is already inflated. Only lifecycleOwner
 * can change after construction.
 */
package databinding;

import static databinding.Views.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.BrightButton;

/**
 * View binding for the seeds, eggs and birds panel (fragment_redeem): one field per view that
 * RedeemFragment and its handlers use, each looked up by its id.
 */
public final class FragmentRedeemBinding {
    public final LinearLayout root;
    public final TextView creditsCountText;
    public final TextView eggsCountText;
    public final TextView birdsCountText;
    public final Button firstOptionButton;
    public final TextView firstOptionLabel;
    public final Button secondOptionButton;
    public final TextView secondOptionLabel;
    public final Button thirdOptionButton;
    public final TextView thirdOptionLabel;
    public final BrightButton firstRedeemPanel;
    public final BrightButton secondRedeemPanel;
    public final Button extraOptionButton;
    public final TextView emptyView;
    public final RecyclerView recyclerViewBonusSongsEarnedSC;
    /**
     * This class never sets it, so it stays null until a caller assigns one.
     */
    public LifecycleOwner lifecycleOwner;

    private FragmentRedeemBinding(View root) {
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here, before any lookup runs.
        this.root = (LinearLayout) root;
        creditsCountText = find(root, R.id.creditsCountText);
        eggsCountText = find(root, R.id.eggsCountText);
        birdsCountText = find(root, R.id.birdsCountText);
        firstOptionButton = find(root, R.id.firstOptionButton);
        firstOptionLabel = find(root, R.id.firstOptionLabel);
        secondOptionButton = find(root, R.id.secondOptionButton);
        secondOptionLabel = find(root, R.id.secondOptionLabel);
        thirdOptionButton = find(root, R.id.thirdOptionButton);
        thirdOptionLabel = find(root, R.id.thirdOptionLabel);
        firstRedeemPanel = find(root, R.id.firstRedeemPanel);
        secondRedeemPanel = find(root, R.id.secondRedeemPanel);
        extraOptionButton = find(root, R.id.extraOptionButton);
        emptyView = find(root, R.id.emptyView);
        recyclerViewBonusSongsEarnedSC = find(root, R.id.recyclerViewBonusSongsEarnedSC);
    }

    public static FragmentRedeemBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view comes back unattached, and the
        // root's layout_width and layout_height from the XML are dropped, so the caller that adds
        // it decides its size.
        return bind(inflater.inflate(R.layout.fragment_redeem, null, false));
    }

    /** Binds an inflated fragment_redeem view; throws if a view is missing. */
    public static FragmentRedeemBinding bind(View root) {
        return new FragmentRedeemBinding(root);
    }
}
