package app.credits;

import androidx.lifecycle.u0_2;

import r9.x_2;

/**
 * Gives the redeem screen access to the credits repository.
 */
public final class RedeemViewModel extends u0_2 {
    public final CreditsRepository repository;

    public RedeemViewModel(CreditsRepository creditsRepository) {
        x_2.o(creditsRepository, "creditsRepository");
        this.repository = creditsRepository;
    }
}
