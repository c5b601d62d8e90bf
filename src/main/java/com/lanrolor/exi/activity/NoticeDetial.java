/*
 * Shows a fixed list of laundry service terms, with a back button that closes the screen using a
 * left-to-right transition.
 */
package com.lanrolor.exi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.lanrolor.yijia.R;

public class NoticeDetial extends BaseActivity{
	private Button back_tv;
	private TextView notice_tv;
	private TextView notice_content_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detial_activity);
		back_tv = (Button) findViewById(R.id.back_tv);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		notice_content_tv = (TextView) findViewById(R.id.notice_content_tv);
		back_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finish first, then apply the exit transition, matching the back handling of the
				// other screens.
				NoticeDetial.this.finish();
				Util.closeActivityL2R(NoticeDetial.this);
			}
		});
		// The four numbered terms are joined with newlines into a single text body.
		notice_content_tv.setText(
				"1. 500元以上高档服装请事先告知工作人员并配合登记。" + "\n"
						+ "2. 如因优洁洗衣不规范造成衣物损坏或优洁物流取送中造成衣物丢失，您可以直接向优洁追偿，优洁洗衣将按照《全国洗染服务纠纷解决办法（试行）履行赔偿责任。"
						+ "\n" + "3. 您领取洗涤后的衣物时，应现场验收，如发现问题当场提出,以便及时处理，如无异议，送衣手续完成后，则视为洗涤衣物的工作全部完成。" + "\n"
						+ "4. 如已开具取衣凭据，则视为认同以上条款，并严格遵守。");
	}
}
