/*
 * Runs a two-tab screen for topping up the user's account. A TabWidget header holds two TextView
 * tabs, and a ViewPager holds one MyFragment page per tab; tapping a tab moves the pager, and
 * swiping the pager moves the tab highlight. Each fragment reads its tab id, builds either the
 * online-payment layout or the top-up-card layout, and then fetches the balance. On the online tab
 * the balance reply then triggers a request for the preset top-up options. Every HTTP reply comes
 * back through handleJson01, which picks its branch by the task name set just before each request
 * was sent.
 */
package com.lanrolor.exi.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calbebex.exi.activity.fragment.BaseFragment;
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
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeActivityNew extends FragmentActivity {

    private TabWidget mTabWidget;
    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private static final String TAG = "AndroidDemos.SlideTabs3";
    ImageView title_left_image;
    ImageView title_left_img;

    /**
     * The tab labels read "Balance top-up" and "Top-up card top-up". The entry at index i pairs
     * with tabIds[i], and the length of this array sets both the page count and the size of
     * mBtnTabs.
     */
    private String[] tabTitles = new String[] {"余额充值", "充值卡充值"};
    /**
     * Passed to MyFragment.create as the tab id. "1" selects the online-payment layout, and any
     * other value selects the card layout.
     */
    private String[] tabIds = new String[] {"1", "2"};
    private TextView[] mBtnTabs = new TextView[tabTitles.length];


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.chongzhi_new);


        ProjectApplication.save.loadCityMessage(this);

        // The back arrow drawable is set on one view, but the click that finishes the activity is
        // attached to a different view (title_left_but1).
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_left_img.setBackgroundResource(R.drawable.back_05);
        title_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        mTabWidget = (TabWidget) findViewById(R.id.tabWidget1);

        // The strip is disabled, so the selected look of each tab comes only from its own
        // background drawable and text color list.
        mTabWidget.setStripEnabled(false);


        mBtnTabs[0] = new TextView(this);
        mBtnTabs[0].setFocusable(true);
        mBtnTabs[0].setText(this.tabTitles[0]);
        mBtnTabs[0].setTextSize(15);

        mBtnTabs[0].setGravity(Gravity.CENTER);
        
        // Builds a state-dependent text color from the XML resource. If parsing fails, the
        // exception is swallowed and the tab keeps its default text color.
        XmlResourceParser xrp = getResources().getXml(R.color.btn_color);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(),
                    xrp);
            mBtnTabs[0].setTextColor(csl);
        } catch (Exception e) {
        }
        // The first and second tabs use different background drawables, which lets the left and
        // right tabs be drawn differently.
        mBtnTabs[0].setBackgroundResource(R.drawable.mbtn_tabs_bg0);
        mTabWidget.addView(mBtnTabs[0]);
        mBtnTabs[0].setOnClickListener(mTabClickListener);

        mBtnTabs[1] = new TextView(this);
        mBtnTabs[1].setFocusable(true);
        mBtnTabs[1].setText(this.tabTitles[1]);
        mBtnTabs[1].setTextSize(15);
        mBtnTabs[1].setGravity(Gravity.CENTER);

        // The second tab opens a fresh parser, because createFromXml reads through the parser it
        // is given.
        XmlResourceParser xrp1 = getResources().getXml(R.color.btn_color);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(),
                    xrp1);
            mBtnTabs[1].setTextColor(csl);
        } catch (Exception e) {
        }
        mBtnTabs[1].setBackgroundResource(R.drawable.mbtn_tabs_bg1);
        mTabWidget.addView(mBtnTabs[1]);
        mBtnTabs[1].setOnClickListener(mTabClickListener);


        mViewPager = (ViewPager) findViewById(R.id.viewPager1);
        // The state pager adapter creates each page through MyFragment.create, using the matching
        // tab id.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // The ViewPager starts at item 0, so highlighting tab 0 here keeps the header and the
        // pager in step before any page-change callback fires.
        mTabWidget.setCurrentTab(0);
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and plays the left-to-right close transition. All other keys
        // fall through to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            Util.closeActivityL2R(TradeActivityNew.this);
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Serves as one pager page. The tab id decides which layout it builds and which controls
     * exist. Fields that belong to the other layout stay null, so every handler here touches only
     * views of the layout that was actually inflated.
     */
    public static class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

        /**
         * Request code handed to startActivityForResult when the payment screen is launched after
         * a successful charge request.
         */
        private static final int REQUEST_CODE_PAYMENT = 1000;

        /**
         * Stores the tab id under the "orderId" key, which onCreateView reads back. Fragments
         * built any other way would have no arguments, and that read would fail.
         */
        public static MyFragment create(String tabId) {
            MyFragment f = new MyFragment();
            Bundle b = new Bundle();
            b.putString("orderId", tabId);
            f.setArguments(b);
            return f;
        }

        private Button phone_but;// 拨打电话按钮
        private TextView balance_tv;// 余额
        private EditText card_number_et;// 充值卡密码输入框
        private Button card_submit_but;// 充值卡充值按钮
        private EditText trade_count_et;// 充值金额
        private Button online_submit_but1, online_submit_but2;// 立即充值按钮
        private String card_password;// 卡密
        private String charge;
        private RelativeLayout weixin_pay_rl, ali_pay_rl;
        private CheckBox weixin_pay_cb, ali_pay_cb;
        private Button pay_but, cancle;
        private RelativeLayout card_rl;
        private LinearLayout online_ll;
        /**
         * Both flags mirror which payment row is selected, and pay_type holds the channel string
         * ("alipay" or "wx") sent with a charge. Deselecting a row leaves both flags false.
         */
        private boolean isWeixinPay = false;
        private boolean isAliPay = false;
        private boolean isSelect = false;
        TradeMethodAdapter tradeMethodAdapter;
        private TextView per_phone_tv;
        /**
         * Amount and bonus of the selected preset option. They are cleared to "" whenever the
         * amount field changes and stay null until an option is chosen or preselected.
         */
        String pay_count;
        String give_count;
        private String tabId;
        GridView methodGridView;
        View order_view;
        private String online_count;
        private String pay_type;

        List<TradeMethodListBean.TradeMethod> methodList;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            tabId = getArguments().getString("orderId");
            // Tab "1" inflates the online-payment layout. Every other id inflates the card layout.
            if ("1".equals(tabId)) {
                order_view = inflater.inflate(R.layout.fragment_viewpager1_trade_layout1
                        , null);
                initChildView1();
            } else {
                order_view = inflater.inflate(R.layout.fragment_viewpager1_trade_layout2
                        , null);
                initChildView2();
            }

            // When the network is up, the balance is requested and the option list follows in the
            // reply chain. When it is down, the cached money value is shown and no option list is
            // ever requested, so the grid stays empty.
            if (Util.isNetActive(getActivity())) {
                requestBalance();
            } else {
                ProjectApplication.save.loadMoney(getActivity());
                balance_tv.setText(ProjectApplication.save.money);
            }
            return order_view;
        }

        /**
         * Binds the online layout and starts with Alipay selected. pay_type, both flags and the
         * two checkbox backgrounds are set together, matching the state that onClick produces when
         * the Alipay row is tapped.
         */
        private void initChildView1() {
            phone_but = (Button) order_view.findViewById(R.id.phone_but);
            balance_tv = (TextView) order_view.findViewById(R.id.tarde_banlance_tv);
            card_number_et = (EditText) order_view.findViewById(R.id.card_passd_et);
            card_submit_but = (Button) order_view.findViewById(R.id.card_trade_but);

            trade_count_et = (EditText) order_view.findViewById(R.id.online_count_et);
            methodGridView = (GridView) order_view.findViewById(R.id.trade_method_gridview);
            online_submit_but1 = (Button) order_view.findViewById(R.id.online_pay_but);
            per_phone_tv = (TextView) order_view.findViewById(R.id.per_phone_tv);
            per_phone_tv.setText(ProjectApplication.save.tel);
            weixin_pay_cb= (CheckBox) order_view.findViewById(R.id.weixin_pay_cb);
            ali_pay_cb=  (CheckBox) order_view.findViewById(R.id.ali_pay_cb);
            pay_but = (Button) order_view.findViewById(R.id.online_pay_but_dialog);
            cancle = (Button) order_view.findViewById(R.id.online_cancle_but_dialog);
            weixin_pay_rl = (RelativeLayout) order_view.findViewById(R.id.weixin_pay_rl);
            ali_pay_rl = (RelativeLayout) order_view.findViewById(R.id.ali_pay_rl);
            weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
            ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);

            online_ll = (LinearLayout) order_view.findViewById(R.id.online_ll);
            card_rl = (RelativeLayout) order_view.findViewById(R.id.card_rl);
            pay_type="alipay";
            isAliPay=true;
            isWeixinPay =false;

            // Any edit to the amount field drops the preset choice, so a typed amount and a preset
            // never both stay active through normal use.
            trade_count_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // 手动输入金额时取消已选的充值项
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    pay_count = "";
                    give_count = "";
                    if (tradeMethodAdapter != null) {
                        // A selectid of -1 leaves no grid item highlighted.
                        tradeMethodAdapter.selectid = -1;
                        tradeMethodAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            
            // The fragment itself is the click listener, so these views reach the switch in
            // onClick after BaseFragment's own handling runs.
            phone_but.setOnClickListener(this);
            // Grid taps go to onItemClick, which switches to a preset option.
            methodGridView.setOnItemClickListener(this);
            card_submit_but.setOnClickListener(this);
            online_submit_but1.setOnClickListener(this);
            weixin_pay_rl.setOnClickListener(this);
            ali_pay_rl.setOnClickListener(this);
            weixin_pay_rl.setOnClickListener(this);
            ali_pay_rl.setOnClickListener(this);

        }

        /**
         * Binds the card layout. balance_tv is bound here as well so that the balance reply can
         * fill it on this tab too.
         */
        private void initChildView2() {
            per_phone_tv = (TextView) order_view.findViewById(R.id.per_phone_tv);
            per_phone_tv.setText(ProjectApplication.save.tel);
            balance_tv = (TextView) order_view.findViewById(R.id.tarde_banlance_tv);
            card_number_et = (EditText) order_view.findViewById(R.id.card_passd_et);

            online_submit_but2 = (Button) order_view.findViewById(R.id.online_pay_but2);
            online_submit_but2.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // BaseFragment's onClick runs first, before the branches specific to this page.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.weixin_pay_rl:
                    // Tapping the row that is already selected turns it off. pay_type becomes ""
                    // and the method returns early, leaving both channels unselected until a row
                    // is tapped again.
                    if (isWeixinPay) {
                        pay_type = "";
                        isWeixinPay = false;
                        weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
                        return;
                    }
                    // Selecting WeChat clears the Alipay flag and swaps both checkbox backgrounds,
                    // so only one channel is marked at a time. The Alipay branch below mirrors
                    // this.
                    pay_type = "wx";
                    isAliPay = false;
                    isWeixinPay = true;
                    weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
                    ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
                    break;
                case R.id.ali_pay_rl:
                    if (isAliPay) {
                        pay_type = "";
                        isAliPay = false;
                        ali_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
                        return;
                    }
                    pay_type = "alipay";
                    isAliPay = true;
                    isWeixinPay = false;
                    ali_pay_cb.setBackgroundResource(R.drawable.trade_activity05);
                    weixin_pay_cb.setBackgroundResource(R.drawable.trade_activity06);
                    break;
                case R.id.online_pay_but:
                    // Exactly one source must supply the amount: the typed text or the preset.
                    // TextUtils.isEmpty treats a null pay_count as empty. For example, typing "50"
                    // with no preset sends amount "50" and give "0", while an empty field with a
                    // preset of amount 100 and bonus 20 sends those two values unchanged.
                    online_count = trade_count_et.getText().toString().trim();
                    String amount = pay_count, give = give_count;
                    if (!TextUtils.isEmpty(online_count) && !TextUtils.isEmpty(pay_count)) {
                        ToastUtils.showToastLong(getActivity(), "只能选择一种充值方式");
                        return;
                    }
                    if (TextUtils.isEmpty(online_count) && TextUtils.isEmpty(pay_count)) {
                        ToastUtils.showToastLong(getActivity(), "请选择一种充值方式");
                        return;
                    }
                    if (!TextUtils.isEmpty(online_count) && TextUtils.isEmpty(pay_count)) {
                        amount = online_count;
                        give = "0";
                    } else if (TextUtils.isEmpty(online_count)) {
                        if (!TextUtils.isEmpty(pay_count)) {

                        }
                    }
                    // A charge is sent only when one payment channel is selected. Deselecting the
                    // active row triggers this toast.
                    if (!isAliPay && !isWeixinPay) {
                        ToastUtils.showToastLong(getActivity(), "请选择支付类型");
                        return;
                    }
                    Log.e("====pay_count22222======", "======pay_count======" + pay_count);
                    Log.e("====give_count=2=====", "======give_count======" + give_count);
                    Log.e("====pay_type======", "======pay_type======" + pay_type);
                    requestTradeCharge(amount, give, pay_type);
                    break;
                case R.id.online_pay_but2:
                    // The card password is trimmed first, so input made only of spaces counts as
                    // empty and is rejected.
                    card_password = card_number_et.getText().toString().trim();
                    if (TextUtils.isEmpty(card_password)) {
                        ToastUtils.showToastLong(getActivity(), "请输入充值卡密码");
                        return;
                    }
                    requestCardTrade();
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds a two-second downward translation of 420 pixels that keeps its end position.
         */
        private void movePayBill() {
            Animation translateAnimation = new TranslateAnimation(0, 0, 0, 420);
            translateAnimation.setDuration(2000);
            translateAnimation.setFillAfter(true);
        }

        /**
         * POSTs the session id and user id. The reply lands in the "balance" branch of
         * handleJson01.
         */
        private void requestBalance() {
            HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
            requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
            requestParamManager.add("userId", ProjectApplication.save.userId);
            // The name has to be set before the request is sent, because handleJson01 picks its
            // branch from whatever name is current when a reply arrives.
            taskListener.setTaskName("balance");
            HttpRequest requester = new HttpRequest("http://api.shop.example/server/api/user/balance.json", requestParamManager, taskListener);
            requester.sendPostRequest(getActivity());
        }

        /**
         * The parameters shadow the fields of the same names. They carry the amount and bonus that
         * onClick chose, which may be typed values rather than the preset. orderNo and
         * tradeMethodId are sent empty.
         */
        private void requestTradeCharge(String pay_count, String give_count, String pay_type) {
            showLoadngDialog();
            HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
            requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
            requestParamManager.add("userId", ProjectApplication.save.userId);
            requestParamManager.add("shopId", ProjectApplication.save.shopId);
            requestParamManager.add("amount", pay_count);
            requestParamManager.add("channel", pay_type);
            requestParamManager.add("giveAmount", give_count);
            requestParamManager.add("orderNo", "");
            requestParamManager.add("tradeMethodId", "");
            taskListener.setTaskName("tradecharge");
            HttpRequest requester = new HttpRequest("http://api.shop.example/server/api/trade/charge.json", requestParamManager, taskListener);
            requester.sendGetRequest(getActivity());
            Log.e("======在线充值参数======", "=====在线充值参数======" + "http://api.shop.example/server/api/trade/charge.json" + "?userId=" +
                    ProjectApplication.save.userId+"&amount="+pay_count+"&channel="+
            pay_type+"&giveAmount="+give_count+"&tradeMethodId="+"1");
        }

        /**
         * Fetches the preset top-up options. It is called only from the balance reply on tab "1".
         */
        private void requestOnlineTradeType() {
            showLoadngDialog();
            HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
            requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
            taskListener.setTaskName("trademethod");
            HttpRequest requester = new HttpRequest("http://api.shop.example/server/api/trade/tradeMethod.json", requestParamManager, taskListener);
            requester.sendGetRequest(getActivity());
        }

        /**
         * Redeems a top-up card by password alone, with an empty code. The result arrives in the
         * "cardtrade" branch.
         */
        private void requestCardTrade() {
            showLoadngDialog();
            HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
            requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
            requestParamManager.add("code", "");
            requestParamManager.add("passwd", card_password);
            taskListener.setTaskName("cardtrade");
            HttpRequest requester = new HttpRequest("http://api.shop.example/server/api/card/use.json", requestParamManager, taskListener);
            requester.sendPostRequest(getActivity());
            Log.e("===========", "====充值卡充值是是是是是是是是是=====" + "http://api.shop.example/server/api/card/use.json");
        }

        @Override
        protected void handleJson01(String json) {
            // The base handling runs first, and then the current task name selects one branch.
            super.handleJson01(json);
            Log.e("======充值界面=======", "=====充值界面=========" + json);
            try {
                // A charge reply is checked through the raw stateVO object. Any code other than
                // 200 shows the server message and stops. On 200, the chargeVO object is
                // serialized back to a string and passed under a fixed extra key to the app's own
                // .wxapi.WXPayEntryActivity, which is started for a result.
                if (taskListener.getTaskName().equals("tradecharge")) {
                    Log.e("======在线充值返回数据=========", "=====在线充值返回数据======" + json);
                    TradeChargeBean bean = (TradeChargeBean) GsonJsonParser.
                            parseStringToObject(json, TradeChargeBean.class);
                    JSONObject state = new JSONObject(json).getJSONObject("stateVO");
                    if (state.getInt("code") != 200) {
                        ToastUtils.showToastShort(getActivity(), state.getString("msg"));
                        return;
                    }
                    charge = new JSONObject(json).get("chargeVO").toString();
                    System.out.println("charge---------------->"+charge);
                    Intent intent = new Intent();
                    String packageName = getActivity().getPackageName();
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    getActivity().overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
                } else if (taskListener.getTaskName().equals("trademethod")) {
                    TradeMethodListBean methodListBean = (TradeMethodListBean) GsonJsonParser
                            .parseStringToObject(json, TradeMethodListBean.class);

                    // On success, the adapter is installed and the first option is preselected.
                    // Index 0 supplies pay_count and give_count and becomes the highlighted item,
                    // so pressing pay right away uses that option.
                    if (methodListBean.stateVO.code == 200) {
                        methodList = methodListBean.tradeVOList;
                        tradeMethodAdapter = new TradeMethodAdapter(getActivity(), methodList);
                        methodGridView.setAdapter(tradeMethodAdapter);

                        pay_count = methodList.get(0).amount;
                        give_count = methodList.get(0).giveAmout;
                        tradeMethodAdapter.selectid = 0;
                    }
                } else if (taskListener.getTaskName().equals("cardtrade")) {
                    Log.e("====充值卡返回数据=====", "=====充值卡返回数据=======" + json);
                    CardTradeBean cardtrade = (CardTradeBean) GsonJsonParser.parseStringToObject
                            (json, CardTradeBean.class);
                    // On success, the recharged amount and the new balance are shown, the trade
                    // list screen opens, and the host activity closes, which removes both pages.
                    // On failure, only the server message is shown.
                    if (cardtrade.stateVO.code == 200) {
                        ToastUtils.showToastShort(getActivity(), "成功充值 "
                                + cardtrade.recharge + "元, " + "余额" + cardtrade.balance + "元");
                        Util.openActivityR2L(getActivity(), TradeListActivity.class);
                        getActivity().finish();

                    } else {
                        ToastUtils.showToastShort(getActivity(), cardtrade.stateVO.msg);
                    }
                    movePayBill();
                } else if (taskListener.getTaskName().equals("balance")) {
                    BalanceBean balance = (BalanceBean) GsonJsonParser.parseStringToObject(json,
                            BalanceBean.class);
                    // Code 200 shows the balance followed by the yuan sign. Code -1 shows the
                    // message and returns, so no option list is fetched. Any other code skips the
                    // text update but still goes on to the option request.
                    if (balance.stateVO.code == 200) {
                        balance_tv.setText(balance.balance + "元");
                    } else if (balance.stateVO.code == -1) {
                        ToastUtils.showToastShort(getActivity(), balance.stateVO.msg);
                        return;

                    }
                    // Requesting the option list only after the balance reply makes the two
                    // requests run one after the other, instead of both being in flight under a
                    // single task name.
                    if ("1".equals(tabId)) {
                        requestOnlineTradeType();
                    }
                }

            } catch (GsonJsonParser.GosnParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 在线显示界面的充值 项 点击事件
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The field is cleared first, because the text watcher wipes pay_count and give_count
            // on change. Setting the preset afterwards keeps the watcher from undoing the choice.
            trade_count_et.setText("");
            pay_count = methodList.get(position).amount;
            give_count = methodList.get(position).giveAmout;
            tradeMethodAdapter.selectid = position;
            tradeMethodAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Creates a new fragment for each position from tabIds, with the page count taken from
     * tabTitles (two pages).
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            return MyFragment.create(tabIds[position]);
        }
        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
    /**
     * Finds the tapped tab by comparing identity with the stored TextViews, then moves the pager
     * to the matching page. Only the two created tabs have this listener attached.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtnTabs[0]) {
                mViewPager.setCurrentItem(0);
            } else if (v == mBtnTabs[1]) {
                mViewPager.setCurrentItem(1);
            } else if (v == mBtnTabs[2]) {
                mViewPager.setCurrentItem(2);
            }
        }
    };
    /**
     * Only page selection matters here: it moves the tab highlight so that swiping and tapping
     * stay in step. Scroll callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mTabWidget.setCurrentTab(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
}
