/*
 * Shows a member's stored-value card balance and the card's consumption log for a chosen date
 * range. onCreate looks up the views and the card data passed in the bundle, then wires the card
 * spinner, the two date fields and the query button. The button checks the dates and whether any
 * card exists, then getLogList posts an asynchronous request whose GetConsumeLog callback parses
 * the reply and posts messages to mHandler, which updates the balance and the list. The callback
 * and the handler share getMychina_account, carnoIndex and isOutTime. isOutTime is set when
 * loading starts and cleared when a reply is parsed, so the end message can tell that no reply
 * arrived.
 */
package com.ixratia.ui.mychina;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.GetMychina_account;
import com.ixratia.bean.GiftCardConsumeLog;
import com.ixratia.bean.GiftCardQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述:余额查询界面
 */
public class ActivitySzzc_mychina_account extends BaseUI {
    /**
     * Tag for the LogUtil calls in the response parser.
     */
    private static final String TAG = "BalanceInquiryUI";
    /** 加载卡信息完成 */
    private static final int LOAD_CARD_DONE = 2;
    /** 开始查询 */
    private static final int QUERY_START = 3;
    /** 查询结束 */
    private static final int QUERY_END = 4;
    /** 加载卡信息失败 */
    private static final int LOAD_CARD_FAILED = 5;
    /** 查询成功 */
    private static final int QUERY_SUCCESS = 6;
    /** 查询失败 */
    private static final int QUERY_FAILED = 7;

    TextView name = null;
    TextView account = null;
    TextView starttime = null;
    TextView endtime = null;
    Spinner card = null;
    String account_money = null;
    ImageButton accaount_inquires = null;
    Mychina_adapter adapter = null;
    Mychina_adapterNull adapterNull = null;
    GetMychina_account getMychina_account = null;
    GetCardno getCardno = null;
    ListView lv = null;
    List<String> number_list = null;
    List<String> date_list = null;
    List<String> project_List = null;
    List<String> money_List = null;
    List<Integer> statusList = null;
    List<String> carno = null;
    MyAdapter cardAdapter;
    private int carnoIndex = 0;
    String carNumber = null;
    /** 加载中 */
    private LoadingDialog mLoadingDialog;
    /** 消费日志 */
    private List<GiftCardConsumeLog> mData;
    /** 标记是否超时 */
    private boolean isOutTime;

    /**
     * Built in a field initializer, so it is bound to the thread that creates the activity; the
     * network callbacks reach the views only through messages handled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_START: // 开始查询

                    mLoadingDialog.show();

                    break;
                case QUERY_END: // 查询结束
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // isOutTime is still true only if launchProgress ran but interpret never did,
                    // so this toast marks a request that ended without a parsed reply.
                    if (isOutTime) {
                        ToastUtil.shortToast(getContext(), "加载失败！", null);
                    }
                    break;
                case LOAD_CARD_FAILED: // 加载储值卡失败
                    ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                    break;
                case QUERY_SUCCESS: // 查询消费成功

                    // carnoIndex is the spinner position, so the balance is read from the account
                    // list at the same index as the selected card number. For example, picking the
                    // second card gives carnoIndex 1 and shows the second account value; this
                    // relies on both lists being in the same order.
                    account.setText(Utils.formatString2int(getCardno.getAccountList().get(carnoIndex)));
                    if (getMychina_account.getMychina_account() != null) {
                        if (getMychina_account.getMychina_account().size() > 0) {
                            // adapter() builds a new adapter from the parsed log and installs it
                            // on the list.
                            adapter();
                            adapter.notifyDataSetChanged();
                        } else {
                            lv.setAdapter(null);
                            ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据", null);
                        }
                    } else {
                        // With no list at all, the view falls back to the four blank placeholder
                        // rows from adapterNull.
                        lv.setAdapter(null);
                        adapterNull();
                        ToastUtil.shortToast(getContext(), "您查找的时间没有相关数据", null);
                    }
                    break;
                case QUERY_FAILED: // 查询消费失败
                    ToastUtil.shortToast(getContext(), msg.obj != null ? msg.obj.toString() : "加载失败！", null);
                    break;
                // Only shows its toast when a load started and no reply has been parsed yet;
                // nothing in this class sends this message code.
                case 22:
                    if (isOutTime) {
                        ToastUtil.shortToast(getContext(), "加载储值卡失败！", null);
                    }
                    break;
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.szzc_v1_mychina_account);

        orderMenu = (ImageButton) findViewById(R.id.menu_order);
        telMenu = (ImageButton) findViewById(R.id.menu_tel);
        homeMenu = (ImageButton) findViewById(R.id.menu_home);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);

        // initVariable must run before initContent, because initContent writes to the views, lists
        // and adapter that initVariable looks up and builds.
        init();
        initVariable();
        initContent();
    }

    protected void initVariable() {

        name = (TextView) findViewById(R.id.name);
        account = (TextView) findViewById(R.id.account);
        // Balance text passed in by the calling screen; initContent shows it until a query
        // replaces it with the selected card's balance.
        account_money = (String) bundle.getSerializable("mychina_account_text");
        getCardno = (GetCardno) bundle.getSerializable("GetCardno");

        starttime = (TextView) findViewById(R.id.starttime);
        endtime = (TextView) findViewById(R.id.endtime);
        card = (Spinner) findViewById(R.id.card);
        lv = (ListView) findViewById(R.id.listview);
        // 重置日期选择器的起止时间
        Utils.calendarStart = null;
        Utils.calendarEnd = null;
        accaount_inquires = (ImageButton) findViewById(R.id.accaount_inquires);

        carno = new ArrayList<String>();
        // Card numbers come from the serialized GetCardno in the bundle; with cards, the first one
        // is preselected so a query works before the user touches the spinner.
        if (getCardno != null) {
            if (getCardno.getCarno().size() > 0) {
                carno = getCardno.getCarno();
                carNumber = carno.get(0);
            } else {
                // The placeholder only keeps the spinner from being empty; the query button checks
                // getCardno directly, so this text is never sent as a card number.
                carno.add("暂无可用卡");
            }
        } else {
            carno.add("暂无可用卡");
        }
        cardAdapter = new MyAdapter(getActivity(), android.R.layout.simple_spinner_item,
                carno);
        cardAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        card.setAdapter(cardAdapter);

        mLoadingDialog = new LoadingDialog(this);
    }

    protected void initContent() {

        name.setText(Utils.getUserEntity().getName());
        account.setText(Utils.formatString2int(account_money));
        // The default range runs from the Utils last-year date to today.
        starttime.setText(Utils.getLastYear());
        endtime.setText(Utils.getToday());
        adapterNull();
        card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position is kept so QUERY_SUCCESS can pick the matching balance from the
                // account list.
                carnoIndex = position;
                carNumber = carno.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        accaount_inquires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date texts are compared as strings, so equal dates pass. The result follows
                // calendar order only while both texts keep the same fixed-width, year-first
                // layout.
                if (endtime.getText().toString()
                        .compareTo(starttime.getText().toString()) >= 0) {
                    // With no card data, no request is sent.
                    if (getCardno == null || getCardno.getCarno() == null
                            || getCardno.getCarno().size() == 0) {
                        ToastUtil.shortToast(getContext(), "暂无可用卡可查", null);
                    } else {
                        getLogList();
                    }

                } else {
                    ToastUtil.shortToast(getContext(), "截至时间应该在起始时间之后", null);
                }

            }
        });
        starttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.setDateTimePickerStart(getContext(),
                        starttime, false);

            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.setDateTimePickerEnd(getContext(), endtime,
                        false);
            }
        });
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Copies each parsed log entry into four parallel lists at the same index, then getData turns
     * index i into one row map. Every row's status is 0.
     */
    protected void adapter() {

        number_list = new ArrayList<String>();
        date_list = new ArrayList<String>();
        project_List = new ArrayList<String>();
        money_List = new ArrayList<String>();
        statusList = new ArrayList<Integer>();
        int status = 0;
        for (int i = 0; i < getMychina_account.getMychina_account().size(); i++) {
            statusList.add(status);
            number_list.add(getMychina_account.getMychina_account().get(i)
                    .getId());
            date_list.add(getMychina_account.getMychina_account().get(i)
                    .getConsumetime());
            project_List.add(getMychina_account.getMychina_account().get(i)
                    .getType());
            money_List.add(getMychina_account.getMychina_account().get(i)
                    .getConsumevalue());
        }

        // Keys and view ids pair by position: the consume value goes under the key "type" and is
        // shown in R.id.type.
        adapter = new Mychina_adapter(this, getData(),
                R.xml.szzc_v1_order_adapter, new String[]{"number", "date",
                "project", "type"}, new int[]{R.id.number, R.id.date,
                R.id.project, R.id.type}, statusList);
        lv.setAdapter(adapter);
    }

    protected void adapterNull() {

        // Four empty strings give four blank rows, so the list keeps its shape before any query or
        // when a query returns nothing.
        number_list = new ArrayList<String>();
        statusList = new ArrayList<Integer>();
        int status = 0;
        for (int i = 0; i < 4; i++) {
            statusList.add(status);
            number_list.add("");
        }
        adapterNull = new Mychina_adapterNull(this, getDataNull(),
                R.xml.szzc_v1_order_adapternull, new String[]{"number"},
                new int[]{R.id.number}, statusList);
        lv.setAdapter(adapterNull);
    }

    private List<Map<String, String>> getDataNull() {

        List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();

        // The bound 4 matches the four entries adapterNull puts into number_list just before
        // calling this; a larger bound would overrun that list.
        for (int i = 0; i < 4; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("number", number_list.get(i));
            listletter.add(map);
        }
        return listletter;
    }

    private List<Map<String, String>> getData() {

        List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();

        // Must run after adapter() has filled the parallel lists, since it indexes them by the
        // same log size.
        for (int i = 0; i < getMychina_account.getMychina_account().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("number", number_list.get(i));
            map.put("date", date_list.get(i));
            map.put("project", project_List.get(i));
            map.put("type", money_List.get(i));
            listletter.add(map);
        }
        return listletter;

    }

    /** 加载消费日志 */
    private void getLogList() {
        // 请求参数
        GiftCardQuery params = new GiftCardQuery();
        // Asks for page 1 with a page size of 999, so a single request returns up to 999 entries
        // for the range.
        params.setnGotoPage("1");
        params.setnPageSize("999");
        params.setStartTime(starttime.getText().toString());
        params.setEndTime(endtime.getText().toString());
        // 卡号
        params.setGiftCardNo(carNumber);
        params.setMemberId(Utils.getUserEntity().getMemberId());

        // 开始加载
        NetworkManager.getInstance(this).asyncPostRequest(
                "https://sdk.carrental.example/CARSDK/services/service1",
                XMLParser.getRequestData("queryString", params),
                new GetConsumeLog());
    }

    /** 加载消费日志回调 */
    private class GetConsumeLog implements XMLInterpret {

        @Override
        public void interpret(String result) {
            // Clearing the flag first means QUERY_END will not report a failure once any reply is
            // being parsed, even one that leads to QUERY_FAILED.
            isOutTime = false;
            try {
                // 获取JSON数据
                String json = XMLParser.getResponseJSON(result,
                        "GiftCardQueryResult");
                LogUtil.i(TAG, "json : " + json);
                boolean isResult = false;
                ResponseResult mResponseResult = null;
                // When the reply holds no JSON, mResponseResult stays null and no result message
                // is sent from this method.
                if (json != null && !"".equals(json)) {
                    JSONObject obj = new JSONObject(json);
                    // 获取stateValue对象的JSON数据
                    String stateValues = obj.getJSONObject("stateValues")
                            .toString();
                    LogUtil.i(TAG, "stateValues : " + stateValues);
                    // 转为实体对象
                    mResponseResult = new Gson().fromJson(stateValues,
                            ResponseResult.class);
                    LogUtil.i(TAG, "code : " + mResponseResult.getCode());
                    // Only the code ACK counts as success; any other code sends its description as
                    // the failure text.
                    if (mResponseResult != null
                            && "ACK".equals(mResponseResult.getCode())) {
                        LogUtil.i(TAG, "isResult = true");
                        isResult = true;
                        // A fresh holder replaces the previous query's data, so an ACK reply with
                        // no entries leaves its list unset.
                        getMychina_account = new GetMychina_account();
                        mData = new ArrayList<GiftCardConsumeLog>();
                        // The list is parsed only when giftCardList is present and not the literal
                        // text null; each element becomes one GiftCardConsumeLog through Gson.
                        if (!TextUtils.isEmpty(obj.getString("giftCardList"))
                                && !obj.getString("giftCardList")
                                .equals("null")) {
                            JSONArray data = obj.getJSONArray("giftCardList");
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject item = data.optJSONObject(i);

                                GiftCardConsumeLog entity = new Gson().fromJson(
                                        item.toString(),
                                        GiftCardConsumeLog.class);
                                mData.add(entity);
                            }
                            getMychina_account.setMychina_account(mData);
                        }

                    }
                }
                if (isResult) {
                    mHandler.sendEmptyMessage(QUERY_SUCCESS);
                } else {
                    if (mResponseResult != null) {
                        Message msg = new Message();
                        msg.obj = mResponseResult.getDescription();

                        msg.what = QUERY_FAILED;
                        mHandler.sendMessage(msg);
                    }
                }

            } catch (Exception e) {
                LogUtil.i(TAG, "parse error : " + e);
                Message msg = new Message();
                msg.obj = "加载失败！";
                msg.what = QUERY_FAILED;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void launchProgress() {
            // Marks the request as pending before the dialog is shown; interpret clears it when a
            // reply arrives.
            isOutTime = true;
            mHandler.sendEmptyMessage(QUERY_START);
        }

        @Override
        public void cancelProgress() {
            // Dismisses the dialog through the handler, where the flag decides whether a failure
            // toast is shown.
            mHandler.sendEmptyMessage(QUERY_END);
        }

    }
}
