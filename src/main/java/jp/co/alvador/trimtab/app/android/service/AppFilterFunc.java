package jp.co.alvador.trimtab.app.android.service;

import c.c.e;

import jp.co.alvador.trimtab.y.android.tips.TipCategory;

/**
 * Binds one query at creation, and every TipCategory passed to call is loaded with that same
 * query.
 */
final class AppFilterFunc implements e {
    private final MainService service;
    private final String query;

    private AppFilterFunc(MainService service, String query) {
        this.service = service;
        this.query = query;
    }

    public static e create(MainService service, String query) {
        return new AppFilterFunc(service, query);
    }


    @Override
    public Object call(Object tipCategory) {
        // The input must be a TipCategory, or the cast throws ClassCastException.
        return service.loadItemsFor(query, (TipCategory) tipCategory);
    }
}
