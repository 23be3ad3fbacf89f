/*
 * Keeps one shared Baidu LocationClient and one option object in static fields and uses them for
 * one-shot location fixes. initLocationUtil initializes the map SDK. initLocationClient creates
 * the client once and applies the options again on every call. getLocationInfo starts the client
 * and hands the first fix to an ICallBack, then stops the client.
 */
package com.misaren.lingji.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.misaren.lingji.Interface.ICallBack;

public class LocationUtils {

	private static final String COOR_GCJ_TYPE = "gcj02";
	private static final String COOR_JWD_TYPE = "bd09ll";
	private static final String COOR_MKT_TYPE = "bd09";

	private static  LocationClient locationClient = null;
	private static LocationClientOption locationClientOption = null;


	public static void  initLocationUtil(Context context){
		SDKInitializer.initialize(context);
	}

	/**
	 * The client is built only on the first call, so later contexts are ignored, but the options
	 * are set again each time.
	 */
	public static void initLocationClient(Context context){
		if(locationClient == null){
			locationClient = new LocationClient(context);
		}
		locationClient.setLocOption(getLocationClientOption());
	}

	public static LocationClient getLocationClient(Context context){
		initLocationClient(context);
		return locationClient;
	}

	/**
	 * Each call starts the client and registers a listener for one fix: callBack receives the
	 * first fix, then the listener is removed and the client stops.
	 */
	public static void getLocationInfo(Context context ,final ICallBack callBack){
		// Options are applied here only when the client is first created, unlike
		// getLocationClient, which applies them on every call.
		if(locationClient == null){
			initLocationClient(context);
		}
		locationClient.start();
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Unregistering before stopping keeps later fixes, which arrive every 500 ms while
				// started, from reaching this callback again.
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
				callBack.doOpt(bdLocation);
			}

			@Override
			public void onConnectHotSpotMessage(String s, int i) {

			}
		});

	}

	private static LocationClientOption getLocationClientOption(){
		if(locationClientOption == null){
			locationClientOption = new LocationClientOption();
		}

		// 高精度定位模式
		locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 返回百度经纬度坐标
		locationClientOption.setCoorType(COOR_JWD_TYPE);

		// 定位请求的间隔，单位ms
		locationClientOption.setScanSpan(500);

		// Asks for the street address, a location description and a nearby POI list in each
		// result, with GPS enabled and simulated GPS disabled.
		locationClientOption.setIsNeedAddress(true);

		locationClientOption.setOpenGps(true);

		locationClientOption.setLocationNotify(false);

		locationClientOption.setIsNeedLocationDescribe(true);

		locationClientOption.setIsNeedLocationPoiList(true);

		locationClientOption.setIgnoreKillProcess(false);

		locationClientOption.setEnableSimulateGps(false);

		return locationClientOption;
	}



}
