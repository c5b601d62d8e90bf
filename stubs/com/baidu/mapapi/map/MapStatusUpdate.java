// Stand-in for the Baidu map SDK's MapStatusUpdate: the stand-in map draws nothing, so a status change only passes through.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
