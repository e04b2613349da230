package jp.co.alvador.trimtab.app.android.service;

import rx.Observable;
import rx.Subscriber;

/**
 * Hands each subscriber passed to call over to emitFilteredLaunchableApps on the service bound at
 * creation.
 */
final class MainServiceAction implements Observable.OnSubscribe {
    private final MainService service;

    private MainServiceAction(MainService service) {
        this.service = service;
    }

    public static Observable.OnSubscribe create(MainService service) {
        return new MainServiceAction(service);
    }


    @Override
    public void call(Object subscriber) {
        // Any other argument type throws ClassCastException here.
        service.emitFilteredLaunchableApps((Subscriber) subscriber);
    }
}
