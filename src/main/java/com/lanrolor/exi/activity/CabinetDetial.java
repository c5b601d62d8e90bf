/*
 * Shows the detail of one cabinet storage order. onCreate reads the order id from the launching
 * Intent, binds the views, then fetches the order detail over HTTP. handleJson01 receives each
 * response and picks how to parse it by the task name on the shared taskListener. After the detail
 * arrives, it fills the clothing list and total, stores the cabinet coordinates, and lays out the
 * rows for the cabinet state in orderToState. Only then does it request the coupon list, so the
 * preselected coupon can be subtracted from the stored receivable amount. Tapping the address icon
 * opens a map app at the cabinet, or that app's store page when it is absent.
 */
package com.lanrolor.exi.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.CabinetDetialListAdapter;
import com.calbebex.exi.bean.CouponListBean;
import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.ListViewForScrollView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 存取详情
 *
 */

public class CabinetDetial extends BaseActivity{

    private RelativeLayout cabinet_detial_state_rl;//存取状态
    private RelativeLayout cabinet_detial_name_rl;//智能柜名称
    private RelativeLayout cabinet_detial_address_rl;//智能柜地址
    private RelativeLayout cabinet_detial_givecode_rl;//存衣码、取件码
    private RelativeLayout cabinet_detial_reservetime_rl;//预留时间
    private RelativeLayout cabinet_detial_givetime_rl;//存衣时间
    private RelativeLayout cabinet_detial_discount_rl;//优惠券
    private RelativeLayout cabinet_detial_account_rl;//存取价格合计
    /**
     * Separator lines that orderToState shows together with the code row and the reservation row.
     */
    private View cabinet_detial_givecode_line,cabinet_detial_reservetime_line;
    /**
     * Separator that orderToState shows or hides together with cabinet_detial_givetime_rl.
     */
    private View cabinet_detial_phonne_line;
    private ImageView cabinet_detial_address_img;
    private TextView cabinet_detial_account_num;//存取件数
    private TextView cabinet_detial_account_allMoney;//合计
    /**
     * Gets a CabinetDetialListAdapter only when the order has items; otherwise it is left without
     * an adapter.
     */
    private ListViewForScrollView cabinet_detial_lv;//列表

    /**
     * Value columns filled from the order detail. The label columns are renamed per state, so the
     * same rows serve both deposit and pickup.
     */
    private TextView cabinet_detial_givetime_tv_show,cabinet_detial_givecode_tv_show,cabinet_detial_address_tv_show,cabinet_detial_name_tv_show,cabinet_detial_state_show_tv,cabinet_detial_reservetime_tv_show,cabinet_detial_discount_ticket_tv;
    private TextView cabinet_detial_reservetime_tv,cabinet_detial_givecode_tv;//预留时间,存衣码
    /**
     * Backing list for the clothing adapter, filled from orderItemList when a successful detail
     * response is handled.
     */
    private List<OrderClothBean> clothlist=new ArrayList<OrderClothBean>();

    /**
     * Copied from the detail response. preCouponId must be set before the coupon response is
     * handled, which is why the coupon list is requested only after the detail is parsed.
     */
    private String orderId,preCouponId,orderState;
    private OrderDetailBean orderdetail;
    /**
     * The coordinates stay 0.0 until a detail with a cabinet arrives, so tapping the map icon
     * earlier points at 0,0. receivableAmount is the base that the coupon discount is subtracted
     * from.
     */
    private double endlatitude,endlongitude,receivableAmount;
    private int clothsNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cabinet_detial_activity);
        // String.valueOf turns a missing "orderid" extra into the text "null", which is then sent
        // as the orderId parameter.
        orderId=String.valueOf(getIntent().getStringExtra("orderid"));
        // Views are bound before the request, because the response handler writes straight into
        // them.
        initView();
        requestOrderDetial();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title-bar fields come from BaseActivity. Here only title_left_but1 closes the
        // screen, while title_left_but just receives the back-arrow drawable.
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);
        cabinet_detial_state_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_state_rl);
        cabinet_detial_name_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_name_rl);
        cabinet_detial_address_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_address_rl);
        cabinet_detial_givecode_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_givecode_rl);
        cabinet_detial_reservetime_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_reservetime_rl);
        cabinet_detial_givetime_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_givetime_rl);
        cabinet_detial_discount_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_discount_rl);
        cabinet_detial_account_rl=(RelativeLayout) findViewById(R.id.cabinet_detial_account_rl);
        cabinet_detial_givecode_line=findViewById(R.id.cabinet_detial_givecode_line);
        cabinet_detial_reservetime_line=findViewById(R.id.cabinet_detial_reservetime_line);
        cabinet_detial_phonne_line=findViewById(R.id.cabinet_detial_phonne_line);
        cabinet_detial_account_num=(TextView) findViewById(R.id.cabinet_detial_account_num);
        cabinet_detial_account_allMoney=(TextView) findViewById(R.id.cabinet_detial_account_allMoney);
        cabinet_detial_address_img=(ImageView) findViewById(R.id.cabinet_detial_address_img);
        cabinet_detial_lv=(ListViewForScrollView) findViewById(R.id.cabinet_detial_lv);

        cabinet_detial_state_show_tv=(TextView) findViewById(R.id.cabinet_detial_state_show_tv);
        cabinet_detial_name_tv_show=(TextView) findViewById(R.id.cabinet_detial_name_tv_show);
        cabinet_detial_address_tv_show=(TextView) findViewById(R.id.cabinet_detial_address_tv_show);
        cabinet_detial_givecode_tv=(TextView) findViewById(R.id.cabinet_detial_givecode_tv);
        cabinet_detial_givetime_tv_show=(TextView) findViewById(R.id.cabinet_detial_givetime_tv_show);
        cabinet_detial_givecode_tv_show=(TextView) findViewById(R.id.cabinet_detial_givecode_tv_show);
        cabinet_detial_reservetime_tv=(TextView) findViewById(R.id.cabinet_detial_reservetime_tv);
        cabinet_detial_reservetime_tv_show=(TextView) findViewById(R.id.cabinet_detial_reservetime_tv_show);
        cabinet_detial_discount_ticket_tv=(TextView) findViewById(R.id.cabinet_detial_discount_ticket_tv);
        // The address icon is the only detail view with a click handler; onClick routes it to
        // checkInstallBD.
        cabinet_detial_address_img.setOnClickListener(this);

        title_left_img.setBackgroundResource(R.drawable.back_05);
        title_left_image.setOnClickListener(this);
        title_right_img.setOnClickListener(this);
        title_content_tv.setText("存取详情");
        title_content_tv.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so ids not matched below, such as title_right_but, get only
        // whatever BaseActivity.onClick does with them.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cabinet_detial_address_img:
                checkInstallBD();
                break;

            case R.id.title_left_but1:
                // Same exit sequence as the hardware back key in onKeyDown.
                finish();
                Util.closeActivityL2R(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed by returning true, so super.onKeyDown never sees it and the exit
            // uses the same finish and closeActivityL2R pair as the title button.
            case KeyEvent.KEYCODE_BACK:

                finish();
                Util.closeActivityL2R(this);
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetial() {
        showLoadngDialog();
        HttpRequestParamManager param=new HttpRequestParamManager();
        param.add("sessionId", ProjectApplication.save.sessionId);
        param.add("orderId", orderId);
        // handleJson01 tells responses apart by the task name on the shared taskListener. It must
        // be set before sending, and requestCouponList later overwrites it.
        taskListener.setTaskName("orderdetail");
        HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/order/orderDetail.json",param,taskListener);
        httpRequest.sendGetRequest(CabinetDetial.this);
        // Logs the request address with the order id, at error level.
        Log.e("====详情信息接口======", "====详情信息接口=====http://api.laundry.example/server/api/order/orderDetail.json?orderId="+orderId);
    }

    /**
     * 请求优惠券列表
     */
    private void requestCouponList(){
        HttpRequestParamManager param=new HttpRequestParamManager();
        // Asks for the first page of ten coupons with state "2". The preselected coupon is matched
        // only within this page, so a coupon outside it leaves the discount and total untouched.
        param.add("pageNo", "1");
        param.add("recordNum", "10");
        param.add("sessionId", ProjectApplication.save.sessionId);
        param.add("state", "2");
        taskListener.setTaskName("CouponList");
        HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api/coupon/list.json",param,taskListener);
        httpRequest.sendGetRequest(CabinetDetial.this);
    }

    /**
     * Both responses arrive here through the shared taskListener; each block below is selected by
     * the task name it holds at that moment.
     */
    @Override
    protected void handleJson01(String json) {
        super.handleJson01(json);
        Log.e("====订单详情=====","====订单详情====="+json);
        try {
            // Detail branch. All display work depends on stateVO: when it is null nothing is
            // shown, but the coupon list is still requested.
            if(taskListener.getTaskName().equals("orderdetail")){
                orderdetail=GsonJsonParser.parseStringToObject(json, OrderDetailBean.class);
                if(orderdetail.stateVO!=null){
                    // 200 is the success code; any other code shows the server message in a toast
                    // and skips the layout.
                    if(orderdetail.stateVO.code==200){
                        preCouponId=orderdetail.orderVO.preCouponId;
                        orderState=orderdetail.orderVO.cabinetState;
                        clothlist.addAll(orderdetail.orderVO.orderItemList);
                        // With no items, the discount and total rows are hidden, so any coupon
                        // total written later lands in a hidden view.
                        if(clothlist.size()==0){
                            cabinet_detial_discount_rl.setVisibility(View.GONE);
                            cabinet_detial_account_rl.setVisibility(View.GONE);
                        }else{
                            cabinet_detial_lv.setAdapter(new CabinetDetialListAdapter(CabinetDetial.this,clothlist));
                            // The total is first shown without the coupon and may be overwritten
                            // by the coupon branch. Double.toString turns 30 into "30.0", giving
                            // "合计：¥30.0".
                            receivableAmount=orderdetail.orderVO.receivableAmount;
                            cabinet_detial_account_allMoney.setText("合计：¥"+Double.toString(receivableAmount));
                            clothsNum=orderdetail.orderVO.orderItemList.size();

                            cabinet_detial_account_num.setText("共"+orderdetail.orderVO.orderItemList.size()+"件");
                        }

                        // A missing latitude or longitude falls back to "0" before parsing, so the
                        // marker uses 0 for that coordinate. If cabinetVO itself is null, the
                        // earlier values (0.0 at first) remain.
                        if(orderdetail.orderVO.cabinetVO!=null){
                            String lat="0";
                            String lng="0";
                            if(orderdetail.orderVO.cabinetVO.latitude!=null){
                                lat=orderdetail.orderVO.cabinetVO.latitude;
                            }else{
                                lat="0";
                            }
                            if(orderdetail.orderVO.cabinetVO.longitude!=null){
                                lng=orderdetail.orderVO.cabinetVO.longitude;
                            }else{
                                lng="0";
                            }

                            endlatitude=Double.parseDouble(lat);
                            endlongitude=Double.parseDouble(lng);
                        }
                        // Runs after orderState and orderdetail are stored, because orderToState
                        // reads both from fields.
                        orderToState();
                    }else{
                        ToastUtils.showToastShort(CabinetDetial.this,orderdetail.stateVO.msg);
                    }
                }
                // Sent after the detail is handled, so preCouponId and receivableAmount are
                // already set when coupon data is processed.
                requestCouponList();
            }
            // Coupon branch, chosen by the task name that requestCouponList set.
            if(taskListener.getTaskName().equals("CouponList")){
                CouponListBean couponlist=GsonJsonParser.parseStringToObject(json, CouponListBean.class);
                if(couponlist.couponVOList!=null&&!"".equals(couponlist.couponVOList)){
                    if(couponlist.stateVO.code==200){
                        for(int i=0;i<couponlist.couponVOList.size();i++){
                            // Only the coupon whose id equals preCouponId changes the display.
                            // Example: a receivable of 30.0 and coupon money of 5.0 give a total
                            // of "合计：¥25.0". A null preCouponId matches nothing.
                            if(preCouponId!=null&&preCouponId.equals(couponlist.couponVOList.get(i).couponId)){
                                cabinet_detial_discount_ticket_tv.setText("-¥"+couponlist.couponVOList.get(i).money);
                                double discountMoney=couponlist.couponVOList.get(i).money;
                                cabinet_detial_account_allMoney.setText("合计：¥"+Double.toString(receivableAmount-discountMoney));
                            }
                        }
                    }
                }
            }
        } catch (GsonJsonParser.GosnParseException e) {
            // Parse failures from either response are only printed; the screen keeps whatever was
            // already set.
            e.printStackTrace();
        }
    }

    /**
     * Returns true when packageName is among the installed packages; a null package list counts as
     * nothing installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags of 0 request only basic PackageInfo, which is enough to read packageName.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }
    /**
     * Opens the cabinet location in the map app when its package is installed; otherwise sends the
     * user to that app's store listing.
     */
    protected void checkInstallBD(){
        if(isAvilible(CabinetDetial.this, "com.baidu.BaiduMap")){//传入指定应用包名
            try {
                // The intent URI carries the cabinet coordinates as latitude,longitude, plus a
                // marker title and content. Intent.getIntent parses this intent: form, whose
                // trailing package part targets the map app.
                Intent intent = Intent.getIntent("intent://map/marker?location="+endlatitude+","
                        + endlongitude
                        +"&title=目的地"
                        +"&content=终点"
                        +"&src=com.calbebex.yijia|LoadingActivity#Intent;"
                        +"scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);//启动调用
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and nothing opens.
                Log.e("intent", e.getMessage());
            }
        }else{
            // The market: scheme opens the store listing. With no store app, startActivity throws,
            // and a toast reports it.
            Uri uri = Uri.parse("market://details?id="+ "com.baidu.BaiduMap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {// 没有装应用市场
                ToastUtils.showToastShort(this, "未找到应用市场");
            }
        }
    }

    /**
     * 根据状态显示
     */
    private void orderToState(){
        // A null state, state "1", or any value other than "2" to "6" leaves the layout as
        // inflated. Each handled state sets row visibility, relabels the code and time rows, and
        // fills the cabinet name and address when cabinetVO is present.
        if(orderState!=null){
            if(!orderState.equals("1")){
                if(orderState.equals("2")){//已预约、待存
                    cabinet_detial_givecode_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_givecode_line.setVisibility(View.VISIBLE);
                    cabinet_detial_givetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_phonne_line.setVisibility(View.VISIBLE);
                    // Awaiting deposit: shows the unlock code as the deposit code and the
                    // remaining reservation time from timeLess.
                    cabinet_detial_reservetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_reservetime_line.setVisibility(View.VISIBLE);

                    cabinet_detial_state_show_tv.setText("待存");
                    cabinet_detial_givecode_tv.setText("存衣码");

                    if(orderdetail.orderVO.cabinetVO!=null){
                        cabinet_detial_name_tv_show.setText(orderdetail.orderVO.cabinetVO.name);
                        cabinet_detial_address_tv_show.setText(orderdetail.orderVO.cabinetVO.address);
                    }
                    if(orderdetail.orderVO.cabinetPartitionVO!=null){
                        cabinet_detial_givetime_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.useTime);
                        cabinet_detial_givecode_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.unlockCode);
                        // timeLess is only called with a non-null expiry here.
                        if(orderdetail.orderVO.cabinetPartitionVO.expiresTime!=null){
                            String timeless=timeLess(orderdetail.orderVO.cabinetPartitionVO.expiresTime);
                            cabinet_detial_reservetime_tv_show.setText(timeless);
                        }
                    }

                }else if(orderState.equals("3")){//已存
                    cabinet_detial_givecode_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_givecode_line.setVisibility(View.VISIBLE);
                    cabinet_detial_givetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_phonne_line.setVisibility(View.VISIBLE);
                    cabinet_detial_reservetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_reservetime_line.setVisibility(View.VISIBLE);

                    cabinet_detial_state_show_tv.setText("已存");
                    cabinet_detial_givecode_tv.setText("存衣码");
                    cabinet_detial_givecode_tv_show.setText("已使用");
                    // After deposit, the code is marked used and the reservation row is relabelled
                    // as the deposit time, showing expiresTime.
                    cabinet_detial_reservetime_tv.setText("存衣时间");

                    if(orderdetail.orderVO.cabinetVO!=null){
                        cabinet_detial_name_tv_show.setText(orderdetail.orderVO.cabinetVO.name);
                        cabinet_detial_address_tv_show.setText(orderdetail.orderVO.cabinetVO.address);
                    }
                    if(orderdetail.orderVO.cabinetPartitionVO!=null){
                        cabinet_detial_givetime_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.useTime);
                        cabinet_detial_reservetime_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.expiresTime);
                    }
                }else if(orderState.equals("4")){//待取
                    cabinet_detial_givecode_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_givecode_line.setVisibility(View.VISIBLE);
                    // Awaiting pickup: hides the deposit-time row and its line, then chooses
                    // between a live pickup code and an expired one by comparing expiresTime with
                    // now.
                    cabinet_detial_givetime_rl.setVisibility(View.GONE);
                    cabinet_detial_phonne_line.setVisibility(View.GONE);
                    cabinet_detial_reservetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_reservetime_line.setVisibility(View.VISIBLE);

                    cabinet_detial_state_show_tv.setText("待取");
                    cabinet_detial_givecode_tv.setText("提取码");

                    if(orderdetail.orderVO.cabinetVO!=null){
                        cabinet_detial_name_tv_show.setText(orderdetail.orderVO.cabinetVO.name);
                        cabinet_detial_address_tv_show.setText(orderdetail.orderVO.cabinetVO.address);
                    }
                    String expiresTime = null;
                    if(orderdetail.orderVO.cabinetPartitionVO!=null&&orderdetail.orderVO.cabinetPartitionVO.expiresTime!=null){
                        expiresTime = orderdetail.orderVO.cabinetPartitionVO.expiresTime;
                    }
                    // Now is formatted and reparsed with the same pattern as expiresTime. This
                    // drops milliseconds, so both sides compare at whole-second precision.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String nowtime = df.format(new Date());
                    Calendar c1 = Calendar.getInstance();
                    // If expiresTime is null or fails to parse, c1 keeps the moment it was
                    // created, which is not earlier than c2, so the expired branch is not taken.
                    Calendar c2 = Calendar.getInstance();

                    try
                    {
                        if(expiresTime!=null){
                            c1.setTime(df.parse(expiresTime));
                        }
                        c2.setTime(df.parse(nowtime));
                    }
                    catch(ParseException e)
                    {
                        System.err.println("格式不正确");
                    }
                    // compareTo is negative when the expiry lies before now.
                    int result = c1.compareTo(c2);
                    // An equal or later expiry both show the unlock code and the remaining time,
                    // so the first and last branches behave the same.
                    if (result == 0){
                        System.out.println("c1相等c2");

                        if(orderdetail.orderVO.cabinetPartitionVO!=null){
                            cabinet_detial_givecode_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.unlockCode);
                            if(orderdetail.orderVO.cabinetPartitionVO.expiresTime!=null){
                                String timeless=timeLess(orderdetail.orderVO.cabinetPartitionVO.expiresTime);
                                cabinet_detial_reservetime_tv_show.setText(timeless);
                            }
                        }

                    }else if(result < 0){
                        System.out.println("c1小于c2");

                        // Expired pickup: the time row is relabelled to contact staff. When
                        // logisticsVO exists, the code is marked invalid and its mdn replaces the
                        // time.
                        cabinet_detial_reservetime_tv.setText("联系工作人员");

                        if(orderdetail.logisticsVO!=null){
                            cabinet_detial_givecode_tv_show.setText("已失效");
                            if(orderdetail.logisticsVO.mdn!=null){
                                cabinet_detial_reservetime_tv_show.setText(orderdetail.logisticsVO.mdn);
                            }
                        }

                    }else{
                        System.out.println("c1大于c2");

                        if(orderdetail.orderVO.cabinetPartitionVO!=null){
                            cabinet_detial_givecode_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.unlockCode);
                            if(orderdetail.orderVO.cabinetPartitionVO.expiresTime!=null){
                                String timeless=timeLess(orderdetail.orderVO.cabinetPartitionVO.expiresTime);
                                cabinet_detial_reservetime_tv_show.setText(timeless);
                            }
                        }
                    }

                }else if(orderState.equals("5")){//已取
                    cabinet_detial_givecode_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_givecode_line.setVisibility(View.VISIBLE);
                    cabinet_detial_givetime_rl.setVisibility(View.GONE);
                    cabinet_detial_phonne_line.setVisibility(View.GONE);
                    // Picked up: the code is marked used, and the time row shows takeTime under
                    // the pickup-time label.
                    cabinet_detial_reservetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_reservetime_line.setVisibility(View.VISIBLE);

                    cabinet_detial_state_show_tv.setText("已取");
                    cabinet_detial_givecode_tv.setText("提取码");
                    cabinet_detial_givecode_tv_show.setText("已使用");
                    cabinet_detial_reservetime_tv.setText("提取时间");

                    if(orderdetail.orderVO.cabinetVO!=null){
                        cabinet_detial_name_tv_show.setText(orderdetail.orderVO.cabinetVO.name);
                        cabinet_detial_address_tv_show.setText(orderdetail.orderVO.cabinetVO.address);
                    }

                    if(orderdetail.orderVO.cabinetPartitionVO!=null){
                        cabinet_detial_reservetime_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.takeTime);
                    }
                }else if(orderState.equals("6")){//过期
                    cabinet_detial_givecode_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_givecode_line.setVisibility(View.VISIBLE);
                    // Expired order: the deposit code is shown as expired and the deposit time is
                    // filled in; the reservation row's visibility is not changed here.
                    cabinet_detial_givetime_rl.setVisibility(View.VISIBLE);
                    cabinet_detial_phonne_line.setVisibility(View.VISIBLE);

                    cabinet_detial_state_show_tv.setText("过期");
                    if(orderdetail.orderVO.cabinetVO!=null){
                        cabinet_detial_name_tv_show.setText(orderdetail.orderVO.cabinetVO.name);
                        cabinet_detial_address_tv_show.setText(orderdetail.orderVO.cabinetVO.address);
                    }
                    cabinet_detial_givecode_tv.setText("存衣码");
                    cabinet_detial_givecode_tv_show.setText("过期");

                    if(orderdetail.orderVO.cabinetPartitionVO!=null){
                        cabinet_detial_givetime_tv_show.setText(orderdetail.orderVO.cabinetPartitionVO.useTime);
                    }
                }
            }
        }
    }

    /**
     * 剩余时间，格式为 时:分:秒
     */
    private String timeLess(String expiresTime){
        // Uses the same pattern as the server timestamps. Now goes through format and parse, so
        // the difference is in whole seconds.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowtime = d.format(new Date());
        String testtime=expiresTime;
        String second=null;
        String minute=null;
        long hour=0;
        String time = null;
        try {
            // Example: an expiry 7509 seconds ahead gives 7509000 ms. Seconds are 7509 % 60 = 9,
            // shown as "09"; minutes are 125 % 60 = 5, shown as "05"; hours are 2. The result is
            // "2:05:09". Hours are not wrapped, so 30 hours shows as "30".
            second = String.format("%02d", (d.parse(testtime).getTime() - d.parse(nowtime).getTime())/1000%60);
            minute = String.format("%02d", (d.parse(testtime).getTime() - d.parse(nowtime).getTime())/(1000*60)%60);
            hour = (d.parse(testtime).getTime() - d.parse(nowtime).getTime())/(1000*60*60);
            time=hour+":"+minute+":"+second;
        } catch (ParseException e) {
            // A parse failure on either time leaves time null, and null is returned.
            e.printStackTrace();
        }
        return time;
    }

}
