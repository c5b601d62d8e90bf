/*
 * Loads the lockers of the saved city and shop as soon as the screen opens and lists them. Tapping
 * one returns its name, address and cabinetId with RESULT_OK. The request sets the task name
 * cabinetList on the shared taskListener, and handleJson01 acts only while that name is set. A
 * non-200 state code shows the server's message. A reply that fails to parse is only logged and
 * leaves the list empty.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbebex.exi.adapter.CabinetShowListAdapter;
import com.calbebex.exi.bean.CabinetListBean;
import com.calbebex.exi.bean.CabinetVO;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 选择储物柜：列出所选门店的储物柜，选中后把 name、address、cabinetId 回传给预约储物柜
 */
public class SelectCabinetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView select_cabinet_lv;
	/**
	 * Set only from a successful reply, in the same step that builds the adapter, so item clicks
	 * index the list the adapter shows.
	 */
	private List<CabinetVO> cabinetList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_cabinet_activity);
		initTitleView();
		initView();
		requestCabinetList();
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("选择储物柜");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
	}

	@Override
	protected void initView() {
		super.initView();
		select_cabinet_lv = (ListView) findViewById(R.id.select_cabinet_lv);
		select_cabinet_lv.setOnItemClickListener(this);
	}

	private void requestCabinetList() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		// HttpRequestParamManager drops null values, so a session, city or shop id not yet saved
		// is left out of the query instead of being sent empty.
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("cityId", ProjectApplication.save.cityId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		// The name is set before the request is sent so the reply handler can recognise the reply.
		taskListener.setTaskName("cabinetList");
		new HttpRequest("http://api.laundry.example/server/api/cabinet/list.json", requestParamManager, taskListener).sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			if (taskListener.getTaskName().equals("cabinetList")) {
				CabinetListBean cabinetListBean = GsonJsonParser.parseStringToObject(json, CabinetListBean.class);
				if (cabinetListBean.stateVO.code == 200) {
					cabinetList = cabinetListBean.cabinetList;
					select_cabinet_lv.setAdapter(new CabinetShowListAdapter(this, cabinetList));
				} else {
					ToastUtils.showToastShort(this, cabinetListBean.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CabinetVO cabinet = cabinetList.get(position);
		Intent data = new Intent();
		data.putExtra("name", cabinet.name);
		data.putExtra("address", cabinet.address);
		data.putExtra("cabinetId", cabinet.cabinetId);
		// Extras are put before setResult and finish so the caller's onActivityResult receives
		// them.
		setResult(RESULT_OK, data);
		finish();
		Util.closeActivityL2R(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}
}
