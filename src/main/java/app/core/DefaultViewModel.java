package app.core;

import androidx.lifecycle.ViewModel;

/**
 * Type argument for a screen that has no view model of its own: GenericTypes finds none for it.
 */
public class DefaultViewModel extends ViewModel {
}
