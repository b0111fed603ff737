/*
 * Draws a walking route from an AMap route search onto an AMap map and can remove it again. The
 * constructor only stores the path and converts the start and end points. addToMap adds a green
 * polyline, a marker at the first point of each step, and start and end markers. It keeps every
 * object it adds so removeFromMap can take them off. zoomToSpan fits the camera to the same point
 * list the polyline uses. The node visibility flag is remembered so that node markers added later
 * follow the last setting.
 */
package com.kaopudian.rdbike.gaode;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：路线一条折线，起点、终点各一个标记，每一步的起点一个节点标记
 */
public class WalkRouteOverlay {
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<Marker> markers = new ArrayList<>();     // 起点、终点
    private final List<Marker> nodeMarkers = new ArrayList<>(); // 节点
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint target) {
        this.aMap = amap;
        this.walkPath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
    }

    public void addToMap() {
        List<LatLng> points = getPoints();
        // The line is 18 px wide; polyline is kept so removeFromMap can delete it.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18).color(Color.parseColor("#6DB74D")));
        for (WalkStep step : walkPath.getSteps()) {
            // Each step's polyline needs at least one point, or get(0) throws.
            Marker node = aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0))));
            // Applies the stored flag, so a setNodeIconVisibility call made before addToMap still
            // takes effect.
            node.setVisible(nodeIconVisible);
            nodeMarkers.add(node);
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
    }

    /**
     * A second call finds the polyline null and both lists empty, and does nothing.
     */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        // Clearing the lists lets addToMap run again without old markers being removed a second
        // time.
        markers.clear();
        nodeMarkers.clear();
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // Only node markers are affected; the start and end markers stay visible.
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        // The camera is fitted to the bounds of every route point with 50 px of padding around
        // them.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    // 起点 + 各步的点 + 终点，相邻重复的点只留一个
    private List<LatLng> getPoints() {
        // The list starts with the start point, so it is never empty and addPoint can always read
        // its last element.
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                addPoint(points, toLatLng(p));
            }
        }
        addPoint(points, endPoint);
        return points;
    }

    private static void addPoint(List<LatLng> points, LatLng point) {
        // Compares only with the last point, so a point shared where one step ends and the next
        // begins is added once; repeats that are not adjacent stay. With start A, steps [A,B] and
        // [B,C], and end C, the list is A, B, C.
        if (!point.equals(points.get(points.size() - 1))) {
            points.add(point);
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // Converts the search library's point type to the map library's type, latitude first.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
