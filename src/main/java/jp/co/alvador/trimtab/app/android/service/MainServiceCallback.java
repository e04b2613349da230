package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import jp.co.alvador.trimtab.y.android.model.App;

/**
 * Forwards each call to emitLaunchableApps on the service bound at creation.
 */
final class MainServiceCallback implements Observable.OnSubscribe<List<App>> {
    private final MainService service;

    private MainServiceCallback(MainService service) {
        this.service = service;
    }

    public static Observable.OnSubscribe<List<App>> create(MainService service) {
        return new MainServiceCallback(service);
    }


    @Override
    public void call(Subscriber<? super List<App>> subscriber) {
        service.emitLaunchableApps(subscriber);
    }
}
