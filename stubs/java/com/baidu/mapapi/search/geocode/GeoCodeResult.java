// Stand-in for Baidu's map SDK GeoCodeResult (com.baidu.mapapi.search.geocode): an address search's answer (the
// stand-in's GeoCoder makes none: the app never searches by address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
