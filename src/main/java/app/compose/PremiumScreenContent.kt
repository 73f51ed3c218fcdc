package app.compose

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.caldatra.woodlandalarmclock.premium.PremiumActivity
import premiumstate.PremiumState
import premiumui.PremiumList

/** The premium screen: the products load once, then the list shows them. */
@Composable
fun PremiumScreenContent(activity: PremiumActivity) {
    val state = remember { PremiumState() }
    LaunchedEffect(state) { state.loadProducts() }
    LazyColumn(content = PremiumList(state, activity))
}
