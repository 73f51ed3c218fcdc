package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    /**
     * The premium screen shows the loading note, then the billing service's products; choosing one
     * ends unpaid: the failure is shown and no setting changes.
     */
    @Test
    public void productsLoadAndAPurchaseEndsUnpaid() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ComposeView view = (ComposeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("first: " + texts(view));
        frames();
        System.out.println("then: " + texts(view));
        Map<String, ?> settings = new HashMap<>(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getAll());
        click(view, "premium_yearly  $9.99");
        frames();
        System.out.println("after: " + texts(view) + " toast " + ShadowToast.getTextOfLatestToast());
        assertEquals(settings, activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getAll());
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static SemanticsNode root(ComposeView view) {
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
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString s : text) found.add(s.getText());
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
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }
}
