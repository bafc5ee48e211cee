// Stand-in for the AdmobAdapter library (part of an ad service): a list adapter that fetches no
// ads, so it shows the wrapped adapter's rows as they are.
package com.clockbyte.admobadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AdmobAdapterWrapper extends BaseAdapter {
    private final AdmobAdapterCalculator calculator = new AdmobAdapterCalculator();
    private BaseAdapter adapter;

    /**
     * The context is ignored in this stub; the library's wrapper uses it to fetch native ads.
     */
    public AdmobAdapterWrapper(Context context) {
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setLimitOfAds(int limitOfAds) {
        calculator.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        calculator.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        calculator.firstAdIndex = firstAdIndex;
    }

    /** No ad is fetched, so no ad row is laid out. */
    public void setContentAdsLayoutContext(NativeAdLayoutContext context) {
    }

    public void setInstallAdsLayoutContext(NativeAdLayoutContext context) {
    }

    public AdmobAdapterCalculator getAdapterCalculator() {
        return calculator;
    }

    public int getFetchingAdsCount() {
        return 0;
    }

    public void destroyAds() {
    }

    /**
     * Only the wrapped rows count here; the library's wrapper adds its ad rows to the count.
     */
    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
