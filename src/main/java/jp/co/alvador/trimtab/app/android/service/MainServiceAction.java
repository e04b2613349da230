package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * Hands each subscriber passed to call over to emitFilteredLaunchableApps on the service bound at
 * creation.
 */
final class MainServiceAction implements Observable.OnSubscribe<List<App>> {
    private final MainService service;

    private MainServiceAction(MainService service) {
        this.service = service;
    }

    public static Observable.OnSubscribe<List<App>> create(MainService service) {
        return new MainServiceAction(service);
    }


    @Override
    public void call(Subscriber<? super List<App>> subscriber1) {
        Subscriber<? super List<App>> subscriber = subscriber1;
        service.emitFilteredLaunchableApps(subscriber);
    }
}
