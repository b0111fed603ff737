/*
 * Checks that a walk-route result is drawn on the map as one line with two visible, titled
 * markers, that the camera is framed on the two ends, and that distance and time are reported. It
 * also checks that the drawing can be removed again. The search runs twice, so the second drawing
 * must replace the first instead of adding to it.
 */
package baseframe.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class MyWalkRouteSearchedTest extends AppTest {

    @Test
    public void walkResultIsDrawnOnceWithFiguresAndRemoved() {
        Context c = RuntimeEnvironment.getApplication();
        AMap map = new MapView(c).getMap();
        MyWalkRouteSearched walk = new MyWalkRouteSearched(c, map);
        RouteSearch search = new RouteSearch(c);
        search.setRouteSearchListener(walk);
        LatLonPoint from = new LatLonPoint(22.54, 114.05), to = new LatLonPoint(22.55, 114.05);
        for (int i = 0; i < 2; i++) { // a second result replaces the first
            search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(from, to)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, map.getPolylines().size());
        // The line's second point is the destination.
        assertEquals(new LatLng(22.55, 114.05), map.getPolylines().get(0).getPoints().get(1));
        int shown = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            shown += m.isVisible() ? 1 : 0;
            // A hidden marker has no title, and a shown marker has a title.
            assertEquals(m.isVisible(), m.getTitle() != null);
        }
        assertEquals(2, shown);
        LatLngBounds span = map.getCameraUpdate().getBounds();
        assertEquals(new LatLng(22.54, 114.05), span.southwest);
        assertEquals(new LatLng(22.55, 114.05), span.northeast);
        // getDistance and getDurTime return the figures carried by the last route result.
        assertEquals(1111, walk.getDistance());
        assertEquals(927, walk.getDurTime());
        walk.removeOverlay();
        // removeOverlay must take away the line and every marker it added.
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }
}
