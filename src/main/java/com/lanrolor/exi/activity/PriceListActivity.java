/*
 * Shows a shop's price list, with a horizontal bar of top-level categories over a category list
 * beside an expandable list of items grouped by category. When the network is up it fetches the
 * categories and then the prices of one category, caching both responses as JSON; offline it
 * rebuilds both levels from that cache instead. Both requests go through the shared taskListener,
 * whose task name tells handleJson01 which response it got. Tapping a category row scrolls the
 * expandable list, and the pinned header callback moves the row highlight back as the user
 * scrolls. The price icon opens a popup of the shared order bag, where plus and minus clicks go to
 * both lists' adapters.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.adapter.PriceListGridviewAdapter;
import com.calbebex.exi.adapter.SelectColthsDialogAdapter;
import com.calbebex.exi.adapter.ShopOrderDishesExpandListViewShowAdapter;
import com.calbebex.exi.adapter.ShopOrderDishesListViewAdapter;
import com.calbebex.exi.bean.Info;
import com.calbebex.exi.bean.PriceBean;
import com.calbebex.exi.bean.PriceListBean;
import com.calbebex.exi.listener.SelectColthsListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.BadgeView;
import com.calbebex.exi.view.HorizontialListView;
import com.calbebex.exi.view.PinnedHeaderExpandableListView;
import com.calbebex.exi.view.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.calbebex.exi.view.RoundImageView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.parserjson.GsonJsonParser.GosnParseException;
import com.galrario.struct.util.NetInfoParams;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;

public class PriceListActivity extends BaseActivity implements
		OnClickListener, OnChildClickListener, OnGroupClickListener,
		OnHeaderUpdateListener, SelectColthsListener {

	//选择衣物
	private HorizontialListView service_kind_gridview;
	/**
	 * Left-hand list of the current category's groups; its rows match the expandable list's groups
	 * index for index.
	 */
	private ListView categoryList;
	private ListView cloths_list;
	private PinnedHeaderExpandableListView expandableListView;
	private TextView tvTotalPrice;

	private RelativeLayout relativeBottom;
	private LinearLayout linear_shop_order_dish_category_list;
	private Button btnFinish;

	/**
	 * Groups of the shown category, indexed by group position in both lists and in
	 * updatePinnedHeader, and replaced whole on each price-list response or cache read.
	 */
	private List<PriceBean> shopMenuList = new ArrayList<PriceBean>();

	/**
	 * Set from the "isTrue" extra; when true the first category response requests itemId and
	 * highlights getPosition instead of the first category.
	 */
	private boolean istrue;
	/**
	 * Row of categoryList last given the highlight, so the next change can reset its background.
	 */
	private int oldPositiion = 0;
	/**
	 * Row tapped in categoryList, or -1 once updatePinnedHeader has used it, so later scrolling
	 * alone sets the highlight.
	 */
	private int selectPosition = 0;
	
	private double oldPrice;


	private ShopOrderDishesListViewAdapter listViewAdapter;
	private PriceListGridviewAdapter priceListGridviewAdapter;

	private String itemId;
	private int getPosition;
	private RoundImageView price_iv;
	//提示
	private TextView notice_tv;
	private RelativeLayout notice_rl;
	
	BadgeView badge;
	//弹出框
	private SelectColthsDialogAdapter selectColthsDialogAdapter;
	/**
	 * Rows of the popup, rebuilt from the order bag by addData each time the popup opens;
	 * colthsItemClick positions index this list.
	 */
	List<PriceBean> selectedCloths;
	private Bag productList;
	/**
	 * Top-level categories; a position in the horizontal bar indexes this list to get the itemId
	 * to request.
	 */
	List<Info.ItemPriceVO> categoryList2;
	private ShopOrderDishesExpandListViewShowAdapter expandListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With the network up, only the category request is sent here and the price request
		// follows from its response; offline both cache files are read at once and no request is
		// made.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_order_dishes_activity);
		initView();
		ProjectApplication.save.loadCityMessage(this);
		if (NetInfoParams.getInstance(this).isAvailable()) {
			Log.e("=====", "=====zhixing111111=====");
			// 请求一级分类
			requestCategory();
		} else {
			Log.e("=====", "=====zhixing22222=====");
			setPriceFirstData();
			//二级分类
			setPriceSecondData();
		}

		// These extras are assigned after requestCategory has already been sent; they are read
		// again in the category branch of handleJson01.
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		istrue = intent.getBooleanExtra("isTrue", false);
		getPosition = intent.getIntExtra("position", 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) this.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) this.findViewById(R.id.title_left_but);
		title_left_image = (ImageView) this.findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) this.findViewById(R.id.title_right_but);
		notice_tv = (TextView) this.findViewById(R.id.notice_tv);
		notice_rl = (RelativeLayout) this.findViewById(R.id.notice_rl);
		notice_rl.setOnClickListener(this);
		//一级分类list
		service_kind_gridview = (HorizontialListView) findViewById(R.id.service_kind_gridview);
		service_kind_gridview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The highlight moves only with the request: offline the lists keep the cached
				// prices of another category.
				if(Util.isNetActive(PriceListActivity.this)){
				requestPriceList(categoryList2.get(position).itemId);
				priceListGridviewAdapter.selectedId = position;
				priceListGridviewAdapter.notifyDataSetChanged();
				}
			}
		});
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("选择衣物");
		title_content_tv.setTextColor(Color.WHITE);

		linear_shop_order_dish_category_list = (LinearLayout) findViewById(R.id.linear_shop_order_dish_category_list);

		categoryList = (ListView) findViewById(R.id.lv_category_list);
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expand_content_list);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		price_iv = (RoundImageView) findViewById(R.id.price_iv);
		badge=new BadgeView(this, price_iv);
		if(oldPrice > 0){
			tvTotalPrice.setText(String.valueOf(oldPrice));
		}
		btnFinish = (Button) findViewById(R.id.btn_order_finish);

		relativeBottom = (RelativeLayout) findViewById(R.id.relative_bottom);
		btnFinish.setOnClickListener(this);
		price_iv.setOnClickListener(this);

		// The tapped index is kept so updatePinnedHeader can highlight it, since setSelectedGroup
		// only scrolls the expandable list.
		categoryList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectPosition = position;
				expandableListView.setSelectedGroup(position);
			}
		});
	}
	
	/**
	 * Takes the group count of the list just set as adapter and expands groups 0 to count-1 so
	 * every item shows; returning false from the click callbacks keeps the list's default click
	 * handling.
	 */
	private void deployExpandableListView(int expandableListSize) {
		// 设置悬浮头部VIEW
		expandableListView.setOnHeaderUpdateListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		// A null indicator hides the default expand arrow on group rows.
		expandableListView.setGroupIndicator(null);
		for (int i = 0; i < expandableListSize; i++) {
			expandableListView.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Clicks that match no case, such as the right title image, do nothing here.
		switch (v.getId())
		{
		case R.id.notice_rl:
			Util.openActivityR2L(this, NoticeDetial.class);
			break;
		case R.id.price_iv:
			popwindowShow(relativeBottom);
			break;
		case R.id.btn_order_finish:
			this.finish();
			Util.closeActivityL2R(this);
			break;
 		case R.id.title_left_but1:
			this.finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			Util.closeActivityL2R(this);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public View getPinnedHeader() {
		View headerView = getLayoutInflater().inflate(
				R.layout.shop_order_dishes_father_item, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		TextView textView = (TextView) headerView
				.findViewById(R.id.tv_category_name);
		textView.setText(shopMenuList.get(firstVisibleGroupPos).name);

		int index = (selectPosition < firstVisibleGroupPos) ? firstVisibleGroupPos
				: selectPosition;
		changeItemBackground(oldPositiion, index);
		oldPositiion = index;
		selectPosition = -1;
	}

	/**
	 * Resets the old row to the selector background and gives the new one the grey color, then
	 * hands the new index to the list adapter's setSelected.
	 */
	private void changeItemBackground(int oldPosition, int newPosition) {
		/**
		 * 随着滑动定位点的变化，更新一级标签列表中各标签的背景色
		 */
		View oldCateView = getViewByPosition(oldPositiion, categoryList);
		View cateView = getViewByPosition(newPosition, categoryList);
		oldCateView
				.setBackgroundResource(R.drawable.selector_choose_eara_ite);

		cateView.setBackgroundResource(R.color.b_grey);

		/**
		 * 背景变色的item位于可见范围边缘或之外时，滚动列表定位到该item
		 */
		int lastVisibalePosition = categoryList.getLastVisiblePosition();
		int firstVisibalePosition = categoryList.getFirstVisiblePosition();
		// A row on or past either edge of the visible range is scrolled to the top; with rows 0 to
		// 6 visible, index 6 or 0 triggers setSelection while 3 does not.
		if (newPosition >= lastVisibalePosition) {
			categoryList.setSelection(newPosition);
		} else if (firstVisibalePosition >= newPosition) {
			categoryList.setSelection(newPosition);
		}

		listViewAdapter.setSelected(newPosition);
	}

	/**
	 * Turns an adapter position into a view: with first visible 3 and five children, positions 3
	 * to 7 map to getChildAt(pos - 3), so 5 gives child 2; any other position gets a new view from
	 * the adapter with no recycled view.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,  int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * The bottom bar shows only for a total above zero; the label gets a yen sign before the
	 * total, and the badge shows the item count.
	 */
	public void updateBottomStatus(double totalPrice, int num) {
		if(totalPrice > 0){
			relativeBottom.setVisibility(View.VISIBLE);
		}
		else{
			relativeBottom.setVisibility(View.GONE);
		}
		tvTotalPrice.setText("¥" + totalPrice);
		badge.setText(num+"");
		badge.setBadgePosition(2);
		badge.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	//取出缓存的一级分类数据
		private void setPriceFirstData() {
			String json = JsonFileUtls.readJsonData(SaveFileType.PRICELISTFIRST);
			if (json != null && !json.equals("")) {
				try {
					// 解析数据
					Info info = GsonJsonParser.parseStringToObject(json,Info.class);
					// 更新界面
					// 设置一级菜单数据

					if (info.categoryList != null && info.categoryList.size() > 0) {
						categoryList2 = info.categoryList;

						priceListGridviewAdapter = new PriceListGridviewAdapter(this, categoryList2);
						service_kind_gridview.setAdapter(priceListGridviewAdapter);
					}
				} catch (GosnParseException e) {
					e.printStackTrace();
				}
			}
		}
		//缓存二级分类
		private void setPriceSecondData() {
			String json = JsonFileUtls
					.readJsonData(SaveFileType.PRICELISTSECOND);
			if (json != null && !json.equals("")) {
				try {
					// 解析数据
					PriceListBean priceListBean = GsonJsonParser
							.parseStringToObject(json, PriceListBean.class);

					if (priceListBean.price != null
							&& priceListBean.price.size() > 0) {
						// 更新界面
						shopMenuList = priceListBean.price;
						// 设置二级菜单数据
						if (shopMenuList != null && shopMenuList.size() > 0) {
							listViewAdapter = new ShopOrderDishesListViewAdapter(
									shopMenuList, this);
							categoryList.setAdapter(listViewAdapter);
							expandListViewAdapter = new ShopOrderDishesExpandListViewShowAdapter(shopMenuList, this);
							expandableListView.setAdapter(expandListViewAdapter);
							deployExpandableListView(shopMenuList.size());
						}
					}

				} catch (GosnParseException e) {
					e.printStackTrace();
				}
			}
		}
		//请求一级分类数据
		private void requestCategory() {
			HttpRequestParamManager param = new HttpRequestParamManager();
			param.add("shopId", ProjectApplication.save.shopId);
			param.add("cityId",ProjectApplication.save.cityId);
			
			// The task name must be set before sending, since handleJson01 branches on the name
			// most recently set.
			taskListener.setTaskName("category");
			new HttpRequest("http://api.laundry.example/server/api/price/category.json", param, taskListener).sendGetRequest(this);
		}
		
		private void requestPriceList(String itemId) {
			showLoadngDialog();
			HttpRequestParamManager param = new HttpRequestParamManager();
			param.add("itemId", itemId);
			param.add("cityId", ProjectApplication.save.cityId);
			taskListener.setTaskName("priceList");
			new HttpRequest("http://api.laundry.example/server/api/price/list.json", param, taskListener).sendGetRequest(this);

		}
		
		/**
		 * The category branch saves the raw JSON, fills the bar and at once sends the price
		 * request, which changes the task name to "priceList" so the next response takes the
		 * second branch.
		 */
		@Override
		protected void handleJson01(String json) 
		{
			try {
				if (taskListener.getTaskName().equals("category")) {
					Log.e("=====一级类目======", "=======一级类目========"+json);
					// 保存json
					JsonFileUtls.saveJsonData(SaveFileType.PRICELISTFIRST, json);

					Info info = GsonJsonParser.parseStringToObject(json, Info.class);
						// 设置一级菜单数据
						if (info.categoryList != null && info.categoryList.size() > 0) 
						{
							categoryList2 = info.categoryList;

							priceListGridviewAdapter = new PriceListGridviewAdapter(this, categoryList2);
							service_kind_gridview.setAdapter(priceListGridviewAdapter);
							// Opening with a chosen item requests that itemId and highlights the
							// position passed with it; otherwise the first category is requested
							// and highlighted.
							if(istrue){
								requestPriceList(itemId);
								priceListGridviewAdapter.selectedId = getPosition;
								priceListGridviewAdapter.notifyDataSetChanged();
							}
							else{
								requestPriceList(categoryList2.get(0).itemId);
								priceListGridviewAdapter.selectedId = 0;
								priceListGridviewAdapter.notifyDataSetChanged();
							}
					}

				} 
				else if (taskListener.getTaskName().equals("priceList")) {
					Log.e("=====二级类目======", "=======二级类目========"+json);
					//保存json
					JsonFileUtls.saveJsonData(SaveFileType.PRICELISTSECOND, json);
					PriceListBean priceListBean  = GsonJsonParser.parseStringToObject(json, PriceListBean.class);
					notice_tv.setText(priceListBean.priceDesc);
						shopMenuList = priceListBean.price;
						oldPositiion = 0;// rows of the old list, which the new list may not have
						selectPosition = -1;
						// A non-empty list gets every group expanded; an empty or missing one
						// still gets new adapters, which clears what the old category showed.
						if (shopMenuList != null && shopMenuList.size() > 0) 
						{
							listViewAdapter  = new ShopOrderDishesListViewAdapter(shopMenuList, this);
							categoryList.setAdapter(listViewAdapter);
							expandListViewAdapter = new ShopOrderDishesExpandListViewShowAdapter(shopMenuList, this);
							expandableListView.setAdapter(expandListViewAdapter);
							deployExpandableListView(shopMenuList.size());
						} 
						else
						{
							listViewAdapter  = new ShopOrderDishesListViewAdapter(shopMenuList, this);
							categoryList.setAdapter(listViewAdapter);
							expandListViewAdapter = new ShopOrderDishesExpandListViewShowAdapter(shopMenuList, this);
							expandableListView.setAdapter(expandListViewAdapter);
						}
				}
				
			} catch (GosnParseException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 接口回调事件 加减衣物事件
		 */
		@Override
		public void colthsItemClick(TextView colthAdd, TextView colthLess,
				TextView colthCount, final int position) 
		{
			colthAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.e("=======", "===增加衣物==");
					expandListViewAdapter.isAdd =  true;
					expandListViewAdapter.itemId = selectedCloths.get(position).itemId;
					expandListViewAdapter.notifyDataSetChanged();
					selectColthsDialogAdapter.isAdd = true;
					selectColthsDialogAdapter.selectid = position;
					selectColthsDialogAdapter.notifyDataSetChanged();
				}
			});

			colthLess.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("=======", "===减少衣物==");
					expandListViewAdapter.isAdd =  false;
					expandListViewAdapter.itemId = selectedCloths.get(position).itemId;
					expandListViewAdapter.notifyDataSetChanged();
					selectColthsDialogAdapter.isAdd = false;
					selectColthsDialogAdapter.selectid = position;
					selectColthsDialogAdapter.notifyDataSetChanged();
				}
			});

		}


		/**
		 * Lays out the popup from the order bag and opens it right above the anchor: its top is
		 * the anchor's screen y minus the popup height, and its width is the full screen. On a
		 * 1920-pixel-high screen the height is 1920 / 2 - 50 = 910.
		 */
		public void popwindowShow(View view) {
			// 获取popWindow布局
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.select_cloths_dialog, null);
			TextView title_right_tv = (TextView) contentView
					.findViewById(R.id.title_right_tv);
			cloths_list = (ListView) contentView.findViewById(R.id.cloths_list);
			addData();
			
			selectColthsDialogAdapter = new SelectColthsDialogAdapter(this,selectedCloths, this);
			cloths_list.setAdapter(selectColthsDialogAdapter);
			
			
			// 设置清除按钮的点击事件
			title_right_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(PriceListActivity.this, "清除", Toast.LENGTH_SHORT)
							.show();
				}
			});

			// The size has to be set before getHeight is read below, since that height places the
			// popup above the anchor.
			PopupWindow popupWindow = new PopupWindow(contentView);

			// 获取屏幕的宽和高
			int h = getWindowManager().getDefaultDisplay().getHeight();
			int w = getWindowManager().getDefaultDisplay().getWidth();

			// 设置popwindow的宽为屏幕宽，高为屏幕高的一半减50
			popupWindow.setWidth(w);
			popupWindow.setHeight(h / 2- 50);

			// 设置popWindow响应其他控件
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// 设置非popWindow区域可点击
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
					location[1] - popupWindow.getHeight());

			// 设置popwindow出现时背景半透明
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.7f;
			getWindow().setAttributes(lp);
			relativeBottom.setAlpha(0.7f);

			// 监听popwindow取消
			popupWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}

		/**
		 * Turns the shared order bag into one row per distinct product with its count, so a
		 * product added three times appears once with quantity 3.
		 */
		private void addData() 
		{
			selectedCloths = new ArrayList<PriceBean>();
			
			Bag orderitem = ProjectApplication.orderitem;
			PriceBean product;
			for (final Iterator<?> itr = orderitem.uniqueSet().iterator(); itr.hasNext();) 
			{
				product = (PriceBean) itr.next();
				Log.e("=======", product.startPrice+"=="+orderitem.getCount(product)+"=="+product.name+"=="+product.iconUrl);
				PriceBean priceBean = new PriceBean();
				priceBean.itemId = product.itemId;
				priceBean.discount = product.discount;
				priceBean.iconUrl = product.iconUrl;
				priceBean.name = product.name;
				priceBean.startPrice = product.startPrice;
				priceBean.iconUrl = product.iconUrl;
				priceBean.itemCategoryId = product.itemCategoryId;
				// The row total is the unit start price times the count in the bag, stored as its
				// String.valueOf text; a start price of 15 with a count of 3 gives 45.
				priceBean.allPrice = String.valueOf(product.startPrice * orderitem.getCount(product));
				priceBean.quantity = orderitem.getCount(product);
				selectedCloths.add(priceBean);
			}
		}
}
