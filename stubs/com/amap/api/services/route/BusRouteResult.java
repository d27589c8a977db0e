// Stand-in for the AMap search SDK's bus route result; this stand-in never produces one.
package com.amap.api.services.route;

public class BusRouteResult {
}
