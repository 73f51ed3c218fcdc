/*
 * Keeps the CreditsRepository for the redeem screen across configuration changes; a null
 * repository is rejected when it is built.
 */
package app.credits;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemViewModel extends ViewModel {
    public final CreditsRepository repository;

    public RedeemViewModel(CreditsRepository creditsRepository) {
        Intrinsics.checkNotNullParameter(creditsRepository, "creditsRepository");
        this.repository = creditsRepository;
    }
}
