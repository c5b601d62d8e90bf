/*
 * Lets a signed-in user top up their account balance, either with a prepaid card password or
 * online with an amount paid through the "alipay" or "wx" channel. On start it checks the network
 * and asks for the balance, and the balance reply then triggers a request for the preset top-up
 * amounts that fill the grid. Every request shares one taskListener: its task name is set just
 * before sending, and handleJson01 reads it back to decide how to parse the reply. An online
 * submit sends a charge request, and the returned charge object is handed to a payment activity
 * whose result comes back through onActivityResult.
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
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 充值界面
 */
public class TradeActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * The dialog shown from this button takes the phone number from the button's label, skipping
	 * its first five characters.
	 */
	private Button phone_but; // 联系客服
	private TextView balance_tv;
	private EditText card_number_et;
	private Button card_submit_but;
	private EditText trade_count_et;
	private Button online_submit_but;
	GridView methodGridView;
	private TextView per_phone_tv;
	List<TradeMethodListBean.TradeMethod> methodList;
	private CheckBox ali_pay_cb, weixin_pay_cb;
	private RelativeLayout ali_pay_rl, weixin_pay_rl;
	private Button pay_but, cancle;
	/**
	 * isWeixinPay and isAliPay are never both true, since selecting one channel clears the other.
	 * Both become false when the user taps the selected channel again, and submit then refuses to
	 * pay.
	 */
	private boolean isWeixinPay = false;
	private boolean isAliPay = false;
	private boolean isSelect = false;
	private Button card_but, online_but;
	TradeMethodAdapter tradeMethodAdapter;
	private LinearLayout online_ll;
	private RelativeLayout card_rl;
	/**
	 * Holds an empty string while no channel is selected.
	 */
	private String pay_type;// 微信支付：wx ，支付宝：alipay
	private String card_password;
	private String online_count;
	/**
	 * Amount of the preset chosen in the grid, or an empty string when none is chosen. Typing in
	 * trade_count_et empties it, so a typed amount and a preset never both count.
	 */
	private String pay_count;
	/**
	 * Bonus amount that goes with pay_count; it is emptied at the same moments.
	 */
	private String give_count;
	/**
	 * The reply's chargeVO JSON object as a string, passed unchanged to the payment activity.
	 */
	private String charge;
	/**
	 * Request code that onActivityResult matches to recognise the payment activity's result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi);

		initTitleView();
		initView();
		// With no network the cached money value is shown instead. The trade-method request is
		// then never made, because only the balance reply starts it.
		if (checkNetInfo()) {
			requestBalance();
		} else {
			ProjectApplication.save.loadMoney(TradeActivity.this);
			balance_tv.setText(ProjectApplication.save.money);
		}
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_content_tv.setText("充值");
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
		methodGridView = (GridView) findViewById(R.id.trade_method_gridview);
		online_submit_but = (Button) findViewById(R.id.online_pay_but);
		per_phone_tv = (TextView) findViewById(R.id.per_phone_tv);
		per_phone_tv.setText(ProjectApplication.save.tel);
		weixin_pay_cb = (CheckBox) findViewById(R.id.weixin_pay_cb);
		ali_pay_cb = (CheckBox) findViewById(R.id.ali_pay_cb);
		pay_but = (Button) findViewById(R.id.online_pay_but_dialog);
		cancle = (Button) findViewById(R.id.online_cancle_but_dialog);
		weixin_pay_rl = (RelativeLayout) findViewById(R.id.weixin_pay_rl);
		ali_pay_rl = (RelativeLayout) findViewById(R.id.ali_pay_rl);
		weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
		ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
		card_but = (Button) findViewById(R.id.card_tv);
		online_but = (Button) findViewById(R.id.online_tv);
		online_ll = (LinearLayout) findViewById(R.id.online_ll);
		card_rl = (RelativeLayout) findViewById(R.id.card_rl);
		// Alipay is the default channel, which matches the backgrounds set just above:
		// trade_activity05 marks the selected box and trade_activity06 the unselected one.
		pay_type = "alipay";
		isAliPay = true;
		isWeixinPay = false;
		trade_count_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 改变金额，将gridview选中的按钮颜色取消
				pay_count = "";
				give_count = "";
				if (tradeMethodAdapter != null) {
					tradeMethodAdapter.selectid = -1;
					tradeMethodAdapter.notifyDataSetChanged();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		// Every click is routed to onClick below, which switches on the view id.
		phone_but.setOnClickListener(this);
		methodGridView.setOnItemClickListener(this);
		card_submit_but.setOnClickListener(this);
		online_submit_but.setOnClickListener(this);
		weixin_pay_rl.setOnClickListener(this);
		ali_pay_rl.setOnClickListener(this);
		weixin_pay_rl.setOnClickListener(this);
		ali_pay_rl.setOnClickListener(this);
		card_but.setOnClickListener(this);
		online_but.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 确认充值
		case R.id.online_pay_but:
			// The same button submits for both tabs; which panel is visible decides between online
			// and card top-up.
			if (online_ll.getVisibility() == View.VISIBLE) {// 在线充值
				online_count = trade_count_et.getText().toString().trim();
				// amount and give default to the grid choice. For example, typing "50" with no
				// preset chosen sends amount "50" and give "0", while choosing a preset with the
				// field empty sends that preset's amount and bonus.
				String amount = pay_count, give = give_count;
				if (!TextUtils.isEmpty(online_count) && !TextUtils.isEmpty(pay_count)) {
					ToastUtils.showToastLong(this, "只能选择一种充值方式");
					break;
				} else if ((TextUtils.isEmpty(online_count) && TextUtils.isEmpty(pay_count))) {// 充值不能为空
					ToastUtils.showToastLong(this, "请选择一种充值方式");
					break;
				} else if (!TextUtils.isEmpty(online_count) && TextUtils.isEmpty(pay_count)) {
					amount = online_count;
					give = "0";
				}
				// The amount rules above pass before the channel is checked, so a missing channel
				// is reported only for an otherwise valid amount.
				if (!isAliPay && !isWeixinPay) {
					ToastUtils.showToastLong(this, "请选择支付类型");
				} else {
					Log.e("====pay_count22222======", "======pay_count======" + pay_count);
					Log.e("====give_count=2=====", "======give_count======" + give_count);
					Log.e("====pay_type======", "======pay_type======" + pay_type);
					requestTradeCharge(amount, give, pay_type);
				}
			} else {// 卡充值
				card_password = card_number_et.getText().toString().trim();
				if (TextUtils.isEmpty(card_password)) {
					ToastUtils.showToastLong(this, "请输入充值卡密码");
				} else {
					requestCardTrade();
				}
			}
			break;
		case R.id.phone_but:
			showDialogForCall(TradeActivity.this, "客服电话", phone_but.getText().toString().substring(5), phone_but
					.getText().toString(), "呼叫客服");
			break;
		// The two tabs swap visibility, backgrounds and text colours so that exactly one panel is
		// shown at a time.
		case R.id.online_tv:
			card_rl.setVisibility(View.GONE);
			online_ll.setVisibility(View.VISIBLE);
			online_but.setBackgroundResource(R.drawable.list_order_bg1);
			card_but.setBackgroundResource(R.drawable.list_order_bg2);
			online_but.setTextColor(Color.rgb(51, 51, 51));
			card_but.setTextColor(Color.WHITE);

			break;
		case R.id.card_tv:
			card_rl.setVisibility(View.VISIBLE);
			online_ll.setVisibility(View.GONE);
			online_but.setBackgroundResource(R.drawable.list_order_bg3);
			card_but.setBackgroundResource(R.drawable.list_order_bg4);
			online_but.setTextColor(Color.WHITE);
			card_but.setTextColor(Color.rgb(51, 51, 51));
			break;
		case R.id.weixin_pay_rl:
			// Tapping the selected channel clears it and leaves no channel; tapping the other one
			// switches to it and unselects the first.
			if (isWeixinPay) {
				pay_type = "";
				isWeixinPay = false;
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			} else {
				pay_type = "wx";
				isAliPay = false;
				isWeixinPay = true;
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}

			break;
		case R.id.ali_pay_rl:
			if (isAliPay) {
				pay_type = "";
				isAliPay = false;
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			} else {
				pay_type = "alipay";
				isAliPay = true;
				isWeixinPay = false;
				ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
				weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
			}
			break;
		// Same check and request as the card branch of online_pay_but: an empty password shows a
		// toast and sends nothing.
		case R.id.card_trade_but:
			card_password = card_number_et.getText().toString().trim();
			if (TextUtils.isEmpty(card_password)) {
				ToastUtils.showToastLong(this, "请输入充值卡密码");
			} else {
				requestCardTrade();
			}
			break;
		// Title back button: closes with a left-to-right transition, just like the back key.
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here; every other key goes to the superclass.
		boolean isHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			isHandled = true;
			break;
		default:
			break;
		}
		return isHandled ? isHandled : super.onKeyDown(keyCode, event);
	}

	private void movePayBill() {
		TranslateAnimation aninmation2 = new TranslateAnimation(0, 0, 0, 420);
		aninmation2.setDuration(2000);
		aninmation2.setFillAfter(true);
	}

	/**
	 * 请求余额
	 */
	private void requestBalance() {
		// POST with session and user id; the reply is handled under the task name "balance".
		HttpRequestParamManager httpParamter = new HttpRequestParamManager();
		httpParamter.add("sessionId", ProjectApplication.save.sessionId);
		httpParamter.add("userId", ProjectApplication.save.userId);
		taskListener.setTaskName("balance");
		HttpRequest httpRequest = new HttpRequest("http://api.shop-service.example/server/api/user/balance.json", httpParamter, taskListener);
		httpRequest.sendPostRequest(this);
	}

	/**
	 * 调服务端接口，获取charge
	 * 
	 * @param count
	 * @param give_count
	 * @param type
	 */
	private void requestTradeCharge(String count, String give_count, String type) {
		// The loading dialog is shown before sending. orderNo and tradeMethodId are sent empty, so
		// the server sees only amount, channel and giveAmount. The reply is handled under
		// "tradecharge".
		showLoadngDialog();
		HttpRequestParamManager httpParamter = new HttpRequestParamManager();
		httpParamter.add("sessionId", ProjectApplication.save.sessionId);
		httpParamter.add("userId", ProjectApplication.save.userId);
		httpParamter.add("amount", count);
		httpParamter.add("channel", type);
		httpParamter.add("giveAmount", give_count);
		httpParamter.add("orderNo", "");
		httpParamter.add("tradeMethodId", "");
		taskListener.setTaskName("tradecharge");
		HttpRequest httpRequest = new HttpRequest("http://api.shop-service.example/server/api/trade/charge.json", httpParamter, taskListener);
		httpRequest.sendGetRequest(this);
		Log.e("======在线充值参数======", "=====在线充值参数======" + "http://api.shop-service.example/server/api/trade/charge.json" + "?" + "sessionId=***" + "&userId=" + ProjectApplication.save.userId + "&amount=" + count + "&channel=" + type + "&giveAmount=" + give_count + "&tradeMethodId=1");
	}

	/**
	 * 获取充值方式
	 */
	private void requestOnlineTradeType() {
		// Needs only the session id; the reply fills the grid under "trademethod".
		showLoadngDialog();
		HttpRequestParamManager httpParamter = new HttpRequestParamManager();
		httpParamter.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("trademethod");
		HttpRequest httpRequest = new HttpRequest("http://api.shop-service.example/server/api/trade/tradeMethod.json", httpParamter, taskListener);
		httpRequest.sendGetRequest(this);
	}

	/**
	 * 卡充值
	 */
	private void requestCardTrade() {
		// Sends the password last read into card_password, which the click handlers set just
		// before calling this; code is sent empty.
		showLoadngDialog();
		HttpRequestParamManager httpParamter = new HttpRequestParamManager();
		httpParamter.add("sessionId", ProjectApplication.save.sessionId);
		httpParamter.add("code", "");
		httpParamter.add("passwd", card_password);
		taskListener.setTaskName("cardtrade");
		HttpRequest httpRequest = new HttpRequest("http://api.shop-service.example/server/api/card/use.json", httpParamter, taskListener);
		httpRequest.sendPostRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("======充值界面=======", "=====充值界面=========" + json);
		try {
			// The task name set by the most recent request decides how this reply is parsed.
			if (taskListener.getTaskName().equals("tradecharge")) {
				Log.e("======在线充值返回数据=========", "=====在线充值返回数据======" + json);
				TradeChargeBean bean = (TradeChargeBean) GsonJsonParser.parseStringToObject(json, TradeChargeBean.class);
				JSONObject obj_data = new JSONObject(json);
				// Any stateVO code other than 200 shows the server's msg and stops, so no payment
				// activity opens.
				if (obj_data.getJSONObject("stateVO").getInt("code") != 200) {
					ToastUtils.showToastShort(TradeActivity.this, obj_data.getJSONObject("stateVO").getString("msg"));
					return;
				}
				charge = obj_data.get("chargeVO").toString();
				System.out.println("charge---------------->" + charge);
				Intent intent = new Intent();
				String packageName = getPackageName();
				// The payment screen is addressed by class name inside this app's own package, and
				// the charge travels as a string extra under the key shown. The result returns
				// with REQUEST_CODE_PAYMENT.
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			} else if (taskListener.getTaskName().equals("trademethod")) {
				TradeMethodListBean trademeth_detail = (TradeMethodListBean) GsonJsonParser.parseStringToObject(json, TradeMethodListBean.class);
				if (trademeth_detail.stateVO.code == 200) {
					// 设置充值方式
					methodList = trademeth_detail.tradeVOList;
					tradeMethodAdapter = new TradeMethodAdapter(this, methodList);
					methodGridView.setAdapter(tradeMethodAdapter);
					// The first preset is chosen by default, so submitting without touching the
					// grid pays methodList's first amount. An empty list makes get(0) throw, and
					// neither catch below handles that.
					pay_count = methodList.get(0).amount;
					give_count = methodList.get(0).giveAmout;
					tradeMethodAdapter.selectid = 0;
				}
			} else if (taskListener.getTaskName().equals("cardtrade")) {
				Log.e("====充值卡返回数据=====", "=====充值卡返回数据=======" + json);
				CardTradeBean cardtrade = (CardTradeBean) GsonJsonParser.parseStringToObject(json, CardTradeBean.class);
				// On success the balance and amount added are shown, then the trade list opens and
				// this screen closes; on failure the server's msg is shown and the user stays.
				if (cardtrade.stateVO.code == 200) {
					ToastUtils.showToastShort(TradeActivity.this, "成功充值 " + cardtrade.recharge + "元, 余额" + cardtrade.balance + "元");
					Util.openActivityR2L(this, TradeListActivity.class);
					finish();
				} else {
					ToastUtils.showToastShort(TradeActivity.this, cardtrade.stateVO.msg);
				}
				movePayBill();
			} else if (taskListener.getTaskName().equals("balance")) {
				BalanceBean balance = (BalanceBean) GsonJsonParser.parseStringToObject(json, BalanceBean.class);
				// 200 shows the balance and -1 sends the user to login. Any other code leaves the
				// balance text as it is but still goes on to load the trade methods.
				if (balance.stateVO.code == 200) {// 设置当前余额
					balance_tv.setText(String.valueOf(balance.balance) + "元");
				} else if (balance.stateVO.code == -1) { // 用户未登陆
					Util.openActivityR2L(this, LoginActivity.class);
					finish();
					return;
				}
				// Chains the trade-method request after every balance reply except the login
				// redirect.
				requestOnlineTradeType();
			}
		} catch (GsonJsonParser.GosnParseException e) {
			// Parse failures are only printed; the user gets no message.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/**
				 * 检查返回支付结果
				 */
				String error_msg = data.getExtras().getString("error_msg"); // 错误信息
				Log.e("===支付返回信息=====", "=====支付返回信息=======" + result);
				Log.e("===支付返回信息=====", "=====支付返回信息=======" + error_msg);
				Toast.makeText(TradeActivity.this, result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 选择充值方式
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// 选择充值金额，清空输入框
		trade_count_et.setText("");
		// The position indexes methodList directly, so the grid's order must match the list given
		// to the adapter.
		pay_count = methodList.get(position).amount;
		give_count = methodList.get(position).giveAmout;
		tradeMethodAdapter.selectid = position;
		tradeMethodAdapter.notifyDataSetChanged();

	}

	/**
	 * Returns false only when the network is unconnected or unavailable and taskListener exists.
	 * In that case it first reports a TaskResult through onPostExecute, with code 5 for "net
	 * unconnect" or 6 for "net unavilable". With a null taskListener it returns true even offline.
	 */
	private boolean checkNetInfo() {
		NetInfoParams netInfoParams = NetInfoParams.getInstance(ProjectApplication.mContext);
		if (!netInfoParams.isConnected() && taskListener != null) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = 5;
			taskResult.msg = "net unconnect";
			taskListener.onPostExecute(null, taskResult);
			return false;
		}
		// 检测网络是否可用
		else if (!netInfoParams.isAvailable() && taskListener != null) {
			TaskResult taskResult = new TaskResult();
			taskResult.code = 6;
			taskResult.msg = "net unavilable";
			taskListener.onPostExecute(null, taskResult);
			return false;
		}
		return true;
	}
}
