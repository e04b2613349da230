package jp.co.alvador.trimtab.app.android.service;

import rx.Observable;
import rx.Subscriber;

/**
 * Forwards each call to emitLaunchableApps on the service bound at creation.
 */
final class MainServiceCallback implements Observable.OnSubscribe {
    private final MainService service;

    private MainServiceCallback(MainService service) {
        this.service = service;
    }

    public static Observable.OnSubscribe create(MainService service) {
        return new MainServiceCallback(service);
    }


    @Override
    public void call(Object subscriber) {
        // The argument must be a Subscriber; anything else throws ClassCastException.
        service.emitLaunchableApps((Subscriber) subscriber);
    }
}
