/*
 * Lets the user review the extra services offered for a short-rent order, optionally enter invoice
 * details, and pass the order on to ConfirmOrderActivity. onCreate builds the screen through
 * initServices, which reads the OrderInfo2 from the "car_info" extra and sends a ServiceLoader
 * with a callback that holds this activity and the loader. onServicesLoaded reads the loader's
 * ServiceData, shows or hides the tip and rent-type sections, presets use and pay type from the
 * account type, and splits the items into two lists, each with its own ServiceAdapter. Both
 * adapters write chosen service ids into the shared selectedServiceIds list, which submitOrder
 * copies into the order once every invoice field passes validation.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.ServiceData;
import com.ixratia.task.ServiceLoader;
import com.ixratia.widget.ScrollListView;
import com.ixratia.application.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectServiceActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	// 数据
	OrderInfo2 orderInfo;
	/**
	 * Starts as an empty ServiceData in initServices and is replaced by the loader's data in
	 * onServicesLoaded.
	 */
	private ServiceData serviceData;
	/**
	 * When non-null, the next button shows the server-error toast instead of submitting; this
	 * class only reads it.
	 */
	Object errorMessage;
	// 视图
	private LinearLayout contentLayout;
	ScrollView serviceScrollView;
	private TextView titleText;
	private ScrollListView serviceList;
	private ScrollListView serviceList2;
	private TextView receiptButton;
	private LinearLayout receiptInfoLayout;
	private LinearLayout rentTypeLayout;
	private RadioGroup usageGroup;
	private RadioGroup payTypeGroup;
	RadioButton publicUseButton;
	RadioButton privateUseButton;
	RadioButton payCompanyButton;
	RadioButton payPersonalButton;
	private EditText receiptUserInput;
	private EditText receiptLocationInput;
	private EditText postalCodeInput;
	private EditText recipientsInput;
	private EditText contactNumInput;
	private Button nextButton;
	private TextView fptsText;
	private View fptsView;
	/**
	 * Flipped by the receipt button; decides whether submitOrder validates the invoice fields and
	 * what it stores in needInvoice.
	 */
	private boolean receiptChecked = false;
	/** 已选的专享服务 */
	private ArrayList<Integer> selectedServiceIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_service);
		// Must run after setContentView, because every findViewById in initServices looks up views
		// from that layout.
		initServices();
		// The key 1000 must match the one ShortRentOrderSubmitActivity passes to
		// ActivityHelper.setFlag.
		ActivityHelper.registerHandler(1000, new SelectServiceCallback(this));
	}

	/**
	 * selectedServiceIds is created before the loader is sent, so the adapters built later in
	 * onServicesLoaded always have a list to add preset ids to.
	 */
	public void initServices() {
		contentLayout = (LinearLayout) findViewById(R.id.base_content_);
		serviceScrollView = (ScrollView) findViewById(R.id.scrollview_service);
		titleText = (TextView) findViewById(R.id.base_title);
		serviceList = (ScrollListView) findViewById(R.id.service_list);
		serviceList2 = (ScrollListView) findViewById(R.id.service_list2);
		receiptButton = (TextView) findViewById(R.id.receipt_btn);
		receiptInfoLayout = (LinearLayout) findViewById(R.id.receipt_info);
		nextButton = (Button) findViewById(R.id.shortlease_bottom_next);
		rentTypeLayout = (LinearLayout) findViewById(R.id.short_rent_type_layout);
		usageGroup = (RadioGroup) findViewById(R.id.radio_group1);
		payTypeGroup = (RadioGroup) findViewById(R.id.radio_group2);
		publicUseButton = (RadioButton) findViewById(R.id.public_use);
		privateUseButton = (RadioButton) findViewById(R.id.private_use);
		payCompanyButton = (RadioButton) findViewById(R.id.pay_company);
		payPersonalButton = (RadioButton) findViewById(R.id.pay_personal);
		receiptUserInput = (EditText) findViewById(R.id.receipt_user);
		receiptLocationInput = (EditText) findViewById(R.id.receipt_location);
		postalCodeInput = (EditText) findViewById(R.id.postalcode);
		recipientsInput = (EditText) findViewById(R.id.recipients);
		contactNumInput = (EditText) findViewById(R.id.contact_num);
		fptsText = (TextView) findViewById(R.id.select_service_FPTSId);
		fptsView = findViewById(R.id.select_service_FPTS_viewId);
		titleText.setText(getResources().getString(R.string.sel_service)); 
		receiptButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Starts the scroll view at the top.
		serviceScrollView.smoothScrollTo(0, 0);
		// The order is shared with the loader and then changed in place by this screen before
		// being passed on.
		orderInfo = (OrderInfo2) getIntent().getSerializableExtra(
				"car_info");
		serviceData = new ServiceData();
		selectedServiceIds = new ArrayList<Integer>();
		ServiceLoader serviceLoader = new ServiceLoader(this);
		serviceLoader.setOrderInfo(orderInfo);
		// The callback is given both this activity and the loader, so the loaded data can be read
		// back from the loader itself.
		serviceLoader.send(new ServiceLoadCallback(this, serviceLoader));
		usageGroup.setOnCheckedChangeListener(new UseTypeCheckedListener(this));
		payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckedListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortlease_bottom_next:
			// A non-null errorMessage blocks submitting entirely.
			if (errorMessage == null) {
				submitOrder();
				// The analytics event is logged after submitOrder returns, including when it
				// returned early on a failed invoice check.
				MobclickAgent.onEvent(context, "slSelectServices");// 友盟统计
			} else {
				showToast(getString(R.string.server_expection));
			}
			break;
		case R.id.receipt_btn:
			receiptChecked = !receiptChecked;
			if (receiptChecked) {
				receiptButton.setBackgroundResource(R.drawable.button_on);
				receiptInfoLayout.setVisibility(View.VISIBLE);
				// Prefills recipient and phone each time the section is opened, replacing whatever
				// was typed there before.
				fillUserInfo();
				// Posted to the scroll view's queue rather than run now, so it runs after the
				// section made visible above has been laid out.
				serviceScrollView.post(new ScrollToReceiptRunnable(this));
			} else {
				receiptButton.setBackgroundResource(R.drawable.button_off);
				// Hiding keeps the typed values; submitOrder then skips them and sets needInvoice
				// to false.
				receiptInfoLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public void onServicesLoaded(ServiceLoader serviceLoader) {
		serviceData = serviceLoader.getServiceData();
		// Shows or hides the tip text and its view together.
		if (serviceData.showFpts) {
			fptsText.setVisibility(View.VISIBLE);
			fptsView.setVisibility(View.VISIBLE);
		} else {
			fptsText.setVisibility(View.GONE);
			fptsView.setVisibility(View.GONE);
		}
		// 判断是否加载公私车选择
		if (serviceData.showRentType) {
			rentTypeLayout.setVisibility(View.VISIBLE);
			// 根据用车类型默认选中
			if (app.getAccountType() == 0) {
				// 未知类型不预选
			} else if (app.getAccountType() == 1 || app.getAccountType() == 3) {
				publicUseButton.setChecked(true);
				payCompanyButton.setChecked(true);
				orderInfo.useType = 1;
				orderInfo.payType = 1;
			} else if (app.getAccountType() == 2) {
				privateUseButton.setChecked(true);
				payPersonalButton.setChecked(true);
				orderInfo.useType = 0;
				orderInfo.payType = 2;
			}
		}
		// 加载专享服务
		ArrayList<ServiceData.ServiceItem> serviceItems = serviceData.serviceItems;
		ArrayList<ServiceData.ServiceItem> power_free_serviceItems = new ArrayList<ServiceData.ServiceItem>();
		ArrayList<ServiceData.ServiceItem> common_free_serviceItems = new ArrayList<ServiceData.ServiceItem>();

		// Items with presetFlag 1 go to the first list, all others to the second; e.g. A
		// (presetFlag 1, id 5) and B (presetFlag 0, id 7) give first list [A] and second list [B].
		for (ServiceData.ServiceItem item : serviceItems) {
			if (1 == item.presetFlag) {
				power_free_serviceItems.add(item);
			} else {
				common_free_serviceItems.add(item);
			}
		}
		// Mode 0 hides the check boxes; building this adapter also adds every preset id to
		// selectedServiceIds, so in the example above the list becomes [5].
		ServiceAdapter serviceAdapter = new ServiceAdapter(context,
				power_free_serviceItems, 0);
		serviceList.setAdapter(serviceAdapter);

		// Mode 1 keeps the check boxes; its items all have presetFlag other than 1, so building it
		// adds nothing to selectedServiceIds.
		ServiceAdapter serviceAdapter2 = new ServiceAdapter(context,
				common_free_serviceItems, 1);
		this.serviceList2.setAdapter(serviceAdapter2);

		// The content is shown only after both lists have adapters.
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * fillUserInfo:填充用户的姓名和联系方式. <br/>
	 */
	public void fillUserInfo() {
		// Writes the same values into the order's invoice as into the inputs; submitOrder later
		// overwrites them from the inputs.
		orderInfo.invoice.recipient = ZuCheApp.getInstance().getUserName();
		orderInfo.invoice.phone = ZuCheApp.getInstance().getUserPhone();
		recipientsInput.setText(ZuCheApp.getInstance().getUserName());
		contactNumInput.setText(ZuCheApp.getInstance().getUserPhone());
	}

	/**
	 * submitOrder:提交订单信息. <br/>
	 */
	public void submitOrder() {
		// Fields are checked in a fixed order (title, address, postcode, recipient, phone): an
		// empty trimmed value shows a hint toast, then validateInput checks the length, and the
		// first failure returns, leaving fields already checked copied into orderInfo.invoice.
		if (receiptChecked) {
			if (receiptUserInput.getText().toString().trim().equals("")) {
				showToast(getResources()
								.getString(R.string.invoice_title_note));
				return;
			}
			// validateInput measures the untrimmed text, while the value stored just below is
			// trimmed.
			if (!validateInput(1)) {
				showToast(getString(R.string.complete_input_invoice_title));
				return;
			}
			orderInfo.invoice.title = receiptUserInput.getText().toString().trim();
			if (receiptLocationInput.getText().toString().trim().equals("")) {
				showToast(getResources().getString(
						R.string.receive_invoice_address_hint));
				return;
			}
			if (!validateInput(2)) {
				showToast(getString(R.string.complete_input_invoice_address));
				return;
			}
			orderInfo.invoice.address = receiptLocationInput.getText().toString().trim();
			if (postalCodeInput.getText().toString().trim().equals("")) {
				showToast(getResources().getString(
								R.string.invoice_postcard_note));
				return;
			}
			if (!validateInput(3)) {
				showToast(getString(R.string.complete_input_invoice_postcode));
				return;
			}
			orderInfo.invoice.postcode = postalCodeInput.getText().toString().trim();
			if (recipientsInput.getText().toString().trim().equals("")) {
				showToast(getResources().getString(
						R.string.invoice_receipts_hint));
				return;
			}
			if (!validateInput(4)) {
				showToast(getString(R.string.complete_input_invoice_receipts));
				return;
			}
			orderInfo.invoice.recipient = recipientsInput.getText().toString().trim();
			if (contactNumInput.getText().toString().trim().equals("")) {
				showToast(getResources().getString(
						R.string.invoice_phone_num_hint));
				return;
			}
			if (!validateInput(5)) {
				showToast(getString(R.string.complete_input_invoice_phonenum));
				return;
			}
			orderInfo.invoice.phone = contactNumInput.getText().toString().trim();
			// needInvoice becomes true only once all five fields have passed.
			orderInfo.needInvoice = true;
		} else {
			orderInfo.needInvoice = false;
		}
		Intent intent = new Intent();
		// The order's serviceIds is replaced only when at least one id was selected; with none, it
		// keeps whatever it already held.
		if (selectedServiceIds != null && selectedServiceIds.size() > 0) {
			orderInfo.serviceIds = selectedServiceIds;
		}
		// The updated order travels to ConfirmOrderActivity under "order_info".
		intent.putExtra("order_info", orderInfo);
		intent.setClass(context, ConfirmOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * validateInput:检查输入. <br/>
	 */
	public boolean validateInput(int type) {
		String receipt_user = receiptUserInput.getText().toString();
		String receipt_location = receiptLocationInput.getText().toString();
		String postalcode = postalCodeInput.getText().toString();
		String recipients = recipientsInput.getText().toString();
		String contact_num = contactNumInput.getText().toString();
		switch (type) {
		case 1:
			if (receipt_user.length() > 30 || receipt_user.length() < 2) {
				return false;
			}
			break;
		case 2:
			if (receipt_location.length() > 120 || receipt_location.length() < 2) {
				return false;
			}
			break;
		case 3:
			if (postalcode.length() < 6) {
				return false;
			}
			break;
		case 4:
			if (recipients.length() > 20 || recipients.length() < 2) {
				return false;
			}
			break;
		case 5:
			if (contact_num.length() < 11) {
				return false;
			}
		default:
			break;
		}
		return true;
	}

	/**
	 * 专享服务列表的数据适配器. <br/>
	 * 
	 */
	class ServiceAdapter extends BaseAdapter {
		/**
		 * Context used to inflate rows and read colors and sizes.
		 */
		private Context context;
		ArrayList<ServiceData.ServiceItem> services;
		/**
		 * Maps row position to whether its description line is shown; getView rewrites the entry
		 * each time a row is bound.
		 */
		private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
		private boolean autoCheck = false;
		/** 0 = 预置服务列表（隐藏勾选框），1 = 可选服务列表 */
		private int mode = 0;

		/**
		 * Caches a row's child views in its tag so a reused row skips the lookups.
		 */
		class ServiceViewHolder {
			TextView nameView;
			TextView priceView;
			TextView infoView;
			TextView priceDescView;
			CheckBox serviceCheckBox;
			View verticalLine;
		}

		@Override
		public Object getItem(int position) {
			return getService(position);
		}

		public ServiceAdapter(Context context,
				ArrayList<ServiceData.ServiceItem> services, int mode) {
			this.context = context;
			this.services = services;
			this.mode = mode;
			// An empty or null list skips seeding the states and preselecting.
			if (services != null && services.size() > 0) {
				initCheckStates();
				// 预先选中固定的服务
				applyPresetSelections();
			}
		}

		/**
		 * 初始化选中状态，初始化都为false<br/>
		 */
		public void initCheckStates() {
			// Seeds one false entry per position, from 0 to size - 1.
			for (int i = 0; i < services.size(); i++) {
				getCheckStates().put(i, false);
			}
		}

		/**
		 * Adds the id of every item with presetFlag 1 to the shared selectedServiceIds list.
		 */
		public void applyPresetSelections() {
			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).presetFlag == 1) {
					selectService(i);
				}
			}
		}

		@Override
		public int getCount() {
			return services.size();
		}

		public ServiceData.ServiceItem getService(int pos) {
			return services.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup par) {
			// Only a newly inflated row builds a holder; a reused row keeps the holder set in its
			// tag earlier.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shortlease_service_list_item, null);
				ServiceViewHolder holder = new ServiceViewHolder();
				holder.verticalLine = convertView
						.findViewById(R.id.serviceVerticalLine);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.service_name);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.service_price);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.service_info);
				holder.priceDescView = (TextView) convertView
						.findViewById(R.id.service_price_des);
				holder.serviceCheckBox = (CheckBox) convertView
						.findViewById(R.id.service_btn);
				convertView.setTag(holder);
			}
			final ServiceData.ServiceItem item = services.get(position);
			ServiceViewHolder holder = (ServiceViewHolder) convertView.getTag();
			// 固定服务不可取消
			if(item.presetFlag==1){
				holder.serviceCheckBox.setBackgroundResource(R.drawable.driving_disable_button);
				holder.serviceCheckBox.setClickable(false);
			}
			holder.nameView.setText(item.serviceName);
			System.out.println("shortleaseServicelist.serviceName" + item.serviceName);
			String str_takecar = getResources().getString(
					R.string.home_get_car);
			String str_returncar = getResources().getString(
					R.string.home_return_car);
			String serviceName_already = item.serviceName.trim();
			System.out.println("serviceName_" + serviceName_already);
			// Resets paint flags first, since a reused row may still carry strike-through from its
			// previous item.
			holder.priceDescView.getPaint().setFlags(0);
			// An empty discount or a value of 0 or less counts as no discount; a non-numeric
			// discount makes Integer.parseInt throw NumberFormatException.
			if (item.discount.equals("") || Integer.parseInt(item.discount) <= 0) {
				// 无折扣时取消删除线
				holder.priceDescView.getPaint().setFlags(0);
			} else {
				// With a discount, only the pick-up and return services, matched by trimmed name
				// against two string resources, get their unit price struck through.
				if (serviceName_already.equals(str_takecar)
						|| serviceName_already.equals(str_returncar)) {
							holder.priceDescView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						}
			}
			// A null description gives state false and hides the info line; a non-null but blank
			// one is hidden too.
			if (getService(position).description != null) {
				getCheckStates().put(position, true);
			} else {
				getCheckStates().put(position, false);
			}
			if (getCheckStates().get(position)) {
				if (!item.description.trim().equals("")) {
					holder.infoView.setVisibility(View.VISIBLE);
					holder.infoView.setText(item.description.trim());
				} else {
					holder.infoView.setVisibility(View.GONE);
				}
			} else {
				holder.infoView.setVisibility(View.GONE);
			}
			// INVISIBLE rather than GONE keeps the check box's space, so rows in both lists line
			// up.
			if (mode == 0) {
				holder.serviceCheckBox.setVisibility(View.INVISIBLE);
			}
			// For unitPrice "50" the text is "¥ 50 =": black over all of it, the dd_dimen_24px
			// size over "¥ " (index 0 to 2), and the dd_dimen_32px size from index 1 to the end,
			// so the space at index 1 carries both sizes.
			SpannableString ssb_service_price = new SpannableString("¥ "
					+ item.unitPrice + " =");
			ssb_service_price.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.black)), 0, ssb_service_price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 前景色
			ssb_service_price
					.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(R.dimen.dd_dimen_24px)),
							0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 货币符号样式
			ssb_service_price
					.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(R.dimen.dd_dimen_32px)),
							1, ssb_service_price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String service_price = " ¥" + item.totalPrice + "  ";
			// replaceAll puts totalPrice in place of every % in the template; the leading space is
			// left out of the color span, which starts at index 1.
			String price_des = " "
					+ getResources().getString(R.string.order_total_number)
							.replaceAll("%", item.totalPrice);
			SpannableString ssb_price_des = new SpannableString(price_des);
			ssb_price_des.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_price)), 1, ssb_price_des.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 前景色
			ssb_price_des
					.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(R.dimen.dd_dimen_24px)),
							0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 货币符号样式
			ssb_price_des
					.setSpan(
							new AbsoluteSizeSpan(context
									.getApplicationContext().getResources()
									.getDimensionPixelSize(R.dimen.dd_dimen_32px)),
							2, ssb_price_des.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A discounted row strikes through the total price and adds grey color spans over both
			// texts, on top of the earlier color spans.
			if (item.discount.equals("") || Integer.parseInt(item.discount) <= 0) {
				// 没有折扣
				holder.priceView.getPaint().setFlags(0);
			} else {
					holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					ssb_service_price.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(
									R.color.shortlease_edit_default_text)), 0,
							ssb_service_price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb_price_des.setSpan(new ForegroundColorSpan(
							getResources().getColor(
									R.color.shortlease_edit_default_text)), 1,
							ssb_price_des.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 前景色
			}
			// priceView shows the total text and priceDescView the unit-price text.
			holder.priceView.setText(ssb_price_des);
			holder.priceDescView.setText(ssb_service_price);
			// A new listener is set on each bind so a reused check box acts on the row now at this
			// position.
			holder.serviceCheckBox
					.setOnCheckedChangeListener(new ServiceCheckedListener(this, position));

			return convertView;
		}

		/**
		 * 获取CheckBox的选中状态<br/>
		 */
		public HashMap<Integer, Boolean> getCheckStates() {
			return checkedStates;
		}

		/**
		 * Appends the row's serviceId to the list shared by both adapters without checking for an
		 * existing entry.
		 */
		public ArrayList<Integer> selectService(int pos) {
			ServiceData.ServiceItem item = getService(pos);
			selectedServiceIds.add(item.serviceId);
			return selectedServiceIds;
		}

		/**
		 * Reverses selectService for the row at pos by taking its id out of the shared list.
		 */
		public ArrayList<Integer> deselectService(int pos) {
			ServiceData.ServiceItem item = getService(pos);
			for (int i = 0; i < selectedServiceIds.size(); i++) {
				if (selectedServiceIds.get(i) == item.serviceId) {
					selectedServiceIds.remove(selectedServiceIds.get(i));
				}
			}
			return selectedServiceIds;
		}
	}
}
