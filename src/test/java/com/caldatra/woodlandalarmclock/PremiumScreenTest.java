/*
 * Checks the premium screen, a Compose UI inside PremiumActivity, by reading its semantics tree
 * instead of Android views. A global layout listener, attached before the activity starts, records
 * the texts at each layout so the first frame's loading note can still be checked after the
 * products replace it. click finds a node by its text through collect and invokes that node's
 * OnClick action, and frames lets posted work and recomposition run by advancing the main looper
 * 200 ms.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.caldatra.woodlandalarmclock.premium.PremiumActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    /**
     * The premium screen shows the loading note, then the billing service's products; choosing one
     * ends unpaid: the failure is shown and no setting changes.
     */
    @Test
    public void productsLoadAndAPurchaseEndsUnpaid() {
        // Only create runs here, so the layout listener is in place before the first layout
        // happens.
        ActivityController<PremiumActivity> controller = Robolectric.buildActivity(PremiumActivity.class).create();
        // The ComposeView is the single child of the content frame.
        ComposeView view = (ComposeView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        List<List<String>> shown = new ArrayList<>();
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> shown.add(texts(view)));
        PremiumActivity activity = controller.start().postCreate(null).resume().visible().get();
        frames();
        List<String> products = Arrays.asList("Premium: choose a plan", "premium_monthly  $1.99", "premium_yearly  $9.99");
        // shown.get(0) is the first recorded layout, taken before the products arrive.
        assertEquals(Arrays.asList("Loading the premium plans..."), shown.get(0));
        assertEquals(products, texts(view));

        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A copy of the settings, so any change made by the purchase attempt shows up as a
        // difference.
        Map<String, ?> settings = new HashMap<>(prefs.getAll());
        click(view, "premium_yearly  $9.99");
        frames();
        assertEquals("Billing service is not available", ShadowToast.getTextOfLatestToast());
        // The product list stays as it was after the failure.
        assertEquals(products, texts(view));
        assertEquals(settings, prefs.getAll());
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static SemanticsNode root(ComposeView view) {
        // The first child of the ComposeView is its root view; the unmerged tree keeps each text
        // on its own node instead of merging it into clickable parents.
        return ((ViewRootForTest) view.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    private static List<String> texts(ComposeView view) {
        List<String> found = new ArrayList<>();
        collect(root(view), found, null);
        return found;
    }

    /** Gathers the texts under node; with click set, clicks the node showing that text. */
    private static SemanticsNode collect(SemanticsNode node, List<String> found, String click) {
        SemanticsConfiguration config = node.getConfig();
        // The lambda supplies null when the node has no Text property, so nodes without text add
        // nothing.
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString s : text) found.add(s.getText());
        // found is shared by the whole depth-first walk, so the search stops at the first node, in
        // pre-order, whose own text completes the match.
        if (click != null && found.contains(click)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode hit = collect(child, found, click);
            if (hit != null) return hit;
        }
        return null;
    }

    private static void click(ComposeView view, String text) {
        SemanticsNode node = collect(root(view), new ArrayList<>(), text);
        assertNotNull(text, node);
        // Reading OnClick with get fails if that node has no click action, so the text must sit on
        // the clickable node itself.
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }
}
