// Stand-in for the AdmobAdapter library (part of an ad service): maps a list row to its content row.
package com.clockbyte.admobadapter;

public class AdmobAdapterCalculator {
    int firstAdIndex = 0;
    int noOfDataBetweenAds = 10;
    int limitOfAds = 3;

    /**
     * Ads stand at firstAdIndex, then after every noOfDataBetweenAds content rows; the rows
     * before the position that are ads are taken off it.
     */
    public int getOriginalContentPosition(int position, int fetchedAdsCount, int sourceItemsCount) {
        int ads = Math.min(fetchedAdsCount, limitOfAds);
        int adsBefore = 0;
        while (adsBefore < ads && firstAdIndex + adsBefore * (noOfDataBetweenAds + 1) < position)
            adsBefore++;
        return position - adsBefore;
    }
}
