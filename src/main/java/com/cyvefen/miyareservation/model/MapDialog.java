package com.cyvefen.miyareservation.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import cn.jpush.android.helper.Logger;

import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.utils.ToastUtils;
import com.cyvefen.miyareservation.utils.WindowUtil;

import java.util.List;

public class MapDialog {
    private Activity activity;
    /**
     * Null until initDialog sets them; the click handler and both launchers read them.
     */
    private String latitude, longitude, locationName;

    public MapDialog() {

    }

    /**
     * Must be called before any popup click, because the navigation methods read activity and the
     * stored coordinates. The coordinates go into the URIs as given, the name encoded.
     */
    public void initDialog(Activity activity, String latitude, String longitude, String locationName) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        // Shows a two-item popup through WindowUtil with itemsOnClick as the handler for both
        // items.
        WindowUtil.showPopwindow(activity, itemsOnClick, "百度导航", "高德导航");
        WindowUtil.openPopWindow();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed before the switch, so it closes even when the clicked id matches
            // neither case.
            WindowUtil.dissPopWindow();
            switch (v.getId()) {
                case R.id.item_popupwindows_bottom:
                    goToGaodeMap();
                    break;
                case R.id.item_popupwindows_top:
                    goToBaiduMap();
                    break;
                default:
                    break;
            }
        }
    };

    //百度地图包名
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    //高德地图包名
    public static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";

    /**
     * 跳转到百度地图
     */
    private void goToBaiduMap() {
        // If the app is missing, the user gets a centered toast and no intent is sent.
        if (!isInstalled(BAIDUMAP_PACKAGENAME)) {
            ToastUtils.showShortToastCenter("请先安装百度地图客户端");
            return;
        }
        try {
            // Example: latitude "31.2" and longitude "121.4" give location=31.2,121.4. The
            // coordinates are inserted unencoded, and coord_type declares them GCJ-02. The intent
            // has no action, and setPackage limits resolution to the Baidu Maps package.
            String uriString = "baidumap://map/geocoder?location=" + latitude + "," + longitude
                    + "&name=" + Uri.encode(locationName)
                    + "&coord_type=gcj02";
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent();
            intent.setPackage(BAIDUMAP_PACKAGENAME);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e("mapErr", e.getMessage());

        }

    }

    // 跳转到高德地图
    private void goToGaodeMap() {
        if (!isInstalled(AUTONAVI_PACKAGENAME)) {
            ToastUtils.showShortToastCenter("请先安装高德地图客户端");
            return;
        }
        try {
            // Builds a route request with the stored location as destination (dlat, dlon and the
            // encoded dname). The calling package name is wrapped in literal braces in
            // sourceApplication.
            String uriString = "androidamap://route?" +
                    "sourceApplication={" + activity.getPackageName() + "}&" +
                    "dlat=" + latitude +
                    "&dlon=" + longitude +
                    "&dname=" + Uri.encode(locationName) +
                    "&dev=0&m=0&t=0";
            Uri uri = Uri.parse(uriString);
            // Unlike the Baidu intent, this one is resolved by scheme with ACTION_VIEW and the
            // default category instead of being bound to a package.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);

        } catch (Exception e) {
            Logger.e("mapErr", e.getMessage());
        }
    }

    private boolean isInstalled(String packagename) {
        // Scans the whole installed list for an exact package-name match. Flag 0 asks for no extra
        // package details, and a null list counts as not installed.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (info.packageName.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }
}
