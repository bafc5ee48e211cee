/*
 * Binds each category map into a list_row layout, reusing recycled rows. It shows the name over
 * the description. radioLazyAdapter extends it with its own row layout.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Category rows: the category's name ("stationName") over its description ("des").
 */
public class LazyAdapter extends BaseAdapter {
    /**
     * Left package-visible so radioLazyAdapter can inflate rows with this activity and read this
     * data.
     */
    Activity activity;
    ArrayList<HashMap<String, String>> data;

    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Positions double as ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is rebound in place instead of inflated again.
        if (row == null)
            row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
        HashMap<String, String> category = data.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(category.get("stationName"));
        ((TextView) row.findViewById(R.id.subtitle)).setText(category.get("des"));
        return row;
    }
}
