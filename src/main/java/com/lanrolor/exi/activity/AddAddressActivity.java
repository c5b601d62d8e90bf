package com.lanrolor.exi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.utils.PatternUtil;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.address.CityPicker;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

public class AddAddressActivity extends BaseActivity{
	private TextView dialog_cancle_but;
	private TextView dialog_sure_but;
	TextView title_right_tv;
	private Dialog dialogForCity;
	private View popViewForCity;
	private CityPicker cityPicker;
	private EditText consignee_name_tv;
	private EditText consignee_phone_tv;
	private ImageView select_contact_img;
	private EditText city_tv;
	private ToggleButton nomal_address_sv;
	private EditText address_detail_et;
	private String isDefault = "0";
	private Intent intent;
	private Address addressItem;
	private String username;
	private String phone;
	private String address;
	private String addressid;
	private String building;
	private String cityname = "";
	private String provicename = "";
	private String counyname = "";
	private String cityLocation;
	private String address2;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private static double mlatitude;
	private static double mlontitude;
	private static String addressLBS;
	private static String cityLBS;
	private static String countyLBS;
	private static String provinceLBS;
	private static String street;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address_activity_new);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!= null){
			addressItem = (Address) bundle.getSerializable("address");
		}
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		InitLocation(); // 设置定位参数
		mLocationClient.start(); // 启动定位

		initView();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop(); // 停止定位
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_right_tv = (TextView) findViewById(R.id.save_address_tv);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		title_content_tv.setTextColor(Color.WHITE);
		
		consignee_name_tv = (EditText) findViewById(R.id.consignee_name_tv);
		consignee_phone_tv = (EditText) findViewById(R.id.consignee_phone_tv);
		select_contact_img = (ImageView) findViewById(R.id.select_contact_img);
		city_tv = (EditText) findViewById(R.id.city_tv);
		address_detail_et = (EditText) findViewById(R.id.address_detail_et);
		nomal_address_sv = (ToggleButton) findViewById(R.id.set_nomal_address_sv);
		consignee_phone_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){//如果电话信息为空，将登陆电话加入
					if(consignee_phone_tv.getText().length() == 0){
						ProjectApplication.save.loadUser(AddAddressActivity.this);
						consignee_phone_tv.setText(ProjectApplication.save.tel);
					}
				}
			}
		});
		if (addressItem != null) {
			title_content_tv.setText("编辑地址");
		} else {
			title_content_tv.setText("新增地址");
			provicename = ProjectApplication.provinceLBS;
			cityname = ProjectApplication.cityLBS;
			counyname = ProjectApplication.countyLBS;
		}
		nomal_address_sv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isDefault = "1";
				}else{
					isDefault = "0";
				}
				System.out.println("isDefault------------->"+isDefault);
			}
		});
		if (addressItem != null) {
			consignee_name_tv.setText(!TextUtils.isEmpty(addressItem.name) && !"null".equals(addressItem.name) ?addressItem.name : "");
			consignee_phone_tv.setText(!TextUtils.isEmpty(addressItem.mdn) && !"null".equals(addressItem.mdn) ?addressItem.mdn : "");
			
			provicename  = !TextUtils.isEmpty(addressItem.province) && !"null".equals(addressItem.province) ? addressItem.province : "";
			cityname = !TextUtils.isEmpty(addressItem.city) && !"null".equals(addressItem.city) ? addressItem.city : "";
			counyname = !TextUtils.isEmpty(addressItem.district) && !"null".equals(addressItem.district) ? addressItem.district : "";
			
			city_tv.setText(!TextUtils.isEmpty(addressItem.building) && !"null".equals(addressItem.building) ?addressItem.building : "");
			address_detail_et.setText(!TextUtils.isEmpty(addressItem.address) && !"null".equals(addressItem.address) ?addressItem.address : "");
			isDefault = addressItem.isDefault;
			if("0".equals(isDefault)){
				nomal_address_sv.setChecked(false);
			}else{
				nomal_address_sv.setChecked(true);
			}
		}
		select_contact_img.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		address_detail_et.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_tv:
			dialogForCity.dismiss();
			break;
		
		case R.id.select_contact_img:{
			 Intent pickIntent = new Intent();
			 pickIntent.setAction(Intent.ACTION_PICK);
			 pickIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			 startActivityForResult(pickIntent, 1);
			 overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			 }
			break;
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		case R.id.title_right_tv:
			 provicename = cityPicker.getProviceName();
			 cityname = cityPicker.getCityName();
			 counyname = cityPicker.getCounyName();
			 city_tv.setText(provicename+cityname+counyname);
			 dialogForCity.dismiss();
			break;
		case R.id.city_tv:{
			 Intent selectIntent = new Intent(this, SelectAddressActivity.class);
			 startActivityForResult(selectIntent, 2);
			 overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			}
			
			break;
		case R.id.save_address_tv:
			username = consignee_name_tv.getText().toString();
			phone = consignee_phone_tv.getText().toString();
			address = address_detail_et.getText().toString();
			building = city_tv.getText().toString();
			address2 = city_tv.getText().toString();
			if(TextUtils.isEmpty(username)){
				ToastUtils.showToastLong(this, "请填写收货人名称");
				return;
			}
			if(TextUtils.isEmpty(phone)){
				ToastUtils.showToastLong(this, "请填写收货人电话");
				return;
			}
			if(!PatternUtil.patternPhoneNumber(phone)){
				ToastUtils.showToastShort(this, "手机号码格式不正确");
				return;
			}
			if(TextUtils.isEmpty(address2)){
				ToastUtils.showToastLong(this, "请填写小区、大厦或学校");
				return;
			}
			if(TextUtils.isEmpty(address)){
				ToastUtils.showToastLong(this, "请填写详细地址");
				return;
			}
			requestAddAddress();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void requestAddAddress(){
		showLoadngDialog();
        Log.e("=====province======", "======province=====" + provicename);
        Log.e("=====citycity======", "=====citycity======" + cityname);
        Log.e("=====district======", "=====district======" + counyname);
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("name", username);
		requestParamManager.add("mdn", phone);
		requestParamManager.add("province", provicename);
		requestParamManager.add("city", cityname);
		requestParamManager.add("district", counyname);
		requestParamManager.add("building", building);
		requestParamManager.add("address", address);
		requestParamManager.add("isDefault", isDefault);
		if ("编辑地址".equals(title_content_tv.getText())) {
			requestParamManager.add("addressId", String.valueOf(addressItem.addressId));
		}else{
			requestParamManager.add("addressId", " ");
		}
		
		requestParamManager.add("latitude", String.valueOf(ProjectApplication.latitude));
		requestParamManager.add("longitude", String.valueOf(ProjectApplication.longitude));
		taskListener.setTaskName("addaddress");
		HttpRequest httpRequest = new HttpRequest("http://api.cleaning.example/server/api/address/save.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		if(taskListener.getTaskName().equals("addaddress")){
			try {
				AddressListBean addressListBean = (AddressListBean) GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				if(addressListBean != null && addressListBean.stateVO.code == 200){
			    	if(addressItem != null && !TextUtils.isEmpty(String.valueOf(addressItem.addressId))){
						ToastUtils.showToastShort(AddAddressActivity.this, "编辑成功");	
			    	}else{
			    		ToastUtils.showToastShort(AddAddressActivity.this, "添加成功");
			    	}
					finish();
				}else{
			    	if(addressItem != null && !TextUtils.isEmpty(String.valueOf(addressItem.addressId))){
						ToastUtils.showToastShort(AddAddressActivity.this, "编辑失败");						
			    	}else{
			    		ToastUtils.showToastShort(AddAddressActivity.this, "添加失败");
			    	}
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
		    	if(addressItem != null && !TextUtils.isEmpty(String.valueOf(addressItem.addressId))){
					ToastUtils.showToastShort(AddAddressActivity.this, "编辑失败");	
		    	}else{
		    		ToastUtils.showToastShort(AddAddressActivity.this, "添加失败");
		    	}
			}	
		}
		if(taskListener.getTaskName().equals("bdMapCorrect")){
			Log.e("=====纠偏接口========", "=====纠偏接口=====" + json);			
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         switch (resultCode) {
         case RESULT_OK:
              switch (requestCode) {
              case 1:      //获取通讯录返回值
                  if (data != null) {
                	   String phoneInfo = null;
                	   String phoneneName = null;
                       Uri uri = data.getData();
                       if (uri != null) {
                            Cursor c = managedQuery(uri, null, null, null, null);
                            if (c.moveToFirst()) {
                                 String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                 String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                 String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                                 String phoneNumber = "";
                                 if (hasPhone.equalsIgnoreCase("1")) {
                                     hasPhone = "true";
                                 } else {
                                     hasPhone = "false";
                                 }
                                 if (Boolean.parseBoolean(hasPhone)) {
                                      Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,

                                           ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                      while (phones.moveToNext()) {
                                           phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                           phoneInfo = phoneNumber;
                                           phoneneName = name;
                                           this.setTitle(phoneNumber);
                                      }
                                      phones.close();
                                 }
                            }

                            consignee_name_tv.setText(phoneneName);
                			consignee_phone_tv.setText(phoneInfo);
                            super.onActivityResult(requestCode, resultCode, data);
                       }
                  }
                  return;
              case 2:
            	  city_tv.setText(data.getStringExtra("address"));
            	  super.onActivityResult(requestCode, resultCode, data);
                  return;
              default:
                  super.onActivityResult(requestCode, resultCode, data);
                  return;
              }
         default:
              break;
         }
         super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void showdialogForCity() {
		popViewForCity = LayoutInflater.from(this).inflate(
				R.layout.dialog_select_city_layout, null);
		cityPicker = (CityPicker) popViewForCity
				.findViewById(R.id.dialog_select_citypicker);
		dialog_sure_but = (TextView) popViewForCity
				.findViewById(R.id.title_right_tv);
		dialog_cancle_but = (TextView) popViewForCity
				.findViewById(R.id.title_left_tv);
		dialog_cancle_but.setOnClickListener(this);
		dialog_sure_but.setOnClickListener(this);
		dialogForCity = new Dialog(this, R.style.CustomDialog);
		dialogForCity.setCanceledOnTouchOutside(true);// 设置单击外围Dialog消失
		dialogForCity.setContentView(popViewForCity);
		Window win = dialogForCity.getWindow(); // 得到对话框窗口
		win.setWindowAnimations(R.style.AnimationBottonInBottomOut);// 设置窗口弹出动画
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		wl.height = ProjectApplication.SCREEN_HEIGHT / 2; // 设置高度
		wl.gravity = Gravity.BOTTOM; // 设置底部显示
		dialogForCity.show();
	}
    
    public class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			mlatitude = location.getLatitude();
			mlontitude = location.getLongitude();
			addressLBS = location.getAddrStr();// 地址信息
			cityLBS = location.getCity();//城市LBS城市
			street = location.getStreet();//街道信息
			
			ProjectApplication.latitude = mlatitude;
			ProjectApplication.longitude = mlontitude;
			ProjectApplication.cityLBS = cityLBS;
			ProjectApplication.addressLBS = addressLBS;
			ProjectApplication.street = street;
		}
    	
    }
    
    private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02"); // 返回的定位结果坐标系为gcj02
		int span = 10000;
		option.setScanSpan(span); // 设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
    
    private void bdMapCorrect(String lat, String lon){
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("from", "gcj02ll");
		requestParamManager.add("to", "bd09ll");
		requestParamManager.add("latitude", lat);
		requestParamManager.add("longitude", lon);
		taskListener.setTaskName("bdMapCorrect");
		HttpRequest httpRequest = new HttpRequest("http://api.map.baidu.com/ag/coord/convert", requestParamManager, taskListener);
		httpRequest.sendGetRequest(AddAddressActivity.this);
    }
}
