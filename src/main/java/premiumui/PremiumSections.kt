/*
 * Holds the two composable lambdas that PremiumList picks between for the list's first item, each
 * a text with 16 dp padding.
 */
package premiumui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.caldatra.woodlandalarm.R

/** The premium list's first item: the loading note, or the heading above the products. */
object PremiumSections {
    /**
     * This lambda is built once with the object and reused on every recomposition; stringResource
     * still resolves the text each time.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        BasicText(stringResource(R.string.Premium_loading), Modifier.padding(16.dp))
    }

    val contentItem: @Composable LazyItemScope.() -> Unit = {
        BasicText(stringResource(R.string.Premium_choose_a_plan), Modifier.padding(16.dp))
    }
}
