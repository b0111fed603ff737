// Stand-in for the AMap search SDK (not served): searches the keyword with android.location.Geocoder.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 20;
    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        if (query.getQueryString() == null || query.getQueryString().isEmpty()) {
            deliver(null, 1000); // 没有关键字: 没有结果
            return;
        }
        // Unlike AMap, which queries its own POI service, this stub asks the platform Geocoder. A
        // result's title falls back to its first address line.
        new Geocoder(context).getFromLocationName(query.getQueryString(), PAGE_SIZE, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Address a : addresses) {
                    String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    String title = a.getFeatureName() != null ? a.getFeatureName() : line;
                    pois.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()), title, line));
                }
                deliver(pois, 1000);
            }

            @Override
            public void onError(String errorMessage) {
                deliver(null, 1804); // 网络连接异常: 没有结果
            }
        });
    }

    private void deliver(final ArrayList<PoiItem> pois, final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(code == 1000 ? new PoiResult(pois) : null, code);
            }
        });
    }

    public static class Query {
        private final String query;

        /**
         * ctgr and city are ignored here, while AMap's Query narrows the search by them.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        public String getQueryString() {
            return query;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
