/*
 * Saves a list of PrefOfferId entries as one JSON string through Gson in a private .offer_id
 * preferences file.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.alvador.trimtab.y.android.model.PrefOfferId;

public class OfferIdPreferences {
    private SharedPreferences prefs;

    private OfferIdPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".offer_id", Context.MODE_PRIVATE);
    }

    public ArrayList<PrefOfferId> getOffers() {
        Gson gson = new Gson();
        // The TypeToken keeps the element type that erasure would otherwise drop. With nothing
        // saved, the default [] yields an empty list.
        Type type = new TypeToken<ArrayList<PrefOfferId>>() {
        }.getType();

        return gson.fromJson(prefs.getString("offer_id", "[]"), type);
    }

    public void setOffers(ArrayList<PrefOfferId> offers) {
        Gson gson = new Gson();
        // commit writes synchronously, unlike apply. Saving null stores the text null, which
        // getOffers then reads back as null.
        prefs.edit().putString("offer_id", gson.toJson(offers)).commit();
    }

    public static OfferIdPreferences create(Context context) {
        return new OfferIdPreferences(context);
    }
}
