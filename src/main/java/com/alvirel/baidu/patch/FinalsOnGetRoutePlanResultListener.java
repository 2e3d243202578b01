/*
 * Receives route search results and passes the walking, driving and biking outcomes to a
 * RunningManTraceBean. Transit, mass-transit and indoor results are dropped. In each of the three
 * handled modes, a non-null result with NO_ERROR goes to the bean's callback for that mode, and
 * anything else goes to searchFail. StartSearch is called afterwards in both cases. Once onDestroy
 * has run, every callback returns without touching the bean.
 */
package com.alvirel.baidu.patch;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.RunningManTraceBean;

public class FinalsOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {

    RunningManTraceBean runningManTraceBean;
    /**
     * Only onDestroy sets this, and nothing clears it, so a destroyed listener stays silent for
     * any late results.
     */
    boolean isDestroy = false;
    public FinalsOnGetRoutePlanResultListener(RunningManTraceBean runningManTraceBean) {
        super();

        this.runningManTraceBean = runningManTraceBean;
        isDestroy = false;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (!isDestroy) {
            // A null result is treated as a failure, just like any error code other than NO_ERROR.
            if ((walkingRouteResult != null) && (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                if (runningManTraceBean != null) {
                    runningManTraceBean.onWalkingCallback(walkingRouteResult);
                }
            }else {
                if (runningManTraceBean != null) {
                    runningManTraceBean.searchFail();
                }
            }
            // StartSearch runs after both success and failure, so the bean is asked to search
            // again whatever the outcome.
            if (runningManTraceBean != null) {
                runningManTraceBean.StartSearch();
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (isDestroy) {
            return;
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        if (isDestroy) {
            return;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (!isDestroy) {
            // Follows the same success, fail, then StartSearch sequence as the walking handler,
            // calling onDrivingCallback on success.
            if ((drivingRouteResult != null) && (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                if (runningManTraceBean != null) {
                    runningManTraceBean.onDrivingCallback(drivingRouteResult);
                }
            }else {
                if (runningManTraceBean != null) {
                    runningManTraceBean.searchFail();
                }
            }
            if (runningManTraceBean != null) {
                runningManTraceBean.StartSearch();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        if (isDestroy) {
            return;
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (!isDestroy) {
            // Biking follows the same pattern, passing the result to onBikingCallback.
            if ((bikingRouteResult != null) && (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                if (runningManTraceBean != null) {
                    runningManTraceBean.onBikingCallback(bikingRouteResult);
                }
            }else {
                if (runningManTraceBean != null) {
                    runningManTraceBean.searchFail();
                }
            }
            if (runningManTraceBean != null) {
                runningManTraceBean.StartSearch();
            }
        }
    }
    /**
     * Keeps the bean reference; it only stops further forwarding.
     */
    public void onDestroy(){
        isDestroy = true;
    }
}
