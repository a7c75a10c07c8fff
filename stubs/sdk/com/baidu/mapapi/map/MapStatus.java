// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu Map SDK, served by no registry): the map's
// zoom level, built with MapStatus.Builder.
package com.baidu.mapapi.map;

public class MapStatus {

    final float zoom;

    MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {

        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}
