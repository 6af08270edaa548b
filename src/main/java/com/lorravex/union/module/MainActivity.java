/*
 * Hosts the app's three-tab main screen and starts background work when it is created. That work
 * is a Baidu map with a location client whose fixes are rebroadcast inside the app as a province
 * and city, face SDK detection settings, JPush alias and tag binding, OSS client setup, and city
 * data caching. onCreate fixes the order: the map view must be found and setUpMap run before any
 * permission callback can restart the location client, and the tab host must be built before
 * changeTab runs. The map view follows the activity lifecycle callbacks. A failed JPush alias
 * result triggers a server-side alias delete and then a rebind.
 */
package com.lorravex.union.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.StatusBarCompat;
import com.melmemex.common.widget.tab.TabBarItemView;
import com.melmemex.common.widget.tab.XTabHost;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.OSSModel;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.module.home.HomeAddFragment;
import com.lorravex.union.module.home.HomeFragment;
import com.lorravex.union.module.mine.MineFragment;
import com.lorravex.union.network.city.CityApi;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Also listens for tab switches, including taps on the tab that is already selected, to pick the
 * status bar style.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener,
        XTabHost.OnTabUnchangedListener {
    /**
     * One indicator view per tab, filled in initTabHost; the array from getTabBarItemInfoArray has
     * three entries to match this length of 3.
     */
    private TabBarItemView[] tabViews = new TabBarItemView[3];
    private LocationClient mBaiduLocationClient;
    private MyLocationListener mLocationListener;
    private BaiduMap bMap;
    private MapView bMapView;
    private LinearLayout fixCredit;
    private XTabHost tabHost;
    /**
     * Time of the last back press that only showed the quit hint; it is 0 until then, so the first
     * press never exits.
     */
    private long mBackPressTime;
  /**
   * Created with the activity so it can be registered in onCreate and unregistered in onDestroy.
   */
  private JpushAliasReceiver receiver = new JpushAliasReceiver();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    bMapView = (MapView) findViewById(R.id.bView);
    fixCredit = (LinearLayout) findViewById(R.id.fix_credit);
    // initCityData and initOSS only start worker threads, so they do not hold up the rest of
    // onCreate.
    initCityData();
    // init must run before judgePermission because it creates mBaiduLocationClient, which the
    // permission callbacks later start.
    init();
    initOSS();
    judgePermission();
    initLib();
    initListener();
    initAliasAndTags();
    // The tab host has to exist before changeTab(0) selects the first tab.
    initTabHost();
    changeTab(0);
    // Style 2 matches tab 0; onTabChanged changes it after later switches.
    StatusBarCompat.setStatusBarStyle(getWindow(), 2);
    //定义IntentFilter对象实例并添加action
    IntentFilter filter = new IntentFilter();
    // Alias operation results arrive as broadcasts with this action, and JpushAliasReceiver reads
    // their errorCode.
    filter.addAction("AliasOperatorResult");
    //注册广播接收器
    // The export flag exists from API 33; from API 34 registering without it throws.
    if (Build.VERSION.SDK_INT >= 33) {
      registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(receiver,filter);
    }
  }

  private void initListener() {
        fixCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tabHost is read when the click happens, so wiring this before initTabHost is
                // fine; while tab 1 is showing, taps do nothing.
                if(tabHost.getCurrentTab()!=1){
                    NavigationUtils.startHomeAddActivity(MainActivity.this);
                }
            }
        });
  }

  /**
   * Binds this device to the logged-in user for push delivery and does nothing when nobody is
   * logged in. Tags follow the user's roles: an enterprise user who is also service-authenticated
   * gets {BUYER, SELLER}, and a user who is neither gets only {COMMON}.
   */
  private void initAliasAndTags() {
    if(!UserUtils.isLogin())return;
    JPushInterface.setAlias(MainActivity.this,0,UserUtils.getUserId());
    Set<String> tagSet = new HashSet<>();
    if(UserUtils.isEnterprise()){
      tagSet.add("BUYER");
    }
    if(UserUtils.isServiceAuthentication()){
      tagSet.add("SELLER");
    }
    if(tagSet.size() == 0) {
      tagSet.add("COMMON");
    }
    JPushInterface.setTags(MainActivity.this,0,tagSet);
  }
  /**
   * Initializes the face SDK with a license identifier and a license file name before
   * setFaceConfig adjusts its settings.
   */
  private void initLib() {
    FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID",
            "idl-license.face-android");
    setFaceConfig();
  }
  private void setFaceConfig() {
    ArrayList<Object> livenessTypeList = new ArrayList<>();

    livenessTypeList.clear();
    // Starts from the manager's current config, so any field not set below keeps its value; the
    // changed config is written back at the end.
    FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
    config.setLivenessRandomCount(3);
    config.setLivenessRandom(true);
    config.setBlurnessValue(0.5f);
    config.setBrightnessValue(40);
    config.setCropFaceValue(400);
    config.setHeadPitchValue(10);
    config.setHeadRollValue(10);
    config.setHeadYawValue(10);
    config.setMinFaceSize(200);
    config.setNotFaceValue(0.6f);
    config.setOcclusionValue(0.5f);
    config.setCheckFaceQuality(true);
    config.setFaceDecodeNumberOfThreads(2);
    config.setSound(true);
    FaceSDKManager.getInstance().setFaceConfig(config);
  }
  /**
   * Builds one tab per TabBarItemInfo and uses the tab's index as its tag ("0", "1", "2");
   * onTabChanged parses that tag back into an int.
   */
  private void initTabHost() {
    tabHost = (XTabHost) findViewById(android.R.id.tabhost);
    tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
    TabBarItemInfo[] tabBarItemInfoArray = getTabBarItemInfoArray();
    for (int i = 0; i < tabBarItemInfoArray.length; i++) {
      TabBarItemInfo item = tabBarItemInfoArray[i];
      tabViews[i] = new TabBarItemView(this);
      tabViews[i].setBadgeNumberMode(item.badgeNumberMode);
      tabViews[i].setIconAndText(item.iconResId, item.text);
      TabHost.TabSpec spec = tabHost.newTabSpec((i) + "")
              .setIndicator(tabViews[i]);
      // Each tab's content is the fragment class from its TabBarItemInfo, added with null
      // arguments.
      tabHost.addTab(spec, item.fragment, null);
    }
  }

  /**
   * Pairs icons with entries of home_tab_texts by position, so that string array needs at least
   * three entries. The middle tab uses a plain color resource as its icon.
   */
  private TabBarItemInfo[] getTabBarItemInfoArray() {
    String[] tabTexts = getResources().getStringArray(R.array.home_tab_texts);
    return new TabBarItemInfo[] {
        new TabBarItemInfo(R.drawable.home_tab_selector, tabTexts[0], HomeFragment.class),
        new TabBarItemInfo(R.color.white, tabTexts[1], HomeAddFragment.class),
        new TabBarItemInfo(R.drawable.personal_center_selector, tabTexts[2], MineFragment.class)
    };
  }

  /**
   * Describes one tab. badgeNumberMode stays false unless the chainable badgeNumberMode() is
   * called; that method returns this so it can sit inside the array literal.
   */
  private static class TabBarItemInfo {
    int iconResId;
    String text;
    Class<?> fragment;
    boolean badgeNumberMode;

    TabBarItemInfo(int iconResId, String text, Class<?> fragment) {
      this.iconResId = iconResId;
      this.text = text;
      this.fragment = fragment;
    }

    TabBarItemInfo badgeNumberMode() {
      this.badgeNumberMode = true;
      return this;
    }
  }

    /**
     * Requests location permissions when any are denied (a non-null result) and shows the
     * notification settings dialog when notifications are off, so both prompts can appear in one
     * launch.
     */
    private void judgePermission(){
        if (PermissionUtils.getDeniedPermissions(PermissionUtils.locationPermissions)!=null){
            PermissionUtils.requestLocation(this);
        }
        if (!PermissionUtils.isNotificationPermissionOpen(this)) {
            // 引导用户设置开启接收通知权限
            PermissionUtils.openNotificationPermissionSettingDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 10086 are handled. Location starts again only if no
        // location permission remains denied.
        if (requestCode == 10086) {
            if(PermissionUtils.getDeniedPermissions(PermissionUtils.locationPermissions)==null){
                mBaiduLocationClient.start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any activity result, whatever its request code, and restarts location once no
        // location permission is denied.
        if(PermissionUtils.getDeniedPermissions(PermissionUtils.locationPermissions)==null){
            mBaiduLocationClient.start();
        }
    }

    private void initOSS(){
        // Without a saved OSS model, OSS setup is skipped here.
        final OSSModel ossModel=DataPref.readOssModel();
        if(ossModel!=null) {
            // The OSS init runs on its own thread, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OssApi.getInstance().init(ossModel.getAccessid(), ossModel.getSignature(), ossModel.getHost());
                }
            }).start();
        }
    }

    private void init() {

        // The map is fetched from the view once; setUpMap then turns on the location layer and
        // starts the client.
        if (bMap == null) {
            bMap = bMapView.getMap();
        }
        setUpMap();
    }

    private void setUpMap() {
        bMap.setMyLocationEnabled(true);

            //初始化LocationClient类
            mBaiduLocationClient = new LocationClient(this);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
            //设置发起定位请求的间隔，单位ms
            option.setScanSpan(1000);
            //设置需要地址信息
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mBaiduLocationClient.setLocOption(option);
            mLocationListener = new MyLocationListener();
            mBaiduLocationClient.registerLocationListener(mLocationListener);
            // Requests repeat every 1000 ms, but each callback schedules a stop 1000 ms later, so
            // one start yields about one or two fixes. onRequestPermissionsResult and
            // onActivityResult start the client again.
            mBaiduLocationClient.start();
    }

    /**
     * Called by the location client for each fix. With a location, it shows the position on the
     * map and broadcasts the province and city inside this app; without one, it broadcasts the
     * same action with no city.
     */
    public class MyLocationListener extends BDAbstractLocationListener{
        @Override
        public void onReceiveLocation (BDLocation location){
            if (location != null && bMap != null) {
                // The fix's radius becomes the accuracy circle and its direction becomes the
                // heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                bMap.setMyLocationData(locData);
                //地图移动到当前位置
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // zoomTo(16) is applied first, then this update centers on the fix at zoom 20, so
                // the map ends at zoom 20.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng,20.0f);
                bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                bMap.setMapStatus(update);
                String addrStr = location.getAddrStr();
                Address address = location.getAddress();
                Log.e("BDLocation"," getAddrStr  = "+address.province +address.city);
                Intent intent = new Intent();
                // The city extra is attached only when both province and city are non-empty, so
                // receivers must handle an intent that lacks it.
                if (!TextUtils.isEmpty(address.province) && !TextUtils.isEmpty(address.city)){
                    CityModel city0 = new CityModel();
                    String province = address.province;
                    String city = address.city;
                    String s = address.address;
                    String s1 = address.cityCode;
                    city0.setProvince(province);
                    city0.setCity(city);
                    intent.putExtra("city",city0);
                }
                intent.setAction("com.example.broadcasttest.LOCAL_BROADCAST");
                // Setting the package limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
            } else {
                Log.e("AmapErr","定位失败");
                //定位失败时也发送广播，不带城市信息
                Intent intent = new Intent();
                intent.setAction("com.example.broadcasttest.LOCAL_BROADCAST");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
            }
            //停止定位服务，避免功耗
            bMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1000 ms after each callback, whether or not that callback had a
                    // location.
                    mBaiduLocationClient.stop();
                }
            },1000*1);
        }
    }

  @Override
  protected void onResume() {
    super.onResume();
    // activity 恢复
    bMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // activity 暂停
    bMapView.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    bMapView.onSaveInstanceState(outState);// 保存地图当前的状态
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    bMapView.onDestroy();// 销毁地图
    mBaiduLocationClient.unRegisterLocationListener(mLocationListener);
    mBaiduLocationClient.stop();
    // Matches the registerReceiver call in onCreate.
    unregisterReceiver(receiver);
  }

  @Override
  public void onTabChanged(String tag) {
    // Tags are only the indices set in initTabHost, so parseInt always gets a number. Tab 1 uses
    // status bar style 3, and tabs 0 and 2 use style 2.
    int tabIndex = Integer.parseInt(tag);
    if (tabIndex == 0 || tabIndex == 2) {
      StatusBarCompat.setStatusBarStyle(getWindow(), 2);
    } else {
      StatusBarCompat.setStatusBarStyle(getWindow(), 3);
    }
  }

  @Override
  public void onTabUnchanged(int tabIndex) {
    // Applies the same style rule as onTabChanged when the current tab is tapped again.
    if (tabIndex == 0 || tabIndex == 2) {
      StatusBarCompat.setStatusBarStyle(getWindow(), 2);
    } else {
      StatusBarCompat.setStatusBarStyle(getWindow(), 3);
    }
  }

  @Override
  public void onBackPressed() {
    // A second press within 2000 ms exits. For example, presses at 10000 and 11500 ms leave, while
    // presses at 10000 and 12500 ms show the hint again and reset the timer.
    if (System.currentTimeMillis() - mBackPressTime <= 2000) {
      super.onBackPressed();
    } else {
      mBackPressTime = System.currentTimeMillis();
      ToastUtils.showToastMessage(R.string.home_quit_tip);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent can switch tabs through the tab_index extra; without that extra, tab 0 is
    // shown.
    changeTab(intent.getIntExtra("tab_index", 0));
  }

  public void changeTab(int tabIndex) {
    tabHost.setCurrentTab(tabIndex);
  }

  @Override
  public boolean translucentStatusBar() {
    return true;
  }
    /**
     * 初始化城市数据
     */
    private void initCityData() {
        // City JSON is loaded on a worker thread whenever any of the province, city or area caches
        // is missing.
        if (DataPref.readProvinceModel() == null || DataPref.readCityModel() == null || DataPref.readAreaModel() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CityApi.initJsonData();
                }
            }).start();
        }
    }

    /**
     * 广播接收器
     */
    public class JpushAliasReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取极光推送别名操作的结果码
            if(intent != null){
                // A missing errorCode defaults to 0 and so counts as success.
                int code = intent.getIntExtra("errorCode",0);
                // 0 与 6022 以外的结果码视为失败
                if(code != 0 && code != 6022){
                    //删除之前绑定设备，再次绑定
                    deleteAlias();
                }
            }
        }
    }
    /**
     * Removes the current user's alias on the server. The alias is set again only on success, and
     * the error callback does nothing.
     */
    private void deleteAlias(){
        LoginApi.deleteAlias(UserUtils.getUserId(), new Translator(){
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                    }

                    @Override
                    public void onRequestSuccess(BaseModel t) {
                        super.onRequestSuccess(t);
                        //再次绑定
                        JPushInterface.setAlias(MainActivity.this,0,UserUtils.getUserId());
                    }

                    @Override
                    public void onRequestError(DTO dto) {

                    }
                });
    }
}
