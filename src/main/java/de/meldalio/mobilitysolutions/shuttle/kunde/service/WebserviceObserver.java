package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import rx.Observer;

/**
 * The WebserviceObserver is an abstract observer class which implements some methods of the Observer.
 */
public abstract class WebserviceObserver<T> implements Observer<T> {
    /**
     * Completion is ignored. Subclasses supply onNext and onError.
     */
    @Override
    public void onCompleted() {
    }
}
