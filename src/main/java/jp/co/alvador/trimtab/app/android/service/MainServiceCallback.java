package jp.co.alvador.trimtab.app.android.service;

import c.b_2;
import c.h_2;

/**
 * Forwards each call to MainService.subscribeApps with the service bound at creation.
 */
final class MainServiceCallback implements b_2.c_2 {
    private final MainService service;

    private MainServiceCallback(MainService service) {
        this.service = service;
    }

    public static b_2.c_2 create(MainService service) {
        return new MainServiceCallback(service);
    }


    @Override
    public void call(Object subscriber) {
        // The argument must be an h_2; anything else throws ClassCastException.
        MainService.subscribeApps(service, (h_2) subscriber);
    }
}
