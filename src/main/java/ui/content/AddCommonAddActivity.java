/*
 * Lets the user pick a location and either return its coordinates to the launching screen or save
 * it on the server as one of their stored addresses. onCreate reads the launch extras, builds the
 * views, then asks the server for the user's company and home addresses and fills two slots with
 * them. The list first shows a locally stored search history. Each edit of the input text starts
 * an asynchronous AMap POI keyword search whose results replace the list. A Google Places
 * autocomplete adapter on the same field only fetches and logs place details. Picking a list row
 * records it in history, then returns latitude/longitude via setResult or, when isSerch is set,
 * sends it to the server under addressId.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Log;
import baseframe.tools.Util;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.adapter.CommonAddressAdapter;
import ui.adapter.PlaceAutocompleteAdapter;
import ui.modes.BaseData;
import ui.modes.BaseDataObject;
import ui.modes.LocationInfo;
import ui.modes.SelectCommonAddress;

public class AddCommonAddActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for CommonAddressActivity; onActivityResult reloads the stored addresses when
     * that screen returns RESULT_OK.
     */
    private static final int REQUEST_COMMON_ADDRESS = 0;
    private RelativeLayout addCommonAdd_addAddressCompany_relativeLayout;
    private RelativeLayout addCommonAdd_addAddressHome_relativeLayout;
    private RelativeLayout addCommonAddress_footView_relativeLayout;
    private ImageView addCommonAdd_addAddressCompany_imagView;
    private ImageView addCommonAdd_addAddressHome_imagView;
    private LinearLayout addCommonAdd_addAddress_linearLayout;
    private RelativeLayout addCommonAdd_addressName_relativeLayout;
    private TextView addCommonAdd_addressName_textView;
    private ImageView addCommonAdd_backKey_imageView;
    private TextView addCommonAdd_addAddressCompanyTitle_textViw;
    private TextView addCommonAdd_addAddressHomeTitle_textViw;
    private ListView addCommonAdd_address_listView;
    private AutoCompleteTextView addCommonAdd_inputAddress_editText;
    /**
     * Text for the current-address row, taken from the launch extras.
     */
    private String locationAddress;
    private CommonAddressAdapter commonAddressAdapter;
    /**
     * userid and token are read once in onCreate and sent with both server calls.
     */
    private int userid;
    private String token;
    /**
     * Company and home coordinates stay 0.0 until initData fills them from the server; onClick
     * returns them once the slot shows a real title.
     */
    private double lonCompany;
    private double latCompany;
    private double lonHome;
    private double latHome;
    /**
     * Last address list received from the server; initData replaces it on every reload.
     */
    private ArrayList<SelectCommonAddress> info;
    private double locationLatitude;
    private double locationLongitude;
    /**
     * query and poiSearch are rebuilt on every text change, so they always belong to the most
     * recent search.
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private ArrayList<PoiItem> poiItemArrayList;
    /**
     * When true, a picked row overwrites the stored address addressId on the server instead of
     * returning coordinates, and the company/home section starts hidden.
     */
    private boolean isSerch;
    private String addressId;
    /**
     * When false, the company/home section and the current-address row start hidden.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle;
        // connection failures go to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        setContentView(R.layout.activity_addcommon_layout);
        // Requires UserManager to already hold personal info; the id and token are cached here for
        // later requests.
        userid = UserManager.getInstance().getPersonalInfo().getUserid();
        token = UserManager.getInstance().getPersonalInfo().getToken();
        // Order matters: getData sets isLogin, isSerch, locationAddress and AUTOCOMPLETE_BOUNDS
        // that initView and the adapter below read, and initView must bind the views before
        // initData's callback writes into them.
        getData();
        initView();
        initData();
        initClick();
        // Built after getData because AUTOCOMPLETE_BOUNDS is assigned there; the last argument is
        // passed as null.
        mAdapter = new PlaceAutocompleteAdapter(this, android.R.layout.simple_list_item_1, mGoogleApiClient,
                AUTOCOMPLETE_BOUNDS, null);
        addCommonAdd_inputAddress_editText.setAdapter(mAdapter);
        addCommonAdd_inputAddress_editText.setOnItemClickListener(mAutocompleteClickListener);
    }

    private void getData() {
        // The launching intent must carry extras; if getExtras returns null the next line throws.
        // Missing keys give 0.0, false or null.
        Bundle bundle = this.getIntent().getExtras();
        locationLatitude = bundle.getDouble("locationLatitude");
        locationLongitude = bundle.getDouble("locationLongitude");
        isSerch = bundle.getBoolean("isSerch");
        addressId = bundle.getString("addressId");
        locationAddress = bundle.getString("locationAddress");
        isLogin = bundle.getBoolean("isLogin");
        // Static bounds shared by all instances, rebuilt on each create from a southwest and a
        // northeast corner.
        AUTOCOMPLETE_BOUNDS = new LatLngBounds(
                new LatLng(-42.194227, -14.181488), new LatLng(74.83405, 172.673981));
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void initData() {
        // Cancelable progress dialog, dismissed by onNext or onError unless the activity was
        // destroyed first.
        ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.please_wait_txt),
                true, true, null);
        UserServiceImpl.getInstance().selectCommonAddress(userid, token, new Observer<BaseDataObject<ArrayList<SelectCommonAddress>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<SelectCommonAddress>> arrayListBaseDataObject) {
                // Callbacks can arrive after the activity is gone; returning early avoids touching
                // its views.
                if (isDestroy) {
                    return;
                }
                info = arrayListBaseDataObject.getInfo();
                // Address type 1 is treated as company and any other type as home. With one entry
                // only that slot is filled; with two, the first entry's type decides which entry
                // is which. Example: [{type 2, "X"}, {type 1, "Y"}] takes the else branch at 166,
                // so company gets "Y" and home gets "X". With zero or more than two entries no
                // slot changes.
                if (info.size() == 1) {
                    if (info.get(0).getAddresstype() == 1) {
                        lonCompany = info.get(0).getLon();
                        latCompany = info.get(0).getLat();
                        addCommonAdd_addAddressCompanyTitle_textViw.setText(info.get(0).getAddresstitle());
                        // Swapping the icon marks the slot as filled.
                        addCommonAdd_addAddressCompany_imagView.setImageResource(R.mipmap.cydizhi);
                    } else {
                        lonHome = info.get(0).getLon();
                        latHome = info.get(0).getLat();
                        addCommonAdd_addAddressHomeTitle_textViw.setText(info.get(0).getAddresstitle());
                        addCommonAdd_addAddressHome_imagView.setImageResource(R.mipmap.cydizhi);
                    }
                } else if (info.size() == 2) {
                    if (info.get(0).getAddresstype() == 1) {
                        lonCompany = info.get(0).getLon();
                        latCompany = info.get(0).getLat();
                        lonHome = info.get(1).getLon();
                        latHome = info.get(1).getLat();
                        addCommonAdd_addAddressCompanyTitle_textViw.setText(info.get(0).getAddresstitle());
                        addCommonAdd_addAddressCompany_imagView.setImageResource(R.mipmap.cydizhi);
                        addCommonAdd_addAddressHomeTitle_textViw.setText(info.get(1).getAddresstitle());
                        addCommonAdd_addAddressHome_imagView.setImageResource(R.mipmap.cydizhi);
                    } else {
                        lonCompany = info.get(1).getLon();
                        latCompany = info.get(1).getLat();
                        lonHome = info.get(0).getLon();
                        latHome = info.get(0).getLat();
                        addCommonAdd_addAddressCompanyTitle_textViw.setText(info.get(1).getAddresstitle());
                        addCommonAdd_addAddressCompany_imagView.setImageResource(R.mipmap.cydizhi);
                        addCommonAdd_addAddressHomeTitle_textViw.setText(info.get(0).getAddresstitle());
                        addCommonAdd_addAddressHome_imagView.setImageResource(R.mipmap.cydizhi);
                    }
                }
                progressHUD.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) {
                    return;
                }
                progressHUD.dismiss();
                Util.toastErr(AddCommonAddActivity.this, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initClick() {
        addCommonAdd_addAddressCompany_relativeLayout.setOnClickListener(this);
        addCommonAdd_addAddressHome_relativeLayout.setOnClickListener(this);
        addCommonAdd_backKey_imageView.setOnClickListener(this);
        // Every edit of the input text triggers afterTextChanged and so a new POI search.
        addCommonAdd_inputAddress_editText.addTextChangedListener(this);
        addCommonAdd_address_listView.setOnItemClickListener(this);
    }

    /**
     * Google API client used by the autocomplete adapter and the place-details lookup.
     */
    protected GoogleApiClient mGoogleApiClient;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private static LatLngBounds AUTOCOMPLETE_BOUNDS;
    private PlaceAutocompleteAdapter mAdapter;
    private String keyWord;
    /**
     * List currently behind the ListView: history at first, POI results after a successful search.
     * onItemClick reads rows from it by position.
     */
    private ArrayList<LocationInfo> locationInfoArrayList;
    /**
     * Set per pick in onItemClick: true when history already holds an entry with the same title.
     */
    private boolean isSame = false;
    private ArrayList<LocationInfo> saveLocationInfoArrayList;

    private void initView() {
        saveLocationInfoArrayList = new ArrayList<>();
        locationInfoArrayList = new ArrayList<>();
        addCommonAdd_addAddress_linearLayout = (LinearLayout) findViewById(R.id.addCommonAdd_addAddress_linearLayout);
        addCommonAdd_addressName_relativeLayout = (RelativeLayout) findViewById(R.id.addCommonAdd_addressName_relativeLayout);
        addCommonAdd_addAddressCompany_imagView = (ImageView) findViewById(R.id.addCommonAdd_addAddressCompany_imagView);
        addCommonAdd_addAddressHome_imagView = (ImageView) findViewById(R.id.addCommonAdd_addAddressHome_imagView);
        addCommonAdd_address_listView = (ListView) findViewById(R.id.addCommonAdd_address_listView);
        addCommonAdd_inputAddress_editText = (AutoCompleteTextView) findViewById(R.id.addCommonAdd_inputAddress_editText);
        addCommonAdd_backKey_imageView = (ImageView) findViewById(R.id.addCommonAdd_backKey_imageView);
        addCommonAdd_addAddressCompany_relativeLayout = (RelativeLayout) findViewById(R.id.addCommonAdd_addAddressCompany_relativeLayout);
        addCommonAdd_addAddressHome_relativeLayout = (RelativeLayout) findViewById(R.id.addCommonAdd_addAddressHome_relativeLayout);
        addCommonAdd_addAddressCompanyTitle_textViw = (TextView) findViewById(R.id.addCommonAdd_addAddressCompanyTitle_textViw);
        addCommonAdd_addAddressHomeTitle_textViw = (TextView) findViewById(R.id.addCommonAdd_addAddressHomeTitle_textViw);
        addCommonAdd_addressName_textView = (TextView) findViewById(R.id.addCommonAdd_addressName_textView);
        addCommonAdd_addressName_textView.setText(locationAddress);
        // History comes from UserManager; adapter mode 1 is used for history, mode 2 for search
        // results.
        locationInfoArrayList = UserManager.getInstance().getSearchDataList(this);
        commonAddressAdapter = new CommonAddressAdapter(locationInfoArrayList, this, 1);
        addCommonAdd_address_listView.setAdapter(commonAddressAdapter);
        // Footer row that clears history; hidden right away when there is no history.
        View footView = LayoutInflater.from(this).inflate(R.layout.addcommonaddress_footview_item, null);

        addCommonAddress_footView_relativeLayout = (RelativeLayout) footView.findViewById(R.id.addCommonAddress_footView_relativeLayout);
        addCommonAdd_address_listView.addFooterView(footView);
        if (locationInfoArrayList.size() == 0) {
            addCommonAddress_footView_relativeLayout.setVisibility(View.GONE);
        }
        addCommonAddress_footView_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list in place, installs a fresh adapter, then saves the empty list so
                // the stored history is wiped too, and hides the footer.
                locationInfoArrayList.clear();
                commonAddressAdapter = new CommonAddressAdapter(locationInfoArrayList, AddCommonAddActivity.this, 1);
                addCommonAdd_address_listView.setAdapter(commonAddressAdapter);
                commonAddressAdapter.notifyDataSetInvalidated();
                UserManager.getInstance().saveSearchDataList(AddCommonAddActivity.this, locationInfoArrayList);
                addCommonAddress_footView_relativeLayout.setVisibility(View.GONE);
            }
        });
        // Hides the company/home section and current-address row for logged-out users or in update
        // mode.
        if (!isLogin || isSerch) {
            addCommonAdd_addAddress_linearLayout.setVisibility(View.GONE);
            addCommonAdd_addressName_relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.addCommonAdd_backKey_imageView:
                finish();
                break;
            case R.id.addCommonAdd_addAddressCompany_relativeLayout:
                // A slot counts as empty while its title still equals the default string resource;
                // an empty slot opens CommonAddressActivity with type 1 to create the address, a
                // filled one returns the company coordinates and closes.
                if (addCommonAdd_addAddressCompanyTitle_textViw.getText().
                        equals(getResources().getString(R.string.addCommonAdd_addAddressCompanyTitle_textViw))) {
                    Intent addCommonIntent = new Intent(this, CommonAddressActivity.class);
                    addCommonIntent.putExtra("type", 1);
                    startActivityForResult(addCommonIntent, REQUEST_COMMON_ADDRESS);
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("longitude", lonCompany);
                    bundle.putDouble("latitude", latCompany);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.addCommonAdd_addAddressHome_relativeLayout:
                // Home slot follows the same pattern with type 2, returning lonHome/latHome when
                // filled.
                if (addCommonAdd_addAddressHomeTitle_textViw.getText().
                        equals(getResources().getString(R.string.addCommonAdd_addAddressCompanyTitle_textViw))) {
                    Intent commonAddressIntent = new Intent(this, CommonAddressActivity.class);
                    commonAddressIntent.putExtra("type", 2);
                    startActivityForResult(commonAddressIntent, REQUEST_COMMON_ADDRESS);
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("longitude", lonHome);
                    bundle.putDouble("latitude", latHome);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_COMMON_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // Reloading fills the slot just created in CommonAddressActivity; a canceled
                    // result leaves the screen unchanged.
                    initData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        keyWord = s.toString();
        // Keyword search with empty category and city arguments; the callback arrives on
        // onPoiSearched.
        query = new PoiSearch.Query(keyWord, "", "");
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any code other than 1000, or a null POI list, counts as failure: the list keeps its
        // previous contents and both hidden sections are shown again.
        if (rCode != 1000 || poiResult.getPois() == null) {   //检索失败或没有结果
            addCommonAdd_addressName_relativeLayout.setVisibility(View.VISIBLE);
            addCommonAdd_addAddress_linearLayout.setVisibility(View.VISIBLE);
        } else {
            // A new list replaces the field so onItemClick positions map to these results; a
            // non-null empty result gives an empty list and still hides the sections.
            locationInfoArrayList = new ArrayList<LocationInfo>();
            poiItemArrayList = poiResult.getPois();
            for (int k = 0; k < poiItemArrayList.size(); k++) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLocationTitle(poiItemArrayList.get(k).getTitle());
                locationInfo.setLocationSnippet(poiItemArrayList.get(k).getSnippet());
                locationInfo.setLocationLatitude(poiItemArrayList.get(k).getLatLonPoint().getLatitude());
                locationInfo.setLocationLongitude(poiItemArrayList.get(k).getLatLonPoint().getLongitude());
                // Index k always equals the current size, so this appends in result order.
                locationInfoArrayList.add(k, locationInfo);
            }

            commonAddressAdapter = new CommonAddressAdapter(locationInfoArrayList, this, 2);
            addCommonAdd_address_listView.setAdapter(commonAddressAdapter);
            addCommonAdd_addressName_relativeLayout.setVisibility(View.GONE);
            addCommonAdd_addAddress_linearLayout.setVisibility(View.GONE);
            // The clear-history footer does not apply to search results.
            addCommonAddress_footView_relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes whatever list is current, history or search results.
        double latitude = locationInfoArrayList.get(position).getLocationLatitude();
        double longitude = locationInfoArrayList.get(position).getLocationLongitude();
        String title = locationInfoArrayList.get(position).getLocationTitle();
        String snippet = locationInfoArrayList.get(position).getLocationSnippet();
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLocationSnippet(snippet);
        locationInfo.setLocationTitle(title);
        locationInfo.setLocationLatitude(latitude);
        locationInfo.setLocationLongitude(longitude);
        // History is reloaded from storage before the check so it reflects any earlier picks or
        // clearing.
        saveLocationInfoArrayList = UserManager.getInstance().getSearchDataList(this);
        isSame = false;
        // Duplicates are matched by title only: an entry with the same title but different
        // coordinates is not saved again.
        for (LocationInfo l : saveLocationInfoArrayList) {
            if (l.getLocationTitle().equals(title)) {
                isSame = true;
            }
        }
        if (!isSame) {
            // New picks go to the front, newest first. Example: history [A, B], pick C gives [C,
            // A, B]; picking A again leaves [A, B].
            saveLocationInfoArrayList.add(0, locationInfo);
            UserManager.getInstance().saveSearchDataList(this, saveLocationInfoArrayList);
        }
        Intent intent;
        // In update mode the screen closes only after the server call succeeds; otherwise the
        // coordinates go straight back to the caller.
        if (isSerch) {
            updataCommonAdd(snippet, longitude, latitude, title);
        } else {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updataCommonAdd(String snippet, double longitude, double latitude, String locationTitle) {
        // Sends the picked snippet, coordinates and title to overwrite the stored address
        // addressId.
        UserServiceImpl.getInstance().updataCommonAdd(userid, token, addressId, snippet, longitude, latitude, locationTitle, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                if (isDestroy) {
                    return;
                }
                // Closes without setting a result; callers learn of the change from the server
                // data.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure an error toast is shown and the screen stays open, so the user can
                // pick again.
                if (!isDestroy) {
                    Util.toastErr(AddCommonAddActivity.this, e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Handles a pick from the Places autocomplete dropdown on the input field, separate from the
     * ListView picks.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter item supplies the place id used to request full place details.
            final PlaceAutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(TAG, "Autocomplete item selected: " + item.description);

            // Asynchronous lookup; the PlaceBuffer arrives in mUpdatePlaceDetailsCallback.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

            Log.i(TAG, "Called getPlaceById to get Place details for " + item.placeId);
        }
    };
    /**
     * Receives place details for an autocomplete pick; the result is only logged and neither
     * returned to the caller nor added to history.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                Log.e(TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());
                // The buffer must be released on every path, including this early return.
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);

            CharSequence attributions = places.getAttributions();

            Log.i(TAG, "Place details received: " + place.getName());

            // Released after the name is logged, once the buffer is no longer read.
            places.release();
        }

    };
}
