// Stand-in for AMap's BusRouteResult (com.amap.api.services.route): named by the route listener; the stand-in plans driving routes only.
package com.amap.api.services.route;

public class BusRouteResult {
}
