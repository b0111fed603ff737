/*
 * ListView adapter for a list of coupons. Each row shows the amount after the currency string, and
 * a validity period built from the coupon's start and end timestamps formatted as yyyy-MM-dd.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import java.util.ArrayList;

import ui.modes.MyCouPon;

/**
 * 我的优惠券列表: 金额, 有效期
 */
public class MyCouponAdapter extends BaseAdapter {

    private ArrayList<MyCouPon> couPons;
    private Context context;

    public MyCouponAdapter(ArrayList<MyCouPon> couPons, Context context) {
        this.couPons = couPons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return couPons.size();
    }

    @Override
    public Object getItem(int position) {
        return couPons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; both text views are set again
            // for every position.
            convertView = LayoutInflater.from(context).inflate(R.layout.mycoupon_listview_item, parent, false);
        }
        // The money text is the money_type string followed by the amount as received.
        MyCouPon couPon = couPons.get(position);
        ((TextView) convertView.findViewById(R.id.myCoupon_item_money_textView))
                .setText(context.getString(R.string.money_type) + couPon.getMoney());
        ((TextView) convertView.findViewById(R.id.myCoupon_item_validity_textView)).setText(context.getString(R.string.hud_coupon_valid,
                Util.formatTime(couPon.getStarttime(), "yyyy-MM-dd"), Util.formatTime(couPon.getEndtime(), "yyyy-MM-dd")));
        return convertView;
    }
}
