/*
 * ListView adapter for trip history. Each row shows the bike number, the start time, the duration
 * with the distance, and the fee. All of these come from a Mytrip whose times are
 * epoch-millisecond strings.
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
            // A row is inflated only when no recycled view is given; all four text views are set
            // again for every position.
            convertView = LayoutInflater.from(context).inflate(R.layout.mytrip_listview_item, parent, false);
        }
        Mytrip trip = mytrips.get(position);
        // Integer division truncates, so 150000 ms is 2.5 minutes and shows as 2, and a trip under
        // a minute shows 0. Both time strings must parse as longs or drawing the row throws.
        long minutes = (Long.parseLong(trip.getEndtime()) - Long.parseLong(trip.getStarttime())) / 1000 / 60;
        ((TextView) convertView.findViewById(R.id.myTrip_item_bikeNumber_textView))
                .setText(context.getString(R.string.hud_trip_bike, trip.getBikenumber()));
        ((TextView) convertView.findViewById(R.id.myTrip_item_startTime_textView))
                .setText(Util.formatTime(trip.getStarttime(), "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.myTrip_item_timeAndDistance_textView)).setText(minutes
                + context.getString(R.string.minute_txt) + "   " + trip.getDistance() + context.getString(R.string.meter_txt));
        ((TextView) convertView.findViewById(R.id.myTrip_item_fee_textView))
                .setText(context.getString(R.string.money_type) + trip.getFee());
        return convertView;
    }
}
