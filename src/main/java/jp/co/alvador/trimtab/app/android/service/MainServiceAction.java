package jp.co.alvador.trimtab.app.android.service;

import c.b_2;
import c.h_2;

/**
 * Hands each h_2 passed to call over to loadAppsFor on the service bound at creation.
 */
final class MainServiceAction implements b_2.c_2 {
    private final MainService service;

    private MainServiceAction(MainService service) {
        this.service = service;
    }

    public static b_2.c_2 create(MainService service) {
        return new MainServiceAction(service);
    }


    @Override
    public void call(Object subscriber1) {
        // Any other argument type throws ClassCastException here.
        h_2 subscriber = (h_2) subscriber1;
        service.loadAppsFor(subscriber);
    }
}
