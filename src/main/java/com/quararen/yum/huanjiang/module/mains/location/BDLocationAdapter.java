package com.quararen.yum.huanjiang.module.mains.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quararen.yum.huanjiang.utils.TLog;

/**
 * Baidu location listener with a default body, so a screen overrides only what it handles (and
 * calls super, which logs each fix).
 */
public class BDLocationAdapter extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            TLog.d("BDLocationAdapter", "locType " + location.getLocType() + " " + location.getLatitude() + "," + location.getLongitude());
        }
    }
}
