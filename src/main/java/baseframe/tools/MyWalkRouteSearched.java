/*
 * Receives AMap route-search callbacks and, for walking results only, draws the first returned
 * path as a WalkRouteOverlay, replacing any route drawn before. The distance and duration of that
 * path are stored in fields that getDistance and getDurTime read. Those getters therefore reflect
 * the last successful walk search and return 0 until one completes. Bus, drive and ride callbacks
 * are ignored.
 */
package baseframe.tools;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.kaopudian.rdbike.gaode.WalkRouteOverlay;

public class MyWalkRouteSearched implements RouteSearch.OnRouteSearchListener {
    private WalkRouteResult mWalkRouteResult;// 步行路线规划结果
    private Context context;
    private AMap aMap;
    private WalkRouteOverlay walkRouteOverlay;
    private int dur;
    private int dis;

    public MyWalkRouteSearched(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        // Only errorCode 1000 with a non-empty path list is handled; any other outcome leaves the
        // drawn route and the stored figures unchanged.
        if (errorCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    //线路规划 展示结果
                    if (walkRouteOverlay != null) {
                        // Removing the old overlay first keeps only one route on the map at a
                        // time.
                        removeOverlay();
                    }
                    mWalkRouteResult = walkRouteResult;
                    // Only the first path is drawn and measured; any further paths are ignored.
                    WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    walkRouteOverlay = new WalkRouteOverlay(context, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.setNodeIconVisibility(false);
                    walkRouteOverlay.zoomToSpan();

                    // The casts truncate toward zero, so a distance of 123.9 is stored as 123.
                    dis = (int) walkPath.getDistance();
                    dur = (int) walkPath.getDuration();
                } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                }
            }
        }
    }

    /**
     * 清除当前地图上算的路线
     */
    public void removeOverlay() {
        // walkRouteOverlay is null until a walk search has succeeded, so callers must not call
        // this before then.
        walkRouteOverlay.removeFromMap();
    }

    /**
     * 返回路程
     */
    public int getDistance() {
        return dis;
    }

    /**
     * 返回时长
     */
    public int getDurTime() {
        return dur;
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

}
