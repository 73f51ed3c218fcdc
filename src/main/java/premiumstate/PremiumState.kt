package premiumstate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionProductsCallback

/**
 * What the premium screen shows: whether the products are still loading, and the products that
 * the billing service offers.
 */
class PremiumState {
    val loading: MutableState<Boolean> = mutableStateOf(true)
    val products: MutableState<List<QProduct>> = mutableStateOf(emptyList())

    // A failed request ends the loading with no products.
    fun loadProducts() {
        loading.value = true
        Qonversion.getSharedInstance().products(object : QonversionProductsCallback {
            override fun onSuccess(products: Map<String, QProduct>) {
                this@PremiumState.products.value = products.values.toList()
                loading.value = false
            }

            override fun onError(error: QonversionError) {
                loading.value = false
            }
        })
    }
}
