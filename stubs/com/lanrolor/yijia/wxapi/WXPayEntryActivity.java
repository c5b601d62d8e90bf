// Stand-in for the Ping++ payment screen (billing): it takes no money and answers unpaid, "cancel" or "fail".
package com.lanrolor.yijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject charge;
		try {
			charge = new JSONObject(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		} catch (JSONException e) {
			charge = new JSONObject();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		TextView amount = new TextView(this);
		amount.setText("支付金额：" + charge.optString("amount"));
		layout.addView(amount);
		TextView channel = new TextView(this);
		channel.setText("支付方式：" + charge.optString("channel"));
		layout.addView(channel);
		Button pay = new Button(this);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming always answers "fail" with no charge made, whereas the Ping++ payment
				// screen charges the user and can answer "success".
				finishWith("fail", "支付服务不可用");
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		finishWith("cancel", null);
	}

	private void finishWith(String payResult, String errorMsg) {
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", errorMsg);
		setResult(RESULT_OK, data);
		finish();
	}
}
