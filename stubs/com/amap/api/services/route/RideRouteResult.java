// Stand-in for the AMap search SDK (not served): only walking routes are planned.
package com.amap.api.services.route;

public class RideRouteResult {
}
