/*
 * Searches points of interest by keyword with the map SDK's PoiSearch and saves the one the user
 * taps as a common address. afterTextChanged keeps keyWord in step with the input, and the search
 * button starts an asynchronous search only when keyWord is non-empty. onPoiSearched keeps the raw
 * PoiItem list for later lookups and builds a matching LocationInfo list for CommonAddressAdapter.
 * Tapping a row reads the PoiItem at that position and sends its coordinates, title and snippet to
 * addCommonAddress, along with the address type from the "type" extra. On success it returns
 * RESULT_OK and finishes.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.adapter.CommonAddressAdapter;
import ui.modes.BaseData;
import ui.modes.LocationInfo;

/**
 * 常用地址页面
 */

public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, TextWatcher {


    private ImageView commonAddress_search_button;
    private EditText commonAddress_inputAddress_editText;  //输入关键字EditText
    private ImageView commonAddress_backKey_imageView;     //返回键ImageView
    private ListView commonAddress_address_listView;       //显示地址选择的ListView
    private PoiSearch.Query query;                         //POI搜索查询条件类
    private PoiSearch poiSearch;                          //POI搜索
    private String keyWord;                               //搜索关键字
    /**
     * Latest search results; list positions index into this list directly, so it must stay in the
     * same order as locationInfoArrayList.
     */
    private  ArrayList<PoiItem> poiItemArrayList;         //存放POIItem的集合
    /**
     * Display data built from poiItemArrayList, one entry per result at the same index.
     */
    private  ArrayList<LocationInfo> locationInfoArrayList; //自建的数据存储类
    private double lon;
    private double lat;
    /**
     * Address type taken from the "type" extra, or 100 when the extra is missing; it is sent to
     * the server unchanged.
     */
    private int addresstype;
    private String addresstitle;
    private String address;
    private CommonAddressAdapter commonAddressAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonaddress_layout);
        initView();
        initClick();

    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void initClick(){
        commonAddress_backKey_imageView.setOnClickListener(this);
        commonAddress_search_button.setOnClickListener(this);
        commonAddress_inputAddress_editText.addTextChangedListener(this);

    }

    private void initView() {
        locationInfoArrayList = new ArrayList<>();
        poiItemArrayList = new ArrayList<>();
        commonAddress_inputAddress_editText = findViewById(R.id.commonAddress_inputAddress_editText);
        commonAddress_search_button = findViewById(R.id.commonAddress_search_button);
        commonAddress_backKey_imageView = findViewById(R.id.commonAddress_backKey_imageView);
        commonAddress_address_listView = findViewById(R.id.commonAddress_address_listView);

        commonAddress_address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The progress dialog stays up until the request ends; both the success and
                    // the error callbacks dismiss it.
                    final ProgressHUD progressHUD = ProgressHUD.show(CommonAddressActivity.this,getResources().getString(R.string.please_wait_txt),true,true,null);
                    int userid = UserManager.getInstance().getPersonalInfo().getUserid();
                    String token = String.valueOf(UserManager.getInstance().getPersonalInfo().getToken());
                    addresstype = getIntent().getIntExtra("type",100);
                    // position comes from the adapter built over locationInfoArrayList, which
                    // matches poiItemArrayList index for index, so it selects the tapped result.
                    lon = poiItemArrayList.get(position).getLatLonPoint().getLongitude();
                    lat = poiItemArrayList.get(position).getLatLonPoint().getLatitude();
                    addresstitle = poiItemArrayList.get(position).getTitle();
                    address = poiItemArrayList.get(position).getSnippet();
                    UserServiceImpl.getInstance().addCommonAddress(userid, token, address, lon, lat, addresstype, addresstitle, new Observer<BaseData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            // Once the activity is destroyed nothing is done here, not even
                            // dismissing the dialog.
                            if (isDestroy){return;}
                            Intent intent = new Intent();
                            // Only success is reported to the caller; the intent carries no
                            // extras, so the saved address itself is not returned.
                            setResult(RESULT_OK, intent);
                            finish();
                            progressHUD.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isDestroy){return;}
                            progressHUD.dismiss();
                            Util.toastErr(CommonAddressActivity.this, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


            }
        });


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commonAddress_backKey_imageView:
                finish();
                break;
            case R.id.commonAddress_search_button:
                // keyWord is null before any typing and "" after the field is cleared;
                // TextUtils.isEmpty covers both, so no search starts.
                if (!TextUtils.isEmpty(keyWord)) {   //没有输入时不检索
                    // Only the keyword narrows this query; the category and city arguments are
                    // empty strings.
                    query = new PoiSearch.Query(keyWord, "", "");
                    poiSearch = new PoiSearch(this, query);
                    poiSearch.setOnPoiSearchListener(this);
                    poiSearch.searchPOIAsyn();
                }
                break;

        }
    }
    /**
     * 此方法为POI检索成功之后需要执行的操作
     * 此方法直接将地址信息（建筑名称、建筑地址和建筑纬度）存入LocationInfo对象
     * @param poiResult 检索结果
     * @param rCode 返回码
     */
    @Override
    public void onPoiSearched(PoiResult poiResult,int rCode) {
        // Any code other than 1000 is treated as a failed search: a toast is shown and the list
        // keeps its previous results.
        if (rCode != 1000) {   //检索失败时没有结果
            Util.toToast(this, R.string.hud_net_unknown_error);
            return;
        }
        //用PoiItem的集合接收检索的结果
        poiItemArrayList = poiResult.getPois();
        // A fresh list replaces the old one, so results from an earlier search never mix with the
        // new ones.
        locationInfoArrayList = new ArrayList<>();   //新的检索结果替换上一次的
        // Each PoiItem is copied into a LocationInfo at the same index; longitude is not copied,
        // since a row tap reads coordinates from poiItemArrayList instead.
        for (int k=0;k<poiItemArrayList.size();k++){
            //1.新建自建的数据存储类的对象
            LocationInfo locationInfo = new LocationInfo();
            //2.存入相关信息到locationInfo对象
            locationInfo.setLocationTitle(poiItemArrayList.get(k).getTitle());
            locationInfo.setLocationSnippet(poiItemArrayList.get(k).getSnippet());
            locationInfo.setLocationLatitude(poiItemArrayList.get(k).getLatLonPoint().getLatitude());
            //3.把locationInfo对象加入集合
            locationInfoArrayList.add(k,locationInfo);
        }
        //一个adapter
        commonAddressAdapter = new CommonAddressAdapter(locationInfoArrayList,this,2);
        // A new adapter is set after every search rather than updating the old one.
        commonAddress_address_listView.setAdapter(commonAddressAdapter);




    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 在文字未改变之前执行的操作
     * @param s 输入框中的字符序列
     * @param start 文字开始变化的位置
     * @param count 将被替换的字符个数
     * @param after 新输入字符的个数
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 在文字改变时执行的操作
     * @param s 输入框中的字符序列
     * @param start 字符序列开始变化的位置
     * @param before 被替换的原字符个数
     * @param count 新输入字符的个数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * 文字改变之后执行的操作
     * @param editable 输入框中的可编辑文本
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Only the current text is stored here; searching waits for the button, so typing alone
        // sends no request.
        keyWord = commonAddress_inputAddress_editText.getText().toString();
    }
}
