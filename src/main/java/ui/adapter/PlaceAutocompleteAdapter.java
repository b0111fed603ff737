/*
 * Supplies place suggestions to an auto-complete text field. When the field filters,
 * performFiltering runs on the Filter's worker thread and waits for a Google Places autocomplete
 * query limited by the given bounds and filter. Each prediction becomes a pair of place id and
 * description. publishResults then swaps in the new list on the UI thread. The adapter ignores
 * ArrayAdapter's own storage and serves the count and items from mResultList, and each item's
 * toString is the text the drop-down shows.
 */
package ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 输入框的地点联想：过滤时向 Places 查询输入的文字，每行显示一个地点的描述
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> implements Filterable {
    /**
     * publishResults replaces this list rather than changing it; it starts empty, so the count is
     * 0 before any query.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    private final GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;

    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        // resource is the row layout handed to ArrayAdapter for drawing each suggestion.
        super(context, resource);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call; every filter writes into the same mResultList through
        // the adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, for example cleared text, leaves the count at 0, which leads
                // to the invalidated branch below.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> list = getAutocomplete(constraint);
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With zero results, mResultList keeps its previous contents and the adapter
                // signals invalidation instead of a change.
                if (results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    // 在过滤线程上等待查询结果
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        // Blocks for up to 60 seconds, which is why it runs only from performFiltering and not on
        // the UI thread.
        AutocompletePredictionBuffer predictions = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
        // A failed or timed-out status gives an empty list, which publishResults treats as no
        // results.
        if (predictions.getStatus().isSuccess()) {
            for (AutocompletePrediction prediction : predictions) {
                list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getDescription()));
            }
        }
        // The buffer is released after the ids and descriptions have been copied out, so it must
        // not be read after this line.
        predictions.release();
        return list;
    }

    /**
     * Pairs one prediction's place id with its description.
     */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row shows toString, so this is the text each suggestion
            // displays.
            return description.toString();
        }
    }
}
