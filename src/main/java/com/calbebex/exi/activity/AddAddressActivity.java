/*
 * Lets the user create a delivery address, or edit one passed in as a serialized Address under the
 * "address" extra, and sends it as a GET request to address/save.json. A Baidu LocationClient
 * started in onCreate reports a fix every 10 seconds and copies the coordinates, city, address
 * text and street into ProjectApplication statics. The locate button and the save request read
 * those statics. Province, city and district come from the locate button or from a bottom
 * CityPicker dialog, and name and phone can be picked from contacts. handleJson01 reads the reply
 * and closes the screen on success.
 */
package com.calbebex.exi.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.Common;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.view.MySwitchView;
import com.calbebex.exi.view.address.CityPicker;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity{
	
	private ImageView select_contact_img,location_img;
	
	private EditText consignee_name_tv,consignee_phone_tv,city_tv,address_detail_et;
	
	
	private String username,phone,address;
	private String addressid;
	
	TextView title_right_tv;
	
	private Dialog dialogForCity;
	
	private View popViewForCity;
	
	
	
	
	/**
	 * Sent as the string "0" or "1". It is set by the switch listener, or copied from the edited
	 * Address.
	 */
	private String isDefault="0";
	
    private CityPicker cityPicker;
	
	private TextView dialog_sure_but,dialog_cancle_but;
	
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	
	/**
	 * Static, so every instance shares the last fix; each listener callback overwrites both
	 * values.
	 */
	private static double mlatitude = 0;
	private static double mlongitude = 0;
	
	private MySwitchView nomal_address_sv;
	
	private Intent intent;
	private Address addressItem;
	private String cityLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address_activity);
		intent=getIntent();
		Bundle bl=intent.getExtras();
		// With no extras, addressItem stays null and the screen runs in add mode.
		if(bl!=null)
		{
			addressItem=(Address) bl.getSerializable("address"); 
		}
		

		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 设置定位参数
		InitLocation();
		// 开始定位
		mLocationClient.start();
		
		initView();
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before the client stops, so no callback reaches the screen
		// while it is being destroyed.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop(); // 停止定位
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		title_left_img=(ImageView) findViewById(R.id.title_left_but);
		title_right_img=(ImageView) findViewById(R.id.title_right_but);
		title_left_image=(ImageView) findViewById(R.id.title_left_but1);
		title_content_tv=(TextView) findViewById(R.id.title_content_tv);
		title_right_tv=(TextView) findViewById(R.id.save_address_tv);
		
		title_left_img.setBackgroundResource(R.drawable.back_05);
		
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		

		title_content_tv.setTextColor(Color.WHITE);
		
		consignee_name_tv=(EditText) findViewById(R.id.consignee_name_tv);
		consignee_phone_tv=(EditText) findViewById(R.id.consignee_phone_tv);
		select_contact_img=(ImageView) findViewById(R.id.select_contact_img);
		city_tv=(EditText) findViewById(R.id.city_tv);
		location_img=(ImageView) findViewById(R.id.localtion_address_img);
		address_detail_et=(EditText) findViewById(R.id.address_detail_et);
		nomal_address_sv=(MySwitchView) findViewById(R.id.set_nomal_address_sv);
		
		if(null!=addressItem)
		{
			// This title text is also the mode flag: requestAddAddress compares it with "编辑地址" to
			// decide whether to send the existing addressId.
			title_content_tv.setText("编辑地址");
		}else{
			title_content_tv.setText("新增地址");
		}
		
		nomal_address_sv.setOnChangeListener(new MySwitchView.OnSwitchChangedListener() {
			
			@Override
			public void onSwitchChange(MySwitchView switchView, boolean isChecked) {
				if(isChecked){
					isDefault="1";
				}else{
					isDefault="0";
				}
				System.out.println("isDefault------------->"+isDefault);
			}
		});
		if(addressItem!=null){//编辑老地址
			// Each field treats an empty value and the literal text "null" alike, so a stored name
			// of "null" shows as an empty box.
			consignee_name_tv.setText(TextUtils.isEmpty(addressItem.name)||"null".equals(addressItem.name)?"":addressItem.name);
			consignee_phone_tv.setText(TextUtils.isEmpty(addressItem.mdn)||"null".equals(addressItem.mdn)?"":addressItem.mdn);
			provicename =TextUtils.isEmpty(addressItem.province)||"null".equals(addressItem.province)?"":addressItem.province;
			cityname=TextUtils.isEmpty(addressItem.city)||"null".equals(addressItem.city)?"":addressItem.city;
			counyname=TextUtils.isEmpty(addressItem.district)||"null".equals(addressItem.district)?"":addressItem.district;
			// The parts are joined with no separator; province "A", city "B" and district "C" show
			// as "ABC".
			city_tv.setText(provicename+cityname+counyname);
			address_detail_et.setText(TextUtils.isEmpty(addressItem.address)||"null".equals(addressItem.address)?"":addressItem.address);
			isDefault=addressItem.isDefault;
			// Only the exact string "0" leaves the switch off. Any other value, null included,
			// turns it on.
			if("0".equals(isDefault))
			{
				nomal_address_sv.setChecked(false);
			}
			else
			{
				
				nomal_address_sv.setChecked(true);
			}
		}
		
		city_tv.setOnClickListener(this);
		location_img.setOnClickListener(this);
		select_contact_img.setOnClickListener(this);
		
	}
	/**
	 * These three values are sent as province, city and district. Only cityname is checked before
	 * saving.
	 */
	private String cityname="",provicename="",counyname="";
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		
		// Request code 1 is the one onActivityResult matches to read the picked contact.
		case R.id.select_contact_img:
			Intent i = new Intent();
			i.setAction(Intent.ACTION_PICK);
			i.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, 1);
			break;
		case R.id.localtion_address_img:
			// Null parts show as empty text in city_tv, but the fields keep null. A null cityname
			// passes TextUtils.isEmpty as empty, so saving is then refused.
			provicename=ProjectApplication.provinceLBS;
			cityname=ProjectApplication.cityLBS;
			counyname=ProjectApplication.countyLBS;
			city_tv.setText((provicename==null?"":provicename)+""+(cityname==null?"":cityname)+""+(counyname==null?"":counyname));
			address_detail_et.setText(ProjectApplication.street);
			break;
		// title_left_tv is the cancel button inside the city dialog. dialogForCity is only
		// assigned once showdialogForCity has run.
		case R.id.title_left_tv :
			dialogForCity.dismiss();
			break;
		case R.id.title_left_but1 :
			finish();
			break;
		case R.id.save_address_tv :
			
			// The checks run in the order name, phone, city, detail, and the first empty one stops
			// with a toast. Province and district are never checked.
			username=consignee_name_tv.getText().toString();
			phone=consignee_phone_tv.getText().toString();
			address=address_detail_et.getText().toString();
			if(TextUtils.isEmpty(username)){
				ToastUtils.showToastLong(this, "请填写收货人名称");
				return;
			}
			if(TextUtils.isEmpty(phone)){
				ToastUtils.showToastLong(this, "请填写收货人电话");
				return;
			}
			if(TextUtils.isEmpty(cityname)){
				ToastUtils.showToastLong(this, "请填写收货人城市");
				return;
			}
			if(TextUtils.isEmpty(address)){
				ToastUtils.showToastLong(this, "请填写详细地址");
				return;
			}
			requestAddAddress();
			
			break;
		// title_right_tv is the dialog's confirm button. It copies the three picker names into the
		// form and closes the dialog.
		case R.id.title_right_tv:
			 provicename=cityPicker.getProviceName();
			 cityname=cityPicker.getCityName();
			 counyname=cityPicker.getCounyName();
			 city_tv.setText(provicename+cityname+counyname);
			 dialogForCity.dismiss();
			break;
		case R.id.city_tv:
			 // These static CityPicker settings are made before showdialogForCity inflates a new
			 // picker, so the picker created there comes after them.
			 CityPicker.wheel_count=3;
			 CityPicker.getaddressinfo(this, new ArrayList<>(), new ArrayList<>());
			showdialogForCity();
			break;
		}
		
	}
	
	/**
	 * 添加收货地址
	 */
	private void requestAddAddress()
	{
		showLoadngDialog();
		HttpRequestParamManager requestParamManager =new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("name", username);
		requestParamManager.add("mdn", phone);
		requestParamManager.add("province",provicename);
	    requestParamManager.add("city", cityname);
	    requestParamManager.add("district", counyname);
		requestParamManager.add("address", address);
		
		requestParamManager.add("isDefault", isDefault);
		// In edit mode the stored addressId is sent. A new address sends a single space as
		// addressId.
		if("编辑地址".equals(title_content_tv.getText()))
		{
			requestParamManager.add("addressId", String.valueOf(addressItem.addressId));
		}
		else
		{
			requestParamManager.add("addressId", " ");
		}

		// Sends whatever coordinates the location listener stored last, which may come from an
		// earlier fix.
		requestParamManager.add("latitude", String.valueOf(ProjectApplication.latitude));
		requestParamManager.add("longitude", String.valueOf(ProjectApplication.longitude));
		// The task name sits on the shared taskListener, and handleJson01 branches on it.
		// Whichever request set it last decides how the reply is handled.
		taskListener.setTaskName("addaddress");
		new HttpRequest(Common.URL+"address/save.json" ,requestParamManager, taskListener).sendGetRequest(this);
	}
	
	
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		if (taskListener.getTaskName().equals("addaddress")) {
			try {
				AddressListBean addressListBean =(AddressListBean) GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				// A null bean or any code other than SUCCEE counts as failure. The screen closes
				// only on success.
				if (addressListBean!=null&&addressListBean.stateVO.code==Common.SUCCEE) {
					// The toast wording follows the Address passed in at launch, while the request
					// itself chose its mode from the title text.
					if(addressItem!=null&&!TextUtils.isEmpty(String.valueOf(addressItem.addressId)))
					{
						ToastUtils.showToastShort(this, "编辑成功");
					}else{
						ToastUtils.showToastShort(this, "添加成功");
					}
					finish();
				}else{
					if(addressItem!=null&&!TextUtils.isEmpty(String.valueOf(addressItem.addressId)))
					{
						ToastUtils.showToastShort(this, "编辑失败");
					}else{
						ToastUtils.showToastShort(this, "添加失败");
					}
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
				if(addressItem!=null&&!TextUtils.isEmpty(String.valueOf(addressItem.addressId)))
				{
					ToastUtils.showToastShort(this, "编辑失败");
				}else{
					ToastUtils.showToastShort(this, "添加失败");
				}
			}
		}
		// The reply to the coordinate conversion request is only logged.
		if (taskListener.getTaskName().equals("bdMapCorrect")) {
			Log.e("=====纠偏接口========", "=====纠偏接口====="+json);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK falls through to the super call at the end.
		switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
	        case 1:
	            if(data != null){
	                
	                String phoneNumber = null;
	                String username = null;
	                
	                Uri uri = data.getData();
	                if (uri != null) {
	                    // Only the first row of the picked contact is read, for its display name,
	                    // phone flag and id.
	                    Cursor c = managedQuery(uri, null, null, null, null);
	                    if (c.moveToFirst()) {
	                        String name = c.getString(c.getColumnIndex(
	                                ContactsContract.Contacts.DISPLAY_NAME));
	                        String hasPhone = c.getString(c
	                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	                        String contactId = c
	                                .getString(c
	                                        .getColumnIndex(ContactsContract.Contacts._ID));
	                        // HAS_PHONE_NUMBER "1" becomes "true" for Boolean.parseBoolean. Any
	                        // other value skips the phone query.
	                        if (hasPhone.equalsIgnoreCase("1")){
	                            hasPhone = "true";
	                        } else{
	                            hasPhone = "false";
	                        }
	                        if (Boolean.parseBoolean(hasPhone)){
	                            // The selection is built by adding the contact id to the
	                            // CONTACT_ID column, and every phone row of that contact is
	                            // returned.
	                            Cursor phones = getContentResolver()
	                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                                            null,
	                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	                                                    + " = " + contactId, null, null);
	                            // The loop overwrites phoneNumber on each row, so the last number
	                            // listed wins.
	                            while (phones.moveToNext()) {
	                                phoneNumber = phones
	                                        .getString(phones
	                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                                // 只有查到电话时才带出联系人姓名
	                                username = name;
	                                setTitle(phoneNumber);
	                            }
	                            phones.close();
	                        }
	                        
	                    }
	                   
	                  
	                    // If no phone row was found, both values are still null and are passed to
	                    // the fields as such.
	                    consignee_name_tv.setText(username);
	                    consignee_phone_tv.setText(phoneNumber);
	                    super.onActivityResult(requestCode, resultCode, data);
	                }
	            }
	            // Returns so the final super call is skipped. For request code 1, super runs only
	            // when a contact URI came back.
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
	
	/**
	 * Each call inflates a new view, picker and Dialog. Its cancel and confirm buttons feed
	 * onClick through the title_left_tv and title_right_tv ids.
	 */
	public void showdialogForCity() {

		LayoutInflater inflater = LayoutInflater.from(this);
		popViewForCity = inflater.inflate(R.layout.dialog_select_city_layout, null);
		cityPicker = (CityPicker) popViewForCity.findViewById(R.id.dialog_select_citypicker);
		dialog_sure_but=(TextView) popViewForCity.findViewById(R.id.title_right_tv);
		dialog_cancle_but=(TextView) popViewForCity.findViewById(R.id.title_left_tv);
		dialog_cancle_but.setOnClickListener(this);
		
		dialog_sure_but.setOnClickListener(this);
		dialogForCity = new Dialog(this, R.style.CustomDialog);
		dialogForCity.setCanceledOnTouchOutside(true);
		dialogForCity.setContentView(popViewForCity);
		Window window = dialogForCity.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
		// The window is set to full width, half of ProjectApplication.SCREEN_HEIGHT and pinned to
		// the bottom, for example a height of 960 on a 1920-pixel screen.
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = ProjectApplication.SCREEN_HEIGHT/2;
		wml.gravity = Gravity.BOTTOM;
		dialogForCity.show();
	}
	
	// 初始化定位参数
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度
		int span = 10000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * Static copies of the last fix's text fields, which the listener also writes into
	 * ProjectApplication.
	 */
	private static String addressLBS;
	private static String cityLBS;
	private static String street;
	
	/***
	 * 百度位置监听
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each callback replaces the coordinates and address text from the previous fix. The
			// locate button and the save request read the ProjectApplication copies.
			mlatitude = location.getLatitude();//纬度
			mlongitude = location.getLongitude();//经度
			
			addressLBS = location.getAddrStr();
			cityLBS = location.getCity();
			street=location.getStreet();
			
			
            ProjectApplication.latitude=mlatitude;
            ProjectApplication.longitude=mlongitude;
            
            ProjectApplication.cityLBS = cityLBS;
            ProjectApplication.addressLBS = addressLBS;
            ProjectApplication.street=street;
		}
	}
	
	/**
	 * Sends gcj02 coordinates to Baidu's coordinate conversion service, asking for bd09. Its reply
	 * is only logged in handleJson01 under the "bdMapCorrect" task name.
	 */
	private void bdMapCorrect(String latitude,String longitude){
		HttpRequestParamManager requestParamManager=new HttpRequestParamManager();
		requestParamManager.add("from", "gcj02ll");
		requestParamManager.add("to", "bd09ll");
		requestParamManager.add("latitude", latitude);
		requestParamManager.add("longitude", longitude);
		taskListener.setTaskName("bdMapCorrect");
		new HttpRequest("http://api.map.baidu.com/ag/coord/convert", requestParamManager, taskListener).sendGetRequest(this);
	}
	
}
