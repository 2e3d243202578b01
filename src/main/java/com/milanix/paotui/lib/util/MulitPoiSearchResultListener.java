/*
 * Looks up a seller order's address with a point-of-interest search and writes the found
 * coordinates back into the order's map. UpdateDistance starts an asynchronous search, then blocks
 * the calling thread on a latch for up to three seconds. The search callback fills the map and
 * releases the latch. The listener is attached only for the length of one call. It needs a thread
 * that may block, and one that is not the thread the callback is delivered on.
 */
package com.milanix.paotui.lib.util;

import android.text.TextUtils;

import com.alvirel.listview.SellerOrderListView;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MulitPoiSearchResultListener implements OnGetFPoiSearchResultListener {

    /**
     * Shared search client; it points at this listener only while UpdateDistance runs.
     */
    FPoiSearch mPoiSearch;
    /**
     * Order data that is read for the address and written with the "lng,lat" result, so the caller
     * sees the update in its own map.
     */
    HashMap<String, String> resultHashMap;
    String cityString;
    CountDownLatch countDownLatch;
    /**
     * Set by the callback when a successful search returns no results; it is reset at the start of
     * each UpdateDistance call.
     */
    boolean isException = false;

    public MulitPoiSearchResultListener(FPoiSearch mPoiSearch, String city,
                                        HashMap<String, String> resultHashMap) {
        this.mPoiSearch = mPoiSearch;
        this.cityString = city;
        this.resultHashMap = resultHashMap;
    }

    public boolean UpdateDistance() {

        mPoiSearch.setOnGetPoiSearchResultListener(this);
        isException = false;
        // The query is CONTENT followed by TITLE, plus USER_CONTENT when that is non-empty; for
        // example "A", "B" and "C" give "ABC".
        String addr = resultHashMap.get(SellerOrderListView.CONTENT)
                + resultHashMap.get(SellerOrderListView.TITLE);
        if (!TextUtils.isEmpty(resultHashMap
                .get(SellerOrderListView.USER_CONTENT))) {
            addr += resultHashMap.get(SellerOrderListView.USER_CONTENT);
        }
        mPoiSearch.searchInCity(addr, cityString, 0);

        // 等待搜索结果，最多3秒
        StartCountDown();

        // Detaches the listener so that a late callback after the timeout finds no listener and
        // cannot write into the map.
        mPoiSearch.setOnGetPoiSearchResultListener(null);
        // True only when the search succeeded but found nothing; a timeout or a non-zero error
        // code returns false.
        return isException;
    }

    @Override
    public void onGetPoiResult(List<FPoiResult> fResults, int error) {

        // Any non-zero error code leaves both the map and isException unchanged, and it still
        // releases the latch below.
        if (error == 0) {

            if (fResults.size() > 0) {

                int currentIndex = 0;

                // The match ignores USER_CONTENT: a query of "ABC" is compared with POI addresses
                // equal to "AB".
                String searchString = resultHashMap.get(SellerOrderListView.CONTENT)
                        + resultHashMap.get(SellerOrderListView.TITLE);

                for (int i = 0; i < fResults.size(); i++) {
                    FPoiResult itemPoiResult = fResults.get(i);
                    if (searchString.equals(itemPoiResult.getPoiAddress())) {
                        currentIndex = i;
                        break;
                    }
                }

                // With no exact address match, currentIndex stays 0, so the first result is used.
                FPoiResult info = fResults.get(currentIndex);

                if (info.location != null)
                    resultHashMap.put(
                            SellerOrderListView.LNGLAT,
                            info.location.longitude
                                    + ","
                                    + info.location.latitude);
            } else {
                isException = true;
            }

        }


        // Releases UpdateDistance on every path through this callback, so it does not wait for the
        // full timeout.
        StopCountDown();

    }

    @Override
    public void onGetPoiDetailResult(FPoiDetailResult arg0, int arg1) {

    }

	/********************************以下代码用来倒计时******************************/
	void StartCountDown() {
        try {
            // Releases any latch left from an earlier call before it is replaced.
            StopCountDown();

            countDownLatch = new CountDownLatch(1);
            // Returns when the callback counts the latch down or after 3 seconds. An interrupt
            // also ends the wait, and it is ignored.
            countDownLatch.await(3, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
        }
    }

    void StopCountDown() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

	/********************************以上代码用来倒计时******************************/

}
