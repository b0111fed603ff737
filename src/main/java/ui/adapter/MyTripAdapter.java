package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import java.util.ArrayList;

import ui.modes.Mytrip;

/**
 * 我的行程列表: 车号, 开始时间, 用时和距离, 费用
 */
public class MyTripAdapter extends BaseAdapter {

    private ArrayList<Mytrip> mytrips;
    private Context context;

    public MyTripAdapter(ArrayList<Mytrip> mytrips, Context context) {
        this.mytrips = mytrips;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mytrips.size();
    }

    @Override
    public Object getItem(int position) {
        return mytrips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createRow(context, 4);
        }
        LinearLayout row = (LinearLayout) convertView;
        Mytrip trip = mytrips.get(position);
        long minutes = (Long.parseLong(trip.getEndtime()) - Long.parseLong(trip.getStarttime())) / 1000 / 60;
        ((TextView) row.getChildAt(0)).setText(context.getString(R.string.hud_trip_bike, trip.getBikenumber()));
        ((TextView) row.getChildAt(1)).setText(Util.formatTime(trip.getStarttime(), "yyyy-MM-dd HH:mm"));
        ((TextView) row.getChildAt(2)).setText(minutes + context.getString(R.string.minute_txt) + "   "
                + trip.getDistance() + context.getString(R.string.meter_txt));
        ((TextView) row.getChildAt(3)).setText(context.getString(R.string.money_type) + trip.getFee());
        return convertView;
    }

    /** 一行: 竖排的几个TextView */
    static LinearLayout createRow(Context context, int lines) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dip2px(context, 15);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        for (int i = 0; i < lines; i++) {
            row.addView(new TextView(context));
        }
        return row;
    }
}
