/*
 * ListView adapter over a caller-owned list of LocationInfo. Each row uses the platform's two-line
 * layout: the title is on the first line with an icon on its left, and the snippet is below it.
 * The type given at construction picks the same icon for every row.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ui.modes.LocationInfo;

/**
 * 地址列表：每行名称 + 地址；type 1 为搜索历史，2 为搜索结果
 */
public class CommonAddressAdapter extends BaseAdapter {
    private final ArrayList<LocationInfo> list;
    private final Context context;
    private final int type;

    public CommonAddressAdapter(ArrayList<LocationInfo> list, Context context, int type) {
        // The list is held by reference, so changes the caller makes show after
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocationInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; every field of a recycled row
            // is set again below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView snippet = (TextView) convertView.findViewById(android.R.id.text2);
        title.setText(list.get(position).getLocationTitle());
        // Type 1 gets the history icon, and any other value gets the location icon.
        title.setCompoundDrawablesWithIntrinsicBounds(type == 1 ? android.R.drawable.ic_menu_recent_history
                : android.R.drawable.ic_menu_mylocation, 0, 0, 0);
        snippet.setText(list.get(position).getLocationSnippet());
        return convertView;
    }
}
