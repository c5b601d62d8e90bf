/*
 * Runs the recharge screen, where two tab buttons switch between a prepaid-card panel and an
 * online-payment panel. With a network, onCreate asks for the balance; the balance reply in turn
 * requests the list of online recharge options, which fills a grid and preselects its first entry.
 * Online payment takes either a typed amount or a grid pick, then a dialog chooses the "alipay" or
 * "wx" channel before the charge request is sent. The charge reply's chargeVO JSON is handed to an
 * in-package payment activity, whose outcome comes back in onActivityResult. Every reply arrives
 * in handleJson01, which picks its parser by the task name that the latest request set on the
 * shared taskListener.
 */
package com.calbebex.exi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.calbebex.exi.Common;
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
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.TradeListActivity;
import com.lanrolor.yijia.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线充值
 * 只能选择一种充值方式才可以充值
 */
public class TradeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView balance_tv;
	private EditText card_number_et;
	private Button card_submit_but;
	private EditText trade_count_et;
	/**
	 * isWeixinPay and isAliPay pick the payment channel. The dialog handlers never leave both
	 * true, and initView starts with Alipay chosen.
	 */
	private boolean isWeixinPay = false;
	private boolean isAliPay = false;
	private boolean isSelect = false;
	private String online_count;
	/**
	 * pay_count and give_count are the amount and bonus sent to the charge request. A grid pick
	 * sets them, a typed-only amount is copied in with a bonus of "0", and any edit of the amount
	 * field clears them.
	 */
	private String pay_count;
	private String give_count;

	private Button online_submit_but;
	private Button phone_but;
	private String card_password;
	/**
	 * This request code is passed to startActivityForResult, and onActivityResult acts only on
	 * replies that carry it.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1000;
	private AlertDialog dialog;
	private String charge;
	private String pay_type;
	private Button card_but;
	private Button online_but;
	private LinearLayout online_ll;
	private RelativeLayout card_rl;
	/**
	 * methodList is filled only by a successful "trademethod" reply. onItemClick indexes into it
	 * by grid position.
	 */
	List<TradeMethodListBean.TradeMethod> methodList;

	GridView methodGridView;

	TradeMethodAdapter tradeMethodAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi);
		initTitleView();
		initView();
		// When the check fails, checkNetInfo has already reported the failure through
		// taskListener. Instead, the last cached balance is shown, and the recharge-option grid is
		// never requested on this path.
		if (checkNetInfo()) {
			requestBalance();
		} else {
			ProjectApplication.save.loadMoney(this);
			balance_tv.setText(ProjectApplication.save.money);
		}
	}
		
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_content_tv.setText("在线充值");
		title_content_tv.setTextColor(Color.WHITE);

	}
	@Override
	protected void initView() {
		super.initView();
		
		phone_but = (Button) findViewById(R.id.phone_but);
		balance_tv = (TextView) findViewById(R.id.tarde_banlance_tv);
		card_number_et = (EditText) findViewById(R.id.card_passd_et);
		card_submit_but = (Button) findViewById(R.id.card_trade_but);
		trade_count_et = (EditText) findViewById(R.id.online_count_et);
		methodGridView=(GridView) findViewById(R.id.trade_method_gridview);
		online_submit_but = (Button) findViewById(R.id.online_pay_but);
		card_but = (Button) findViewById(R.id.card_but);
		online_but = (Button) findViewById(R.id.online_but);
		online_ll = (LinearLayout) findViewById(R.id.online_ll);
		card_rl = (RelativeLayout) findViewById(R.id.card_rl);
		// Alipay is the default channel, so the payment dialog can be confirmed without tapping
		// either option.
		pay_type = "alipay";
		isAliPay = true;
		isWeixinPay=false;
		// The watcher makes typed amounts and grid picks exclusive: typing clears the chosen
		// amounts and the grid highlight.
		trade_count_et.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				pay_count="";
				give_count="";
				// 充值方式列表可能尚未加载
				if (tradeMethodAdapter != null) {
					tradeMethodAdapter.selectid=-1;
					tradeMethodAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}

			@Override
			public void afterTextChanged(Editable s) {				
			}
			
		});
		phone_but.setOnClickListener(this);
		methodGridView.setOnItemClickListener(this);
		card_submit_but.setOnClickListener(this);
		online_submit_but.setOnClickListener(this);
		card_but.setOnClickListener(this);
		online_but.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		// The two tab buttons swap which panel is visible and swap their own filled/white
		// backgrounds, so the active tab is always the filled one.
		case R.id.card_but:
			card_rl.setVisibility(View.VISIBLE);
			online_ll.setVisibility(View.GONE);
			online_but.setBackgroundResource(R.drawable.shape_btn_white);
			online_but.setTextColor(Color.BLACK);
			card_but.setBackgroundResource(R.drawable.shape_button);
			card_but.setTextColor(Color.WHITE);
			break;
		case R.id.online_but:
			card_rl.setVisibility(View.GONE);
			online_ll.setVisibility(View.VISIBLE);
			online_but.setBackgroundResource(R.drawable.shape_button);
			online_but.setTextColor(Color.WHITE);
			card_but.setBackgroundResource(R.drawable.shape_btn_white);
			card_but.setTextColor(Color.BLACK);
			break;
		case R.id.card_trade_but:// 充值卡充值
			card_password = card_number_et.getText().toString().trim();
			// An empty or whitespace-only card password stops here with a toast, and no request is
			// sent.
			if(TextUtils.isEmpty(card_password)){
				ToastUtils.showToastLong(this, "请输入充值卡密码");
				return;
			}else{
				requestCardTrade();
			}
			break;
		case R.id.online_pay_but:// 在线支付
			
			// There are four cases. Text and a grid amount both set is rejected, and neither set
			// is rejected. Text only copies it into pay_count with a bonus of "0", so typing "50"
			// sends amount 50 and giveAmount 0. A grid pick only keeps that item's amount and
			// bonus.
			online_count = trade_count_et.getText().toString().trim();
			if (!TextUtils.isEmpty(online_count)&&!TextUtils.isEmpty(pay_count)) {
				ToastUtils.showToastLong(this, "只能选择一种充值方式");
				return;
			}else if(TextUtils.isEmpty(online_count)&&TextUtils.isEmpty(pay_count)
					){
				ToastUtils.showToastLong(this, "请选择一种充值方式");
				return;
			}else{
				if(!TextUtils.isEmpty(online_count)&&TextUtils.isEmpty(pay_count)){
					pay_count=online_count;
					give_count="0";
				
				}else{
					if(TextUtils.isEmpty(online_count)&&!TextUtils.isEmpty(pay_count)){
						give_count=give_count;
					}
				}
			}
			contentViewDialog();
			// 提交支付
			break;
		case R.id.phone_but:
			// The number passed on is the button text with its first five characters dropped,
			// while the full button text is passed as the message.
			showDialogForCall(this, "客服电话", phone_but.getText().toString()
					.substring(5), phone_but.getText().toString(), "呼叫客服");
			break;
		case R.id.title_left_but1:
			finish();
			break;
		}
	}

	private void movePayBill() {
		TranslateAnimation am = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,420);

		am.setDuration(2000);
		am.setFillAfter(true);
	}

	// 查询余额
	private void requestBalance() {
		// Sends a POST with the session and user id. The task name is set before sending so
		// handleJson01 can route the reply.
		HttpRequestParamManager hrpm = new HttpRequestParamManager();
		hrpm.add("sessionId", ProjectApplication.save.sessionId);
		hrpm.add("userId", ProjectApplication.save.userId);
		taskListener.setTaskName("balance");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/user/balance.json",hrpm, taskListener);
		httpRequest.sendPostRequest(this);
	}

	/**
	 * 在线充值
	 * @param pay_count
	 * @param pay_type
	 */
	private void requestTradeCharge(String pay_count,String give_count, String pay_type) {
		// Sends a GET with the amount, channel and bonus. orderNo and tradeMethodId are sent as
		// empty strings, and the reply is routed as "tradecharge".
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		paramManager.add("userId", ProjectApplication.save.userId);
		paramManager.add("amount", pay_count);
		paramManager.add("channel", pay_type);
		paramManager.add("giveAmount", give_count);
		paramManager.add("orderNo","");
		paramManager.add("tradeMethodId","");
		taskListener.setTaskName("tradecharge");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/trade/charge.json",paramManager, taskListener);
		httpRequest.sendGetRequest(this);
		// The logged URL masks the session id with asterisks and prints the other parameters.
		Log.e("======在线充值参数======", "=====在线充值参数======" + "http://203.0.113.10:8081/server/api/trade/charge.json" + 
				"?sessionId=***" + "&userId="
				+ ProjectApplication.save.userId + "&amount=" + pay_count
				+ "&channel=" + pay_type + "&giveAmount="+give_count+"&tradeMethodId=1");
	}
	
	/**
	 * 在线充值类型列表
	 */
	private void requestOnlineTradeType() {
		// The reply to this request is routed as "trademethod" and fills the grid. It is sent only
		// from the balance branch of handleJson01.
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("trademethod");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/trade/tradeMethod.json",paramManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	
	private void requestCardTrade( ) {
		// Sends the trimmed card password as "passwd" with an empty "code". The reply is routed as
		// "cardtrade".
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		paramManager.add("code", "");
		paramManager.add("passwd", card_password);
		taskListener.setTaskName("cardtrade");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/card/use.json",paramManager, taskListener);
		httpRequest.sendPostRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		
		
		Log.e("======充值界面=======", "=====充值界面=========" + json);
		try {
			// Replies are dispatched by the task name stored on the shared listener. A reply that
			// arrives after a newer request has replaced the name is parsed by the newer request's
			// branch.
			if (taskListener.getTaskName().equals("tradecharge")) {
				Log.e("======在线充值返回数据=========", "=====在线充值返回数据======" + json);
				TradeChargeBean tradChargeBean = (TradeChargeBean) GsonJsonParser.parseStringToObject(json, TradeChargeBean.class);
				JSONObject obj = new JSONObject(json);
				// Any stateVO code other than Common.SUCCEE shows the server's message and stops
				// before a payment screen is opened.
				if (obj.getJSONObject("stateVO").getInt("code") != Common.SUCCEE) {
					ToastUtils.showToastShort(this, obj.getJSONObject("stateVO").getString("msg"));
					return;
				}
				// The chargeVO object is serialised back to a JSON string and passed under the
				// PaymentActivity CHARGE extra key to the activity named by this app's package
				// plus ".wxapi.WXPayEntryActivity".
				charge = obj.get("chargeVO").toString();
				System.out.println("charge---------------->" + charge);
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName,
						packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}else if(taskListener.getTaskName().equals("trademethod")){				
					TradeMethodListBean tradelist=(TradeMethodListBean) GsonJsonParser.parseStringToObject(json, TradeMethodListBean.class);
					// On success the adapter is rebuilt and the first option is preselected, both
					// in the adapter's selectid and in pay_count and give_count. The user can then
					// pay straight away without touching the grid.
					if(tradelist.stateVO.code==Common.SUCCEE){
						methodList=tradelist.tradeVOList;
						tradeMethodAdapter=new TradeMethodAdapter(this,methodList);
						methodGridView.setAdapter(tradeMethodAdapter);
						pay_count=methodList.get(0).amount;
						give_count=methodList.get(0).giveAmout;
						tradeMethodAdapter.selectid=0;
					}			
			}else if (taskListener.getTaskName().equals("cardtrade")) {
				Log.e("====充值卡返回数据=====", "=====充值卡返回数据=======" + json);
				CardTradeBean cardtradebean = (CardTradeBean) GsonJsonParser.parseStringToObject(json, CardTradeBean.class);
				// A successful card recharge toasts the credited amount and the new balance, opens
				// the transaction list and closes this screen. A failure shows the server's
				// message.
				if(cardtradebean.stateVO.code==Common.SUCCEE){
					ToastUtils.showToastShort(this, "成功充值 "+cardtradebean.recharge+"元, 余额"+cardtradebean.balance+"元");
					Util.openActivityR2L(this, TradeListActivity.class);
					finish();
				}else{
					ToastUtils.showToastShort(this, cardtradebean.stateVO.msg);
				}
				
				movePayBill();
			} else if (taskListener.getTaskName().equals("balance")) {
				BalanceBean balanceBean = (BalanceBean) GsonJsonParser
						.parseStringToObject(json, BalanceBean.class);
				// Code SUCCEE shows the balance, and code -1 sends the user to login and returns
				// before the option list is requested. Any other code still goes on to request the
				// recharge options.
				if (balanceBean.stateVO.code == Common.SUCCEE) {
					balance_tv.setText(balanceBean.balance + "元");
				}else if(balanceBean.stateVO.code == -1){
					Util.openActivityR2L(this, LoginActivity.class);
					finish();
					return;
				}
				requestOnlineTradeType();
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK reply carries "pay_result" and "error_msg" extras. Both are logged and the
		// result string is toasted.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String error_msg = data.getExtras().getString("error_msg"); 
				Log.e("===支付返回信息=====", "=====支付返回信息=======" + result);
				Log.e("===支付返回信息=====", "=====支付返回信息=======" + error_msg);
				Toast.makeText(this, result,
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing the text must come first. setText fires the watcher, which blanks pay_count and
		// give_count and resets the highlight, and the next lines then set them to the tapped
		// item.
		trade_count_et.setText("");
		pay_count=methodList.get(position).amount;
		give_count=methodList.get(position).giveAmout;
		tradeMethodAdapter.selectid=position;
		tradeMethodAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Connection is checked before availability, and each failure is reported to
	 * taskListener.onPostExecute with its own TaskResult code and a null result. Both failure
	 * branches also require a non-null taskListener; with none, the method returns true.
	 */
	private boolean checkNetInfo() {

		boolean bCheck = false;

		NetInfoParams info = NetInfoParams
				.getInstance(ProjectApplication.mContext);
		if (!info.isConnected() && taskListener != null) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = TaskResult.NET_UNCONNECT;
			taskResult.msg = "net unconnect";
			taskListener.onPostExecute(null, taskResult);
		} else if (!info.isAvailable() && taskListener != null) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = TaskResult.NET_UNAVAILABLE;
			taskResult.msg = "net unavilable";
			taskListener.onPostExecute(null, taskResult);
		} else {
			bCheck = true;
		}
		return bCheck;
	}
	
	/**
	 * The two checkboxes act as a radio pair drawn by background: trade_activity05 marks the
	 * chosen channel and trade_activity06 the other.
	 */
	private void contentViewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View contentView = View.inflate(this, R.layout.dialog_content,null);
		final CheckBox weixin_pay_cb = (CheckBox) contentView
				.findViewById(R.id.weixin_pay_cb);
		final CheckBox ali_pay_cb = (CheckBox) contentView
				.findViewById(R.id.ali_pay_cb);
		weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
		ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
		Button pay_but = (Button) contentView.findViewById(R.id.online_pay_but_dialog);
		Button cancle = (Button) contentView.findViewById(R.id.online_cancle_but_dialog);
		

		weixin_pay_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the chosen option again clears pay_type and leaves both flags false,
				// which makes the pay button refuse. Tapping the other option switches both the
				// flags and the backgrounds.
				if (isWeixinPay) {
					pay_type = "";
					isWeixinPay = false;
					weixin_pay_cb
							.setBackgroundResource(R.drawable.trade_activity06);
				} else {
					pay_type = "wx";
					isAliPay = false;
					isWeixinPay = true;
					weixin_pay_cb
							.setBackgroundResource(R.drawable.trade_activity05);
					ali_pay_cb
							.setBackgroundResource(R.drawable.trade_activity06);
				}
			}
		});

		ali_pay_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAliPay) {
					pay_type = "";
					isAliPay = false;
					ali_pay_cb
							.setBackgroundResource(R.drawable.trade_activity06);
				} else {
					pay_type = "alipay";
					isAliPay = true;
					isWeixinPay = false;
					ali_pay_cb
							.setBackgroundResource(R.drawable.trade_activity05);
					weixin_pay_cb
							.setBackgroundResource(R.drawable.trade_activity06);
				}
			}
		});

		pay_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				online_count = trade_count_et.getText().toString().trim();
				// The amounts were settled in onClick before the dialog opened. After the request
				// is sent, clearing the amount field also blanks pay_count through the watcher, so
				// the next payment must choose again.
				if (!isAliPay && !isWeixinPay) {
					ToastUtils.showToastLong(TradeActivity.this, "请选择支付类型");
					return;
				} else {
					Log.e("====pay_count22222======", "======pay_count======"
							+ pay_count);
					Log.e("====give_count=2=====", "======give_count======"
							+ give_count);
					Log.e("====pay_type======", "======pay_type======"
							+ pay_type);
					
					requestTradeCharge(pay_count,give_count, pay_type);
					trade_count_et.setText("");
					dialog.dismiss();
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		builder.setView(contentView);
		// Back and outside touches cannot close the dialog, so only the pay and cancel buttons
		// dismiss it.
		builder.setCancelable(false);
		// The dialog is stored in a field so the button listeners, which are created before this
		// point but run later, can dismiss it.
		dialog = builder.create();
		dialog.show();
	}

}
