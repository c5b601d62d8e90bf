/*
 * Offers the street and address from the last location fix as tappable rows, plus an edit box for
 * free text. Whichever is chosen goes back to the calling screen as the address extra with
 * RESULT_OK, and the screen closes. An empty or blank typed value is refused with a toast and the
 * screen stays open. The back button closes without setting a result.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写小区、大厦或学校：手动填写或选定位得到的街道、地址，以 address 回传给新增地址
 */
public class SelectAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private EditText select_address_et;
	private Button select_address_but;
	private ListView select_address_lv;
	/**
	 * Built once in initView from ProjectApplication, so a location fix that arrives later is not
	 * shown until the screen is reopened.
	 */
	private List<String> addressList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address_activity);
		initTitleView();
		initView();
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("小区、大厦或学校");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
	}

	@Override
	protected void initView() {
		super.initView();
		select_address_et = (EditText) findViewById(R.id.select_address_et);
		select_address_but = (Button) findViewById(R.id.select_address_but);
		select_address_lv = (ListView) findViewById(R.id.select_address_lv);
		select_address_but.setOnClickListener(this);
		// 定位得到的街道和地址
		if (!Util.isNullOfString(ProjectApplication.street)) {
			addressList.add(ProjectApplication.street);
		}
		if (!Util.isNullOfString(ProjectApplication.addressLBS)) {
			addressList.add(ProjectApplication.addressLBS);
		}
		// If neither value passes the check, the list is empty and only the edit box can be used.
		select_address_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, addressList));
		select_address_lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addressList directly, so the street, when present, is row 0.
		backAddress(addressList.get(position));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_address_but:
			// The text is trimmed first, so a value of only spaces counts as empty.
			String address = select_address_et.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtils.showToastLong(this, "请填写小区、大厦或学校");
				return;
			}
			backAddress(address);
			break;
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	private void backAddress(String address) {
		Intent data = new Intent();
		data.putExtra("address", address);
		// setResult has to come before finish, or the caller would not receive the data.
		setResult(RESULT_OK, data);
		finish();
		Util.closeActivityL2R(this);
	}
}
