/*
 * Draws one product as a tappable line of text and runs its purchase through Qonversion, using the
 * shared loading flag as the busy indicator.
 */
package premiumui

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.caldatra.woodlandalarmclock.premium.PremiumActivity
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import premiumstate.PremiumState

/** One product with its price; choosing it starts the purchase, and a failure is shown. */
@Composable
fun ProductRow(product: QProduct, activity: PremiumActivity, state: PremiumState) {
    // The label joins the store id and the formatted price with two spaces, so an id of monthly
    // priced at $1.99 reads "monthly  $1.99".
    BasicText(
        product.storeID + "  " + product.prettyPrice,
        Modifier.fillMaxWidth().clickable {
            // Setting loading makes PremiumList swap its first item to the loading note while the
            // products stay listed; both callbacks below clear the flag again.
            state.loading.value = true
            Qonversion.getSharedInstance().purchase(activity, product, object : QonversionEntitlementsCallback {
                override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                    state.loading.value = false
                }

                override fun onError(error: QonversionError) {
                    state.loading.value = false
                    // Only a failure gives feedback; a successful purchase just ends the loading.
                    Toast.makeText(activity, error.description, Toast.LENGTH_SHORT).show()
                }
            })
        }.padding(16.dp)
    )
}
