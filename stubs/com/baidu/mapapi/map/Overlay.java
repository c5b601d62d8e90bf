// Stand-in for the Baidu map SDK's Overlay: what BaiduMap.addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
