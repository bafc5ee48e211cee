/*
 * Binds each map's "stationName" and "Category_Name" into a bookmark_row layout. A delete press
 * calls listener.deleteRecord with the row's position as a decimal string and false; the listener
 * later calls remove with that string. The adapter keeps the very list it is given, so a removal
 * also changes the caller's list.
 */
package com.apps.liveonlineradio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows with a delete control, which hands the row's position to the listener's deleteRecord.
 */
public class BookmarkedRadioListAdapter extends BaseAdapter {
    /**
     * The screen that receives delete presses.
     */
    private ListItemClickListener listener;
    private ArrayList<HashMap<String, String>> data;

    public BookmarkedRadioListAdapter(ListItemClickListener listener, ArrayList<HashMap<String, String>> data) {
        this.listener = listener;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal.
        return position;
    }

    /**
     * Drops the row at the given position, e.g. "2", and refreshes the list.
     */
    public void remove(String itemIndex) {
        // Later rows move up: removing "2" from five rows makes rows 3 and 4 into 2 and 3. The
        // refresh rebinds them with their new positions. A non-number throws
        // NumberFormatException, and a position out of range throws IndexOutOfBoundsException.
        data.remove(Integer.parseInt(itemIndex));
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        HashMap<String, String> item = data.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.get("stationName"));
        ((TextView) row.findViewById(R.id.subtitle)).setText(item.get("Category_Name"));
        // Set again on every bind because a recycled row would otherwise report the position it
        // held before.
        row.findViewById(R.id.imgBtnDelete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.deleteRecord(String.valueOf(position), false);
            }
        });
        return row;
    }
}
