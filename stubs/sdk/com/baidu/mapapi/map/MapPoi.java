// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu Map SDK, served by no registry): a point of
// interest on the map. The stand-in map has none, so no MapPoi is ever made.
package com.baidu.mapapi.map;

public class MapPoi {
}
