/*
 * Shows the user's message list screen and, each time it comes to the foreground, asks the server
 * for messages of type "all" for the current session. The request goes out through the base
 * class's shared taskListener, tagged "requestNotice", and handleJson01 checks that tag before
 * handling the reply, which it writes to the log. The list gets an empty MessageListAdapter in
 * initView, with both pull gestures switched off.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

public class MineMessageActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    XListView listView;
    private MessageListAdapter messageAdapter;
    private TextView title_add_address_tv;//添加地址
    private TextView title_add_address_tv1;//添加地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minemessage);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate fetches the list again whenever the screen
        // returns to the foreground, for example after an activity opened on top of it finishes.
        requestNotice();
    }
    /**
     * 服务器请求消息列表接口
     */
    private void requestNotice() {
        showLoadngDialog();
        HttpRequestParamManager paramManager = new HttpRequestParamManager();
        // The session id is read from the shared ProjectApplication.save state each time the
        // request is built, so a session stored after this screen opened is used on the next
        // resume.
        paramManager .add("sessionId", ProjectApplication.save.sessionId);
        paramManager .add("type", "all");
        // The name is set on the shared listener before sending so that handleJson01 can tell
        // which request its JSON belongs to.
        taskListener.setTaskName("requestNotice");
        HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/message/list.json", paramManager, taskListener);
        httpRequest.sendGetRequest(MineMessageActivity.this);
    }


    @Override
    protected void handleJson01(String json) {
        super.handleJson01(json);
        // Since taskListener is shared, the reply is matched by task name; any other name falls
        // through with no action.
        if (taskListener.getTaskName().equals("requestNotice")) {
            Log.e("====消息返回数据=====", "====消息返回数据====="+json);
        }


    }
    @Override
    protected void initView() {
        super.initView();
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);
        listView = (XListView) findViewById(R.id.address_listview);
        title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
        title_add_address_tv1 = (TextView) findViewById(R.id.add_address_tv1);
        title_content_tv.setText("我的消息");
        title_content_tv.setTextColor(Color.WHITE);
        title_left_img.setBackgroundResource(R.drawable.back_05);
        // Only title_left_but1 is wired for clicks, and it is the id onClick finishes on;
        // title_left_img only gets the back icon.
        title_left_image.setOnClickListener(this);
        // This view's id has no case in onClick below, so its clicks reach only super.onClick.
        title_add_address_tv.setOnClickListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // The adapter is built with no data, before any server reply arrives.
        messageAdapter = new MessageListAdapter(this);
        listView.setAdapter(messageAdapter);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_but1:
                this.finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
