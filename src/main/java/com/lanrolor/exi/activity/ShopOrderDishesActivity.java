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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.adapter.PriceListGridviewAdapter;
import com.calbebex.exi.adapter.SelectColthsDialogAdapter;
import com.calbebex.exi.adapter.ShopOrderDishesExpandListViewAdapter;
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
import com.calbebex.exi.view.RoundImageView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;

/**
 * 门店订单衣物首页
 *
 */
public class ShopOrderDishesActivity extends BaseActivity
		implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		com.calbebex.exi.view.PinnedHeaderExpandableListView.OnHeaderUpdateListener, SelectColthsListener {
	BadgeView badge;
	private PinnedHeaderExpandableListView expandableListView;// 服饰类别列表
	private ListView categoryList;
	private HorizontialListView service_kind_gridview; // 一级类型菜单
	private TextView tvTotalPrice;
	private RelativeLayout relativeBottom;
	private int oldPositiion = 0;
	private ListView cloths_list;
	private Button btnFinish;
	private SelectColthsDialogAdapter selectColthsDialogAdapter;
	private LinearLayout linear_shop_order_dish_category_list;
	private RoundImageView price_iv;
	private Bag productList;
	private List<PriceBean> shopMenuList = new ArrayList<>(); // 数据源
	private ShopOrderDishesExpandListViewAdapter expandListViewAdapter;
	private ShopOrderDishesListViewAdapter listViewAdapter;
	private int selectPosition = 0;
	private PriceListGridviewAdapter priceListGridviewAdapter;
	private String itemId; // 一级目录
	private TextView notice_tv;
	private double oldPrice; // 原始价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order_dishes_activity);
		// Views must exist before any request goes out, because the response handler writes
		// straight into them.
		initView();
		// City data is loaded first because requestCategory reads shopId and cityId from it.
		ProjectApplication.save.loadCityMessage(this);
		requestCategory();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		service_kind_gridview = (HorizontialListView)findViewById(R.id.service_kind_gridview);
		service_kind_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The price list is requested only when the network is up, and the highlighted tab
				// moves with it. itemId is stored before the request because the response
				// stamps every child item with it.
				if (Util.isNetActive(ShopOrderDishesActivity.this)) {
					itemId = categoryList2.get(position).itemId;
					requestPriceList(categoryList2.get(position).itemId);
					priceListGridviewAdapter.selectedId = (position);
					priceListGridviewAdapter.notifyDataSetChanged ();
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
		badge = new BadgeView(this, price_iv);
		if (oldPrice > 0) {
			tvTotalPrice.setText(String.valueOf(oldPrice));
		}
		btnFinish = (Button) findViewById(R.id.btn_order_finish);
		relativeBottom = (RelativeLayout) findViewById(R.id.relative_bottom);
		btnFinish.setOnClickListener(this);
		price_iv.setOnClickListener(this);

		// 设置item的监听事件和位置
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped group so updatePinnedHeader can highlight it even when the
				// list cannot scroll that group to the top.
				selectPosition = position;
				expandableListView.setSelectedGroup(position);
			}
		});
	}

	/**
	 * 初始化group数据 并且给expandableListView设置一些属性
	 *
	 * @param expandableListSize
	 */
	private void deployExpandableListView(int expandableListSize) {
		expandableListView.setOnHeaderUpdateListener(this);
		/**
		 * 设置item的监听事件和位置
		 */
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);

		// With the indicator removed and every group expanded, all children show at once and
		// setSelectedGroup scrolls to the matching section.
		expandableListView.setGroupIndicator(null);

		for (int i = 0; i < expandableListSize; i++) {
			/**
			 * 展开全部child
			 */
			expandableListView.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_iv: {
			popwindowShow(relativeBottom);
		}
			break;
		case R.id.btn_order_finish: {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			Util.closeActivityL2R(this);
		}
			break;
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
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
		View headerView = getLayoutInflater().inflate(R.layout.shop_order_dishes_father_item, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	/**
	 * 显示parentId
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		TextView textView = (TextView) headerView.findViewById(R.id.tv_category_name);
		// The header always names the group actually on top. The category highlight may instead
		// follow selectPosition. Example: tapping group 5 when only group 3 can reach the top
		// shows "group 3" in the header and highlights 5.
		textView.setText(shopMenuList.get(firstVisibleGroupPos).name);
		// 向上滑
		if (firstVisibleGroupPos < selectPosition) {
			firstVisibleGroupPos = selectPosition;
		}
		changeItemBackground(oldPositiion, firstVisibleGroupPos);
		oldPositiion = firstVisibleGroupPos;
		// Reset after one use, so later scrolls make the highlight follow the list again.
		selectPosition = -1;
	}

	/**
	 * 改变被选中对象
	 *
	 * @param oldPosition
	 * @param newPosition
	 */
	private void changeItemBackground(int oldPosition, int newPosition) {
		// Reads the field oldPositiion, which always holds the same value callers pass as
		// oldPosition.
		View oldCateView = getViewByPosition(oldPositiion, categoryList);
		View cateView = getViewByPosition(newPosition, categoryList);

		oldCateView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
		cateView.setBackgroundResource(R.color.b_grey);

		int lastVisibalePosition = categoryList.getLastVisiblePosition();
		int firstVisibalePosition = categoryList.getFirstVisiblePosition();
		// Scrolls the category list only when the new row is at or past a visible edge. A row
		// already in the middle is left in place.
		if (newPosition >= lastVisibalePosition) {
			categoryList.setSelection(newPosition);
		} else if (firstVisibalePosition >= newPosition) {
			categoryList.setSelection(newPosition);
		}
		// The adapter keeps the selection, so rows rebuilt later get the right background.
		listViewAdapter.setSelected(newPosition);
	}

	public View getViewByPosition(int pos, ListView listView) {

		// Example: first visible 3 with 5 children gives rows 3 to 7 on screen. Any other position
		// gets a new, unattached view from the adapter, and changes to that view do not show.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false keeps the default group click handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	public void updateBottomStatus(double totalPrice, int num) {
		// A total of zero or less hides the bottom bar and closes the selection popup.
		if (totalPrice > 0) {
			relativeBottom.setVisibility(View.VISIBLE);
		} else {
			relativeBottom.setVisibility(View.GONE);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
		tvTotalPrice.setText("¥" + totalPrice);
		badge.setText(num + "");
		badge.setBadgePosition(2);
		badge.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void requestCategory() {
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("shopId", ProjectApplication.save.shopId); // 商家ID
		requestParamManager.add("cityId", ProjectApplication.save.cityId); // 城市ID
		// handleJson01 picks its branch by this task name, so it must be set before the request is
		// sent.
		taskListener.setTaskName("category");
		HttpRequest httpRequest = new HttpRequest("http://api.laundry.example/server/api/price/category.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	List<Info.ItemPriceVO> categoryList2;

	private void requestPriceList(String itemId) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("itemId", itemId); // 一级目录ID
		requestParamManager.add("cityId", ProjectApplication.save.cityId); // 城市ID
		// Loading dialog first, then the task name, then the request, so the response takes the
		// "priceList" branch.
		taskListener.setTaskName("priceList");
		HttpRequest httpRequest = new HttpRequest("http://api.laundry.example/server/api/price/list.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	protected void handleJson01(String json) {
		try {
			if (taskListener.getTaskName().equals("category")) {
				Log.e("=====一级类目======", "=======一级类目========" + json);
				// The raw response is saved before parsing, so it is kept even if parsing fails.
				JsonFileUtls.saveJsonData(SaveFileType.PRICELISTFIRST, json);
				Info info = GsonJsonParser.parseStringToObject(json, Info.class);
				// A null or empty category list changes nothing on screen.
				if (info.categoryList != null && info.categoryList.size() > 0) {
					categoryList2 = info.categoryList;
					priceListGridviewAdapter = new PriceListGridviewAdapter (this, categoryList2);
					service_kind_gridview.setAdapter(priceListGridviewAdapter);
					// Loading categories empties the global order bag, so earlier selections are
					// dropped. The first category is then auto-selected and its prices requested.
					ProjectApplication.orderitem.clear();
					itemId = categoryList2.get(0).itemId;
					requestPriceList(categoryList2.get(0).itemId);
					priceListGridviewAdapter.selectedId = (0);
					priceListGridviewAdapter.notifyDataSetChanged ();
				}
			} else if (taskListener.getTaskName().equals("priceList")) {
				Log.e("=====二级类目======", "=======二级类目========" + json);
				JsonFileUtls.saveJsonData(SaveFileType.PRICELISTSECOND, json);
				PriceListBean priceListBean = GsonJsonParser.parseStringToObject(json, PriceListBean.class);
				final List<PriceBean> price = priceListBean.price;
				notice_tv.setText(priceListBean.priceDesc);
				shopMenuList = priceListBean.price;
				oldPositiion = 0; // rows of the old list, which the new list may not have
				selectPosition = -1;
				// Each child is tagged with the current top-level itemId, so items in the order
				// bag remember their category.
				if (shopMenuList != null && shopMenuList.size() > 0) {
					for (int i = 0; i < price.size(); i++) {
						final List<PriceBean> childItemPriceList = price.get(i).childItemPriceList;
						if (childItemPriceList != null && childItemPriceList.size() > 0) {
							for (int j = 0; j < childItemPriceList.size(); j++) {
								childItemPriceList.get(j).itemCategoryId = itemId;
							}
						}
					}
					listViewAdapter = new ShopOrderDishesListViewAdapter(shopMenuList, this);
					categoryList.setAdapter(listViewAdapter);
					expandListViewAdapter = new ShopOrderDishesExpandListViewAdapter(shopMenuList, this);
					expandableListView.setAdapter(expandListViewAdapter);
					deployExpandableListView(shopMenuList.size());
				} else {
					// An empty result still replaces both adapters, so rows from the previous
					// category disappear.
					listViewAdapter = new ShopOrderDishesListViewAdapter(shopMenuList, this);
					categoryList.setAdapter(listViewAdapter);
					expandListViewAdapter = new ShopOrderDishesExpandListViewAdapter(shopMenuList, this);
					expandableListView.setAdapter(expandListViewAdapter);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			// A parse failure is only logged, and the views keep their previous contents.
			e.printStackTrace();
		}
	}

	@Override
	public void colthsItemClick(TextView colthAdd, TextView colthLess, TextView colthCount, final int position) {
		// Listeners are rebound each time this callback runs for a row. The change is passed as
		// isAdd, itemId and selectid flags to both adapters, so the main list and the popup
		// refresh together.
		colthAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				Log.e("=======", "===增加衣物==");
				expandListViewAdapter.isAdd = true;
				expandListViewAdapter.itemId = selectedCloths.get(position).itemId;
				expandListViewAdapter.notifyDataSetChanged();

				selectColthsDialogAdapter.isAdd = true;
				selectColthsDialogAdapter.selectid = position;
				selectColthsDialogAdapter.notifyDataSetChanged();
			}
		});
		colthLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				Log.e("=======", "===减少衣物==");
				expandListViewAdapter.isAdd = false;
				expandListViewAdapter.itemId = selectedCloths.get(position).itemId;
				expandListViewAdapter.notifyDataSetChanged();

				selectColthsDialogAdapter.isAdd = false;
				selectColthsDialogAdapter.selectid = position;
				selectColthsDialogAdapter.notifyDataSetChanged();
			}
		});
	}

	PopupWindow popupWindow;
	List<PriceBean> selectedCloths;

	public void popwindowShow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.select_cloths_dialog, null);
		TextView title_right_tv = (TextView) contentView.findViewById(R.id.title_right_tv);
		cloths_list = (ListView) contentView.findViewById(R.id.cloths_list);
		// selectedCloths is rebuilt from the order bag every time the popup opens.
		addData();
		selectColthsDialogAdapter = new SelectColthsDialogAdapter(ShopOrderDishesActivity.this, selectedCloths, this);
		cloths_list.setAdapter(selectColthsDialogAdapter);
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(ShopOrderDishesActivity.this, "清除", Toast.LENGTH_SHORT).show();
				relativeBottom.setVisibility(View.GONE);
				popupWindow.dismiss();
				// Clearing empties both the popup list and the global bag, so the main list loses
				// its counts as well.
				selectedCloths.clear();
				ProjectApplication.orderitem.clear();
			}
		});
		popupWindow = new PopupWindow(contentView);
		int h = getWindowManager().getDefaultDisplay().getHeight();
		int w = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.setWidth(w);// 窗口的宽
		// Half the screen height minus 50 px. Example: 1920 px gives 910 px.
		popupWindow.setHeight((h / 2) - 50);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable lets outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The y offset puts the popup's bottom edge on the top of the anchor view.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is dimmed while the popup is open. onDismiss sets the window alpha back to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		relativeBottom.setAlpha(0.7f);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void addData() {
		selectedCloths = new ArrayList<PriceBean>();
		Bag orderitem = ProjectApplication.orderitem;
		// uniqueSet yields each distinct product once, and getCount gives its quantity.
		for (Iterator<?> itr = orderitem.uniqueSet().iterator(); itr.hasNext();) {
			PriceBean product = (PriceBean) itr.next();
			Log.e("=======", product.startPrice + "==" + orderitem.getCount(product) + "==" + product.name + "=="
					+ product.iconUrl);
			// A copy is made, so changes in the popup list do not touch the objects held in the
			// bag.
			PriceBean priceBean = new PriceBean();
			priceBean.itemId = product.itemId;
			priceBean.discount = product.discount;
			priceBean.iconUrl = product.iconUrl;
			priceBean.name = product.name;
			priceBean.startPrice = product.startPrice;
			priceBean.iconUrl = product.iconUrl;
			priceBean.itemCategoryId = product.itemCategoryId;
			// Example: startPrice 12.5 with a count of 3 gives allPrice "37.5".
			Float allPrice = product.startPrice * orderitem.getCount(product);
			priceBean.allPrice = String.valueOf(allPrice);
			priceBean.quantity = orderitem.getCount(product); // 添加到数量
			selectedCloths.add(priceBean);
		}
	}
}
