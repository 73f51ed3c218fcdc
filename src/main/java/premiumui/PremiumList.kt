package premiumui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.caldatra.woodlandalarmclock.premium.PremiumActivity
import premiumstate.PremiumState

/**
 * The premium screen's list: one item first, the loading item while loading and the content item
 * otherwise, then one row per product.
 */
class PremiumList(private val state: PremiumState, private val activity: PremiumActivity) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (state.loading.value) {
            scope.item(content = PremiumSections.loadingItem)
        } else {
            scope.item(content = PremiumSections.contentItem)
        }
        scope.items(state.products.value) { product -> ProductRow(product, activity, state) }
    }
}
