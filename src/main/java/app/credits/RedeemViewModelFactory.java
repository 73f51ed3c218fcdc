/*
 * Builds RedeemViewModel instances around one CreditsRepository, and rejects any class that is not
 * RedeemViewModel or one of its supertypes.
 */
package app.credits;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class RedeemViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final CreditsRepository repository;

    public RedeemViewModelFactory(CreditsRepository creditsRepository) {
        this.repository = creditsRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Any class RedeemViewModel can be assigned to passes, so asking for ViewModel.class also
        // returns a RedeemViewModel.
        if (cls.isAssignableFrom(RedeemViewModel.class)) {
            return new RedeemViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
