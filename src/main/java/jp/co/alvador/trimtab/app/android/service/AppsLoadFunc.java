package jp.co.alvador.trimtab.app.android.service;

import java.util.List;

import c.c.e;

/**
 * category, sortOrder and limit are fixed at creation. MainService.createUserParam combines each
 * incoming List with them.
 */
final class AppsLoadFunc implements e {
    private final String category;
    private final String sortOrder;
    private final int limit;

    private AppsLoadFunc(String category, String sortOrder, int limit) {
        this.category = category;
        this.sortOrder = sortOrder;
        this.limit = limit;
    }

    public static e create(String category, String sortOrder, int limit) {
        return new AppsLoadFunc(category, sortOrder, limit);
    }


    @Override
    public Object call(Object object) {
        return MainService.createUserParam(category, sortOrder, limit, (List) object);
    }
}
