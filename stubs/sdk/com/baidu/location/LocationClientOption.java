// Stand-in for com.baidu.location.LocationClientOption (Baidu Location SDK): the options the app
// sets. They are kept but change nothing: the stand-in LocationClient has one fixed answer.
package com.baidu.location;

public class LocationClientOption {

    /** 定位模式（SDK 自己的拼写 Hight_Accuracy） */
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    String coorType;
    String addrType;
    int scanSpan;
    LocationMode locationMode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
