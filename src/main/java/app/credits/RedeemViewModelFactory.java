package app.credits;

import androidx.lifecycle.u0_2;
import androidx.lifecycle.x0_2;

public final class RedeemViewModelFactory extends x0_2 {
    public final CreditsRepository repository;

    public RedeemViewModelFactory(CreditsRepository creditsRepository) {
        this.repository = creditsRepository;
    }

    @Override
    public final u0_2 a(Class cls) {
        // Any class that RedeemViewModel can be assigned to gets one. Every other class throws
        // IllegalArgumentException.
        if (cls.isAssignableFrom(RedeemViewModel.class)) {
            return new RedeemViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
