/*
 * Lets the user pick an industry from a fixed list of string resources and sends the choice to the
 * server as the profile's trade. onCreate reads the current trade from UserManager's personal info
 * before building the list, so the matching row can show its check mark. Each row view carries its
 * industry text as a tag. Tapping a row moves the check mark to it and calls updateIndustry, which
 * sets RESULT_OK and finishes once the server replies.
 */
package ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import ui.modes.BaseData;

public class SubordinateIndustryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backKeyImageView;
    private LinearLayout subordinateIndustry_list;
    private String[] subordinateIndustrys;
    /**
     * Row views by list index, kept so that a repeated setSubordinateList call reuses rows instead
     * of inflating new ones.
     */
    private List<View> subordinates = new ArrayList<>();
    private String curSubordinateIndustrys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subordinateindustry_layout);
        // Must be read before setSubordinateList, which uses it to mark the current row.
        curSubordinateIndustrys = UserManager.getInstance().getPersonalInfo().getTrade();
        initView();
        initClick();
        setSubordinateList();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void setSubordinateList() {
        // The order here fixes each row's index in subordinates and the position compared against
        // the current trade.
        subordinateIndustrys = new String[]{
                getString(R.string.industry_computer),
                getString(R.string.industry_production),
                getString(R.string.industry_Medical_care),
                getString(R.string.industry_financial),
                getString(R.string.industry_Media),
                getString(R.string.industry_entertainment),
                getString(R.string.industry_lawyer),
                getString(R.string.industry_education),
                getString(R.string.industry_Civil_servants),
                getString(R.string.industry_Model),
                getString(R.string.industry_Flight_attendant),
                getString(R.string.industry_student),
                getString(R.string.industry_other),
        };
        for (int i = 0; i < subordinateIndustrys.length; i++) {
            String subordinate = subordinateIndustrys[i];
            View temp;
            // Reuses an existing row when one exists at this index; only missing rows are inflated
            // and given a click listener.
            if (i < subordinates.size()) {
                temp = subordinates.get(i);
            } else {
                // Inflated with attachToRoot false so the row is added below exactly once, under
                // the getParent check.
                temp = LayoutInflater.from(this).inflate(R.layout.subordinate_industry_listview_item, subordinateIndustry_list, false);
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides every check mark before showing the tapped one, so at most one row
                        // is marked.
                        for (int i = 0; i < subordinates.size(); i++) {
                            subordinates.get(i).findViewById(R.id.subordinateIndustry_item_imageView).setVisibility(View.INVISIBLE);
                        }
                        v.findViewById(R.id.subordinateIndustry_item_imageView).setVisibility(View.VISIBLE);
                        // The tag set below holds the row's industry text, so the server receives
                        // that label.
                        updateIndustry((String) v.getTag());

                    }
                });
                subordinates.add(temp);
            }
            // The tag is reset on each pass, so a reused row reports its current label.
            temp.setTag(subordinate);
            TextView subordinateIndustry_item_textView = temp.findViewById(R.id.subordinateIndustry_item_textView);
            ImageView subordinateIndustry_item_imageView = temp.findViewById(R.id.subordinateIndustry_item_imageView);

            subordinateIndustry_item_textView.setText(subordinate);
            // Example: if the saved trade equals the text of industry_student, the position is 11
            // and only that row's check mark is shown. With no match the position is -1 and none
            // is shown.
            if(i == getCurSubordinateIndustrysPosition(subordinateIndustrys,curSubordinateIndustrys)){
                subordinateIndustry_item_imageView.setVisibility(View.VISIBLE);
            }
            // Reused rows are already in the list, and adding a view that has a parent would
            // throw.
            if (temp.getParent() == null)
                subordinateIndustry_list.addView(temp);
        }
        // Rows beyond the current list length are detached from their parent but stay in
        // subordinates.
        if (subordinates.size() > subordinateIndustrys.length) {
            for (int m = subordinateIndustrys.length; m < subordinates.size(); m++) {
                Util.removeFromParent(subordinates.get(m));
            }
        }

    }

    private void initClick() {
        backKeyImageView.setOnClickListener(this);
    }

    private void initView() {
        backKeyImageView = (ImageView) findViewById(R.id.subordinateIndustry_backKey_imageView);
        subordinateIndustry_list = (LinearLayout) findViewById(R.id.subordinateIndustry_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subordinateIndustry_backKey_imageView:
                finish();
                break;
        }
    }

    //跟新行业信息
    private void updateIndustry(String trade) {
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getUserLoginInfo().getToken();
        // Only the trade argument carries a value; the other fields are sent as empty strings.
        UserServiceImpl.getInstance().updatePersonInfo(userid, "", "", "", trade, "", token, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                if (isDestroy)
                    return;
                // RESULT_OK tells the caller that the trade changed, and the screen closes only
                // after the server has replied.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open so another row can be tapped.
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A linear scan that returns the last index whose text equals industry, or -1 when none does.
     * A null industry never matches, since equals(null) is false.
     */
    private int getCurSubordinateIndustrysPosition(String[] industrys, String industry) {
        int position = -1;   //没有设置或不在列表里时不标记
        for (int i = 0; i < industrys.length; i++) {
            if (industrys[i].equals(industry))
                position = i;
        }
        return position;

    }
}
