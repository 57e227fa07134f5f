package app.core;

import androidx.lifecycle.ViewModel;

/**
 * Base of the file tools' view models. release runs when the owner is gone for good; subclasses
 * free their repositories there and call super.
 */
public class BaseViewModel extends ViewModel {

    public void release() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        release();
    }
}
