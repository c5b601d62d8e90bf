/*
 * Lists the user's saved addresses in an XListView and lets them add, edit, delete or pick one. On
 * resume the list comes from the server when the network is up and the user is logged in, and
 * otherwise from the cached JSON. Every server answer arrives in handleJson01, which routes it by
 * the task name set on the shared taskListener just before each request. A successful list answer
 * is cached and rebuilds both adapters and addressList together. Deletes run one request at a
 * time: a single one from a row's swipe button, or many by draining deleteQueue, each answer
 * sending the next.
 */
package com.lanrolor.exi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.AddressListAdapter;
import com.calbebex.exi.adapter.AddressListAdapterNew;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressDeleteBean;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.listener.AddressListDeleteListener;
import com.calbebex.exi.listener.AddressListDeleteSelectListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 讲明：常用地址管理
 *
 */
public class AddressCommonListActivity extends BaseActivity implements XListView.IXListViewListener,AddressListDeleteListener,AddressListDeleteSelectListener {

	/**
	 * Shown in select-all mode and used for the tapped-row highlight through selectid;
	 * addressAdapterNew is the adapter normally set on the list, and both are rebuilt from the
	 * same list.
	 */
	private AddressListAdapter addressAdapter;
	private AddressListAdapterNew addressAdapterNew;
	private XListView listView;

	private Button title_add_address_tv;
	private TextView address_delete_tv;
	/**
	 * Rows report their position back to this activity, and that position indexes this list, so it
	 * is replaced together with the adapters.
	 */
	List<Address> addressList = new ArrayList<Address>();
	private RelativeLayout order_list_null_rl;
	private int listSize;
	/**
	 * Chooses what a row tap does: return the address to the caller as a result, or open it in
	 * AddAddressActivity.
	 */
	private boolean isBack;
	private LinearLayout add_ll;
	private Button address_all_sel,address_all_del;

	private RelativeLayout regist_but_rl;


	//提示对话框
	private AlertDialog dialog;
	/**
	 * Set by a row's delete button just before the confirmation dialog, whose OK button sends it
	 * to requestDeleteAddress.
	 */
	private String address_id;
	private int checkNum;
	/**
	 * Raw X of the last touch down and up, shared by every row. xUp starts at the screen width, so
	 * on a 1080-wide screen a first touch down at 500 gives 500 - 1080 = -580, which is below -200
	 * and scrolls that row back to 0.
	 */
	private int xDown=0,xUp=ProjectApplication.SCREEN_WIDTH;
	/**
	 * Ids are kept as strings, so remove(Object) matches by value rather than by index.
	 */
	private List<String> checkedAddressIds = new ArrayList<String>();
	/** Ids that delete-all still has to delete, one request at a time. */
	private List<String> deleteQueue = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_common_list_layout);
		// Defaults to false when the caller passed no extra, which makes a row tap open the
		// editor.
		isBack = getIntent().getBooleanExtra("isBack", false);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		order_list_null_rl = (RelativeLayout)findViewById(R.id.order_list_null_rl);
		add_ll = (LinearLayout)findViewById(R.id.add_ll);
		address_all_sel = (Button)findViewById(R.id.address_all_sel);
		address_all_del = (Button)findViewById(R.id.address_all_del);

		listView = (XListView) findViewById(R.id.message_listview);
		title_add_address_tv = (Button)findViewById(R.id.add_address_tv);
		address_delete_tv = (TextView)findViewById(R.id.address_delete_tv);
		regist_but_rl = (RelativeLayout)findViewById(R.id.regist_but_rl);
		title_content_tv.setText("常用地址");	
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);
		address_delete_tv.setOnClickListener(this);
		address_all_sel.setOnClickListener(this);
		address_all_del.setOnClickListener(this);
		regist_but_rl.setOnClickListener(this);

		// Pull-to-refresh and load-more are both off; the listener is still registered for
		// onRefresh.
		listView.setPullLoadEnable(false);
		 listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		// Runs each time the screen comes back, for example from AddAddressActivity, so edits show
		// at once. When online but logged out, nothing is loaded.
		super.onResume();
		if(Util.isNetActive(AddressCommonListActivity.this)){
			if (ProjectApplication.save.isLogin(AddressCommonListActivity.this)) {
				requestAddressList();
			}
		}else{
			setAddressData();
		}
		
	}

	//无网状态下-显示地址数据
	private void setAddressData() {
		// Reads the copy saved by the last successful list answer. Null or empty means nothing is
		// cached, and the list keeps whatever it showed. Unlike the online path, this leaves the
		// delete button and the empty view untouched.
		String json = JsonFileUtls.readJsonData(SaveFileType.ADDRESS);
		if(json!=null&&!json.equals("")){
			try {
				AddressListBean addresslistbean = GsonJsonParser.parseStringToObject(json, AddressListBean.class);
					if (addresslistbean.addressVOList != null && addresslistbean.addressVOList.size() > 0) {
						addressAdapter = new AddressListAdapter(AddressCommonListActivity.this, addresslistbean.addressVOList,
								AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
						addressAdapterNew = new AddressListAdapterNew(AddressCommonListActivity.this, addresslistbean.addressVOList,
								AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
						addressList = addresslistbean.addressVOList;
						listView.setAdapter(addressAdapterNew);
					}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void requestAddressList() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// The task name must be set before sending, because the single taskListener carries it
		// back to handleJson01 to pick the parser.
		taskListener.setTaskName("list");
		new HttpRequest("https://api.laundry.example/server/api/address/list.json", requestParamManager, taskListener).sendGetRequest(this);
	}

	private void requestDeleteAddress(String address_id) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("addressId", address_id);
		// A delete switches the shared task name to "delete", which requestAddressList later
		// switches back to "list".
		taskListener.setTaskName("delete");
		new HttpRequest("https://api.laundry.example/server/api/address/delete.json", requestParamManager, taskListener).sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// The loading dialog is dismissed first, whatever the task and whether or not parsing
		// succeeds.
		dismissLoadingDialog();
		try {
			if (taskListener.getTaskName().equals("list")) {
				Log.e("===地址列表====", "====地址列表===="+json);
				AddressListBean addresslistbean = GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				// 200 is success, -2 opens the login screen, and any other code shows the server's
				// message as a toast.
				if (addresslistbean.stateVO.code == 200) {
					//缓存
					JsonFileUtls.saveJsonData(SaveFileType.ADDRESS,json);
					if (addresslistbean.addressVOList != null && addresslistbean.addressVOList.size() > 0) {
						if (addresslistbean != null) {
							address_delete_tv.setVisibility(View.VISIBLE);
							order_list_null_rl.setVisibility(View.GONE);
							addressAdapter = new AddressListAdapter(AddressCommonListActivity.this,
									addresslistbean.addressVOList, AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
							addressAdapterNew = new AddressListAdapterNew(AddressCommonListActivity.this,
									addresslistbean.addressVOList, AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
							// Replaced at the same moment the adapters get the new list, keeping
							// row positions and list indexes in step.
							addressList = addresslistbean.addressVOList;
							listView.setAdapter(addressAdapterNew);
							listSize = addresslistbean.addressVOList.size();
							listView.stopRefresh();
							addressAdapter.notifyDataSetChanged();
						}
					}
					// An empty or missing list hides the delete button, shows the empty layout and
					// installs adapters over fresh empty lists, so rows from before a delete
					// disappear.
					if (addresslistbean.addressVOList == null || addresslistbean.addressVOList.size() == 0) {
						address_delete_tv.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
						addressAdapterNew = new AddressListAdapterNew(AddressCommonListActivity.this,
								new ArrayList<Address>(), AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
						addressAdapter = new AddressListAdapter(AddressCommonListActivity.this,
								new ArrayList<Address>(), AddressCommonListActivity.this,ProjectApplication.SCREEN_WIDTH);
						listView.setAdapter(addressAdapterNew);
					}
				} else {
					if (addresslistbean.stateVO.code == -2) {
						Util.openActivityR2L(AddressCommonListActivity.this,LoginActivity.class);
					} else {
						ToastUtils.showToastLong(AddressCommonListActivity.this, addresslistbean.stateVO.msg);
					}
				}
			} else if (taskListener.getTaskName().equals("delete")) {
				AddressDeleteBean deletebean = GsonJsonParser.parseStringToObject(json, AddressDeleteBean.class);
				if (deletebean.stateVO.code == 200) {
					// A successful delete sends the next id that delete-all queued; after the last
					// one it reloads the list, which also refreshes the cache.
					if (deleteQueue.size() > 0) {
						requestDeleteAddress(deleteQueue.remove(0));
					} else {
						requestAddressList();
					}
				} else {
					// A failed delete is reported and the chain moves on to the next queued id.
					ToastUtils.showToastShort(AddressCommonListActivity.this, "删除失败");
					if (deleteQueue.size() > 0) {
						requestDeleteAddress(deleteQueue.remove(0));
					}
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
			ToastUtils.showToastShort(AddressCommonListActivity.this, "删除失败");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_address_tv:
			Util.openActivityR2L(AddressCommonListActivity.this,AddAddressActivity.class);
			break;
		case R.id.address_delete_tv:
			Util.openActivityR2L(this,AddAddressActivity.class);
			break;
		case R.id.regist_but_rl:
			Util.openActivityR2L(this,AddAddressActivity.class);
			break;
		// Rebuilds addressAdapter with the constructor that takes the extra true argument and
		// shows it, then adds every loaded address id to checkedAddressIds.
		case R.id.address_all_sel:
			addressAdapter = new AddressListAdapter(AddressCommonListActivity.this,
					addressList, true,ProjectApplication.SCREEN_WIDTH,this);
			listView.setAdapter(addressAdapter);
			for(int i=0;i<addressList.size();i++){
				checkedAddressIds.add(String.valueOf(addressList.get(i).addressId));

			}
			break;
		case R.id.address_all_del:
			Log.e("=====sizesizesizesize======", "====sizesizesize======"+checkedAddressIds.size());
			// One delete request per queued id, each sent when the one before has answered: the
			// requests share one task name, which the list reload would switch to "list".
			deleteQueue.addAll(checkedAddressIds);
			// With nothing checked, the queue is empty and no request is sent.
			if (deleteQueue.size() > 0) {
				requestDeleteAddress(deleteQueue.remove(0));
			}
			break;
		// The title back arrow closes the screen with the same left-to-right animation as the back
		// key.
		case R.id.title_left_but1:
			this.finish();
			Util.closeActivityL2R(this);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that the custom closing animation runs. All other keys
		// go to the base class.
		boolean isConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			this.finish();
			//用自定义的动画效果去结束这个activity,它有动画效果
			Util.closeActivityL2R(this);

			isConsume = true;
			break;

		default:
			isConsume = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsume;
	}

	//地址列表item的点击事件
	@Override
	public void addressItemClick(final HorizontalScrollView scrollview, final Button button,Button editbut,final CheckBox select_cb,ImageView edit_iv,final int position,RelativeLayout rl) {
		// The distance is xDown - xUp, checked on every touch event against the last down and up.
		// A left swipe from 600 to 300 gives 300 > 200 and scrolls by the delete button's width to
		// reveal it. 100 to 200 either way does nothing, and a right swipe of more than 200
		// scrolls back to 0. Returning false lets the scroll view handle the touch as well.
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取按钮的宽度
				int butWidth = button.getWidth();
				scrollview.getScrollX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDown = (int) event.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					xUp = (int) event.getRawX();
					break;
				default:
					break;
				}
				if (xUp != xDown) {
					if ((xDown - xUp) < -100) {//小于-100右滑
						if ((xDown - xUp) < -200) {//小于-200右滑
							scrollview.smoothScrollTo(0, 0);
						}
					} else if ((xDown - xUp) > 100) {//大于100左滑
						if ((xDown - xUp) > 200) {//大于200左滑
							scrollview.smoothScrollTo(butWidth, 0);
						}
					}

				}
				return false;
			}
		});

		// Remembers this row's id, then asks for confirmation before deleting.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				address_id = String.valueOf(addressList.get(position).addressId);
				contentViewDialog();

			}
		});
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records the tapped position in addressAdapter's selectid and redraws it.
				addressAdapter.selectid=position;
				addressAdapter.notifyDataSetChanged();
				if(isBack){
					// An address counts as complete when building is non-null and neither "" nor
					// the text "null", and latitude is non-null. For example, building "null"
					// leads to the prompt dialog instead. A complete address goes back under
					// "address" with RESULT_OK.
					if(!(("").equals(addressList.get(position).building)||("null").equals(addressList.get(position).building))&&addressList.get(position).latitude!=null&&addressList.get(position).building!=null){
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("address", addressList.get(position));
						intent.putExtras(bundle);
						AddressCommonListActivity.this.setResult(RESULT_OK, intent);
						AddressCommonListActivity.this.finish();
						Util.closeActivityL2R(AddressCommonListActivity.this);
					}else{
						contentOrderViewDialog(position);
					}
				}else{
					// Outside picking mode, a tap opens the address for editing, like the edit
					// button and icon below.
					Intent intent = new Intent(AddressCommonListActivity.this, AddAddressActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("address", addressList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
				}
			}
		});
		editbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressCommonListActivity.this, AddAddressActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("address", addressList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
				
			}
		});
		edit_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddressCommonListActivity.this, AddAddressActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("address", addressList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			}
		});

	}
	/**
	 * Builds a title-less, translucent ok/cancel dialog. Its OK button dismisses it and deletes
	 * the address whose id is in address_id.
	 */
	private void showDeleteDialog(Context context,String pTitle,String pMsg){
		final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		((TextView)lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView)lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button)lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		((Button)lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				requestDeleteAddress(address_id);
			}
		});
		lDialog.show();
	}


	/**
	 * Not cancelable, so only its two buttons close it. It is kept in the dialog field so those
	 * buttons can dismiss it.
	 */
	private void contentViewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = View.inflate(this, R.layout.del_dialog, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
		TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
		TextView btnOk = (TextView) view.findViewById(R.id.ok);
		tvMessage.setText("确定要删除当前地址码？");

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				requestDeleteAddress(address_id);
			}
		});

		builder.setView(view);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();


	}
	@Override
	public void onRefresh() {
		requestAddressList();
	}

	@Override
	public void onLoadMore() {

	}
	private void dataChanged(){
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Wires a row's checkbox so that checking it adds the row's id to checkedAddressIds and
	 * unchecking it removes it. For example, checking the row whose addressId is 15 adds "15", and
	 * unchecking it removes the first "15".
	 */
	@Override
	public void addressItemClick(HorizontalScrollView view, final CheckBox select_cb, Button button,
			Button editbut, ImageView edit_iv, final int position) {
		select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(select_cb.isChecked()){
					checkedAddressIds.add(String.valueOf(addressList.get(position).addressId));
				}else{
					checkedAddressIds.remove(String.valueOf(addressList.get(position).addressId));
				}	
				
				
				if(!select_cb.isChecked()){
					checkedAddressIds.remove(String.valueOf(addressList.get(position).addressId));
				}
			}
		});
	}

	/**
	 * Shown when a picked address is incomplete. OK opens it in AddAddressActivity while this
	 * screen stays open, and onResume reloads the list on return.
	 */
	private void contentOrderViewDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = View.inflate(this, R.layout.del_dialog, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
		TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
		TextView btnOk = (TextView) view.findViewById(R.id.ok);
		tvMessage.setText("亲！为了让物流员更快速地上门服务，需要您完善下当前地址。");

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AddressCommonListActivity.this, AddAddressActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("address", addressList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			}
		});

		builder.setView(view);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();


	}
}
