/*
 * Shows the user's balance and lets them top it up, either with a recharge-card password or by
 * paying online through Alipay or WeChat. The online amount comes from a preset in the grid or
 * from a typed amount. On create it fetches the balance when the network check passes, and a
 * successful balance reply then fetches the preset amounts that fill the grid. Each request sets a
 * name on the shared taskListener before it is sent, and handleJson01 uses the name currently set
 * to choose how to parse the reply. The preset grid and the typed-amount box clear each other. A
 * successful charge reply starts WXPayEntryActivity, and its result comes back in
 * onActivityResult.
 */
package com.lanrolor.exi.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.adapter.TradeMethodAdapter;
import com.calbebex.exi.bean.BalanceBean;
import com.calbebex.exi.bean.CardTradeBean;
import com.calbebex.exi.bean.TradeChargeBean;
import com.calbebex.exi.bean.TradeMethodListBean;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.NetInfoParams;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	

	private Button phone_but;
	private TextView balance_tv;
	private Button pay_but,cancle,online_submit_but;
	
	private EditText card_number_et,trade_count_et;
	private CheckBox weixin_pay_cb,ali_pay_cb;
	private RelativeLayout weixin_pay_rl,ali_pay_rl;
	private TextView per_phone_tv;
	/**
	 * At most one of these two flags is true, because selecting one clears the other; if both are
	 * false, submit refuses with a toast.
	 */
	private boolean isWeixinPay=false;
	private boolean isAliPay=false;

	GridView methodGridView;
	TradeMethodAdapter tradeMethodAdapter;

	/**
	 * Holds "alipay", "wx", or "" after the selected option is tapped again; it is sent as the
	 * channel of the charge request.
	 */
	private String pay_type;//在线充值类型

	/**
	 * Filled by the trademethod reply; grid positions index straight into this list.
	 */
	List<TradeMethodListBean.TradeMethod> methodList;

	private String charge;

	/**
	 * Matched in onActivityResult to pick out the payment screen's result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1000;


	private LinearLayout online_ll;
	/**
	 * pay_count and give_count hold the selected preset's amount and bonus; they are empty when no
	 * preset is selected.
	 */
	private String pay_count;
	private String give_count;
	private String online_count;
	private String card_password;

	private boolean isSelect=false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_activity);
		initTitleView();
		initView();
		// When offline, checkNetInfo has already reported the failure through taskListener, and
		// the cached money from the saved store is shown instead.
		if(checkNetInfo()){
			requestBalance();
		}else{
			ProjectApplication.save.loadMoney(this);
			balance_tv.setText(ProjectApplication.save.money);
		}

	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_content_tv.setText("余额");
		title_content_tv.setTextColor(Color.WHITE);
	}

	@Override
	protected void initView() {
		super.initView();
		phone_but=(Button) findViewById(R.id.phone_but);
		balance_tv=(TextView) findViewById(R.id.tarde_banlance_tv);
		card_number_et=(EditText) findViewById(R.id.card_passd_et);
		trade_count_et=(EditText) findViewById(R.id.online_count_et);
		methodGridView=(GridView) findViewById(R.id.trade_method_gridview);
		online_submit_but=(Button) findViewById(R.id.online_pay_but);
		per_phone_tv=(TextView) findViewById(R.id.per_phone_tv);
		per_phone_tv.setText(ProjectApplication.save.tel);
		weixin_pay_cb=(CheckBox) findViewById(R.id.weixin_pay_cb);
		ali_pay_cb=(CheckBox) findViewById(R.id.ali_pay_cb);
		pay_but=(Button) findViewById(R.id.online_pay_but_dialog);
		cancle=(Button) findViewById(R.id.online_cancle_but_dialog);
		weixin_pay_rl=(RelativeLayout) findViewById(R.id.weixin_pay_rl);
		ali_pay_rl=(RelativeLayout) findViewById(R.id.ali_pay_rl);
		weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
		ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
		online_ll=(LinearLayout) findViewById(R.id.online_ll);
		// Alipay starts selected, matching the drawables set above: trade_activity05 is the
		// selected look and trade_activity06 the unselected one.
		pay_type="alipay";
		isWeixinPay=false;
		isAliPay=true;
		trade_count_et.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing drops any preset choice, so submit then sees only the typed amount.
				pay_count="";
				give_count="";
				// the method list may not be loaded yet
				if(tradeMethodAdapter!=null){
					tradeMethodAdapter.selectid=-1;
					tradeMethodAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

		phone_but.setOnClickListener(this);
		methodGridView.setOnItemClickListener(this);
		online_submit_but.setOnClickListener(this);
		weixin_pay_rl.setOnClickListener(this);
		ali_pay_rl.setOnClickListener(this);
		weixin_pay_rl.setOnClickListener(this);
		ali_pay_rl.setOnClickListener(this);
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_left_but1:
			 finish();
			 Util.closeActivityL2R(this);
			 break;
		case R.id.online_pay_but:
			 // The visibility of online_ll decides the mode: when it is shown, the online top-up
			 // is used; otherwise the card password is used.
			 if(online_ll.getVisibility()==View.VISIBLE){
				 //在线充值
				 online_count=trade_count_et.getText().toString().trim();
				 // A typed amount and a selected preset together are refused, so only one source
				 // of amount is sent.
				 if(!TextUtils.isEmpty(online_count)&&!TextUtils.isEmpty(pay_count)){
					 ToastUtils.showToastLong(this, "只能选择一种充值方式");
				 }else if(!TextUtils.isEmpty(online_count)||!TextUtils.isEmpty(pay_count)){
					 // Defaults to the preset. For example, typing "50" with no preset sends
					 // amount "50" and give "0"; with preset selected and the box empty, the
					 // preset's amount and bonus go unchanged.
					 String amount=pay_count,give=give_count;
					 if(!TextUtils.isEmpty(online_count)&&TextUtils.isEmpty(pay_count)){
						 //不选择固定金额
						 amount=online_count;
						 give="0";
					 }
					 if(!isAliPay&&!isWeixinPay){
						 ToastUtils.showToastLong(this, "请选择支付类型");
					 }else{
						 Log.e("====pay_count22222======","======pay_count======"+pay_count);
						 Log.e("====give_count=2=====","======give_count======"+give_count);
						 Log.e("====pay_type======","======pay_type======"+pay_type);
						 requestTradeCharge(amount, give, pay_type);
					 }
					 
				 }else {
					 ToastUtils.showToastLong(this, "请选择一种充值方式");
				 }		 
			 }else{
				 //卡充值
				 card_password=card_number_et.getText().toString().trim();
				 if(TextUtils.isEmpty(card_password)){
					 ToastUtils.showToastLong(this, "请输入充值卡密码");
				 }else {
					 requestCardTrade();
				 }
			 }
			 break;
		case R.id.phone_but:
			 // Passes the button text without its first five characters as the number, plus the
			 // full text.
			 showDialogForCall( this, "客服电话", phone_but.getText().toString().substring(5),  phone_but.getText().toString(), "呼叫客服");
			 break;
		case R.id.card_trade_but://使用点卡充值
			 card_password=card_number_et.getText().toString().trim();
			 if(TextUtils.isEmpty(card_password)){
				 ToastUtils.showToastLong(this, "请输入充值卡密码");
			 }else {
				 requestCardTrade();
			 }
			 break;	
		case R.id.weixin_pay_rl:
			 // Tapping the selected option deselects it and leaves pay_type empty. Tapping the
			 // other option selects it and unmarks the first, so the two options act like radio
			 // buttons.
			 if(isWeixinPay){
				 pay_type="";
				 isWeixinPay=false;
				 weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			 }else{
				 pay_type="wx";
				 isAliPay=false;
				 isWeixinPay=true;
				 weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
				 ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			 }
			 break;
			 
		case R.id.ali_pay_rl:
			 if(isAliPay){
				 pay_type="";
				 isAliPay=false;
				 ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			 }else{
				 pay_type="alipay";
				 isAliPay=true;
				 isWeixinPay=false;
				 ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
				 weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			 }
			 break;	
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){ 
		// Back closes the screen with the same left-to-right animation as the title back button,
		// and the key is consumed.
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;						
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 支付滑动底部隐藏的动画
	private void movePayBill() {
		
		// The translation is in pixels: 420 straight down over 2000 ms, and the view stays at its
		// end position.
		Animation animation = new TranslateAnimation(0, 0, 0, 420);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		
	}

	/**
	 * 获取余额
	 */
	private void requestBalance(){
		HttpRequestParamManager httpRequestParamManager=new HttpRequestParamManager();
		httpRequestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		httpRequestParamManager.add("userId", ProjectApplication.save.userId);
		// The name must be set before sending because handleJson01 routes the reply by reading it
		// back.
		taskListener.setTaskName("balance");
		HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/user/balance.json", httpRequestParamManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	/**
	 * 在线充值 
	 */
	private void requestTradeCharge(String amount,String giveAmout,String channel){
		// Amounts go as the strings chosen in onClick.
		this.showLoadngDialog();
		HttpRequestParamManager httpRequestParamManager=new HttpRequestParamManager();
		httpRequestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		httpRequestParamManager.add("userId", ProjectApplication.save.userId);
		httpRequestParamManager.add("amount", amount);
		httpRequestParamManager.add("channel", channel);
		httpRequestParamManager.add("giveAmount", giveAmout);
		// orderNo and tradeMethodId are sent empty, so the amount, bonus and channel alone
		// describe the charge.
		httpRequestParamManager.add("orderNo", "");
		httpRequestParamManager.add("tradeMethodId", "");
		taskListener.setTaskName("tradecharge");
		HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/trade/charge.json", httpRequestParamManager, taskListener);
		httpRequest.sendGetRequest(this);

		Log.e("======在线充值参数======","=====在线充值参数======http://api.laundry.example/server/api/trade/charge.json?userId="+ ProjectApplication.save.userId+
				"&amount="+amount+
				"&channel="+channel+
				"&giveAmount="+giveAmout+
				"&tradeMethodId=1");
	}

	/**
	 * 获取在线充值类型 
	 */
	private void requestOnlineTradeType(){
		this.showLoadngDialog();
		HttpRequestParamManager httpRequestParamManager=new HttpRequestParamManager();
		httpRequestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		// The reply fills the preset grid; it is requested only after a balance reply that is not
		// code -1.
		taskListener.setTaskName("trademethod");
		HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/trade/tradeMethod.json", httpRequestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	// 使用充值卡充值
	private void requestCardTrade(){
		this.showLoadngDialog();
		HttpRequestParamManager httpRequestParamManager=new HttpRequestParamManager();
		httpRequestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// code is sent empty, so only the password identifies the card.
		httpRequestParamManager.add("code", "");
		httpRequestParamManager.add("passwd", card_password);
		taskListener.setTaskName("cardtrade");
		HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/card/use.json",httpRequestParamManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);

		Log.e("======充值界面=======","=====充值界面========="+json);
		try {			
			// Only the name set by the last request is checked, and each branch parses the JSON
			// into its own bean.
			if(taskListener.getTaskName().equals("tradecharge")){
				Log.e("======在线充值返回数据=========","=====在线充值返回数据======"+json);
				TradeChargeBean tradeChargeBean=(TradeChargeBean) GsonJsonParser.parseStringToObject(json, TradeChargeBean.class);
				JSONObject jsonObject=new JSONObject(json);
				// A non-200 code in stateVO shows the server's message and stops before any
				// payment screen opens.
				if(jsonObject.getJSONObject("stateVO").getInt("code")!=200){
					ToastUtils.showToastShort(this, jsonObject.getJSONObject("stateVO").getString("msg"));
					return;
				}
				// The raw chargeVO object is passed on as a JSON string for the payment screen to
				// consume.
				charge = jsonObject.get("chargeVO").toString();
				System.out.println("charge---------------->"+charge);
				Intent intent = new Intent();
			    String packageName = getPackageName();
			    // The target class is built from this app's package name plus
			    // ".wxapi.WXPayEntryActivity".
			    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			    intent.setComponent(componentName);
			    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
			    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}else if(taskListener.getTaskName().equals("trademethod")){
				TradeMethodListBean methodlist=(TradeMethodListBean) GsonJsonParser.parseStringToObject(json, TradeMethodListBean.class);
				if(methodlist.stateVO.code==200){
					methodList=methodlist.tradeVOList;
					tradeMethodAdapter=new TradeMethodAdapter(this, methodList);
					methodGridView.setAdapter(tradeMethodAdapter);
					// The first preset is preselected so submit works without a grid tap; an empty
					// list makes get(0) throw IndexOutOfBoundsException, which neither catch below
					// handles.
					pay_count=methodList.get(0).amount;
					give_count=methodList.get(0).giveAmout;
					tradeMethodAdapter.selectid=0;
				}
			}else if(taskListener.getTaskName().equals("cardtrade")){
				Log.e("====充值卡返回数据=====","=====充值卡返回数据======="+json);
				CardTradeBean cardtrade=(CardTradeBean) GsonJsonParser.parseStringToObject(json, CardTradeBean.class);
				// On success it opens the trade list and closes this screen; on failure it shows
				// the server message and stays.
				if(cardtrade.stateVO.code==200){
					ToastUtils.showToastShort(this, "成功充值 "+cardtrade.recharge+"元, 余额"+cardtrade.balance+"元");	
					Util.openActivityR2L(this, TradeListActivity.class);
					finish();
					Util.closeActivityL2R(this);

				}else{
					ToastUtils.showToastShort(this, cardtrade.stateVO.msg);
				}	
				movePayBill();
			}else if(taskListener.getTaskName().equals("balance")){
				BalanceBean balanceBean=(BalanceBean) GsonJsonParser.parseStringToObject(json, BalanceBean.class);
				// For example, a balance of 12.5 is shown as "12.5元".
				if(balanceBean.stateVO.code==200){
					balance_tv.setText(String.valueOf(balanceBean.balance)+"元");
				}else if(balanceBean.stateVO.code==-1){
					ToastUtils.showToastShort(this, balanceBean.stateVO.msg);
					return;
				}
				requestOnlineTradeType();//初始化支付方式
			}

		} catch (GsonJsonParser.GosnParseException e) {			
			e.printStackTrace();
		} catch (JSONException e) {		
			e.printStackTrace();
		}
	} 
	
	@Override
	protected void onActivityResult(int req, int res, Intent pIntent) {
	    if (REQUEST_CODE_PAYMENT == req) {
	        // -1 is Activity.RESULT_OK; only then are the pay_result and error_msg extras read,
	        // and pay_result is toasted.
	        if (-1 == res) {
	            String result = pIntent.getExtras().getString("pay_result");
	            String error_msg = pIntent.getExtras().getString("error_msg");
	    		Log.e("===支付返回信息=====","=====支付返回信息======="+result);
	    		Log.e("===支付返回信息=====","=====支付返回信息======="+error_msg);
	            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	        }
	    }
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing the box fires the TextWatcher, which empties pay_count and give_count and sets
		// selectid to -1. They must be reassigned after this line, or the tap would be lost.
		trade_count_et.setText("");
		pay_count=methodList.get(position).amount;
		give_count=methodList.get(position).giveAmout;
		tradeMethodAdapter.selectid=position;
		tradeMethodAdapter.notifyDataSetChanged();
	}
	/**
	 * 判断网络是否可用
	 */
	private boolean checkNetInfo() {
		boolean isCorrect = false;
		NetInfoParams instanace = NetInfoParams.getInstance(ProjectApplication.mContext);
		// Failures are reported as code 5 for not connected or code 6 for not available, with a
		// null first argument. The method returns true unless one of these was reported, so a null
		// taskListener always yields true.
		if(!instanace.isConnected() && null != taskListener) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = 5;
			taskResult.msg = "net unconnect";
			taskListener.onPostExecute(null, taskResult);
		} else if(!instanace.isAvailable() && null != taskListener) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = 6;
			taskResult.msg = "net unavilable";
			taskListener.onPostExecute(null, taskResult);
		} else {
			isCorrect = true;
		}
		return isCorrect;
	}
}
