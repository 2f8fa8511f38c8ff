/*
 * Shows a store's comments in a pull-to-refresh list, loading them page by page from a remote
 * service. getData builds a paged query from mStoreId, isTopRefresh and the current list size, and
 * posts it asynchronously with this activity as the callback. interpret parses the reply into
 * mData and signals mHandler, which updates the count label, ends the refresh and redraws the
 * adapter. Pull-down and a successful comment publication reload page one and replace the list,
 * while pull-up appends the next page. The progress callbacks drive a loading dialog, and
 * isHaveNewComm makes back navigation return RESULT_OK to the caller.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itotem.view.pullrefreshview.PullToRefreshBase;
import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.adapter.CommentAdapter;
import com.ixratia.bean.Comment;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getCommentList;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListUI extends BaseUI implements View.OnClickListener,
		XMLInterpret, PullToRefreshBase.OnRefreshListener2 {
	private static final String TAG = "CommentListUI";
	private final static int QUERY_FAILED = 0;
	private final static int QUERY_SUCCESS = 1;
	/**
	 * Request code for the publication screen; onActivityResult acts only on this code together
	 * with RESULT_OK.
	 */
	private static final int FROM_PUBLICATION = 12312;
	private Context mContext;
	private TextView mCommCount;
	private Button mPublication;
	private ArrayList<Comment> mData;
	private ListView mCommentListView;
	private CommentAdapter mAdapter;
	private ImageButton mCallHotline;
	private ImageButton mBackButton;
	private PullToRefreshListView mRefreshListView;
	/**
	 * Set true for pull-down or after publishing, so that the next parsed page clears mData before
	 * it is added; the handler resets it to false after each handled reply.
	 */
	private boolean isTopRefresh;
	private boolean isHaveNewComm;
	private int mCommentNum;
	private String mStoreId;
	/**
	 * True from launchProgress until interpret runs; if it is still true when the dialog is
	 * dismissed, no reply was interpreted and a failure toast is shown.
	 */
	private boolean isOutTime;

	private static final int LIMIT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_list);

		// Store id from the "content" extra; it is sent as the query's dep id and passed on to the
		// publication screen.
		mStoreId = getIntent().getStringExtra("content");
		mContext = this;
		mCommCount = (TextView) findViewById(R.id.total_comm_num);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		mCommentListView = mRefreshListView.getRefreshableView();
		mCommentListView
				.setDivider(getResources().getDrawable(R.drawable.line5));
		mPublication = (Button) findViewById(R.id.publication_comm_button);
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mPublication.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
		mLoading = new LoadingDialog(this);
		mData = new ArrayList<Comment>();
		// The adapter is given mData itself, so later changes to the list appear after
		// notifyDataSetChanged.
		mAdapter = new CommentAdapter(mContext, mData);
		mCommentListView.setAdapter(mAdapter);
		getData();
	}
	/**
	 * List size before the latest request; the success handler compares against it to detect a
	 * load-more that added nothing.
	 */
	private int mListSizeRecord;
	private void getData() {
	    mListSizeRecord = mData.size();
		getCommentList comm = new getCommentList();
		comm.setDepId(mStoreId);
		if (isTopRefresh) {
			comm.setnGotoPage(1);
		} else {
			// For load-more, the page number comes from how many comments are already loaded. With
			// 20 loaded, 20 % 10 is 0, so page 20/10+1 = 3 is requested; with 23 loaded, the
			// remainder branch requests 23/10+2 = 4.
			if(mData.size() % LIMIT != 0){
				comm.setnGotoPage(mData.size() / LIMIT + 2);
			}else{
				comm.setnGotoPage(mData.size() / LIMIT + 1);
			}
		}
		comm.setnPageSize(LIMIT);
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", comm), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The caller gets RESULT_OK only after a comment was published from this screen.
			if(isHaveNewComm){
			    Intent intent = new Intent();
                setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:" + "4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.publication_comm_button:
			Intent intent = new Intent(mContext, PublicationCommUI.class);
			intent.putExtra("content", mStoreId);
			startActivityForResult(intent, FROM_PUBLICATION);
			break;
		default:
			break;
		}
	}

	@Override
	public void interpret(String xml) {
		// A reply has arrived, so the dismiss handler must not show the timeout toast.
		isOutTime = false;
		try {
			String json;
			json = XMLParser.getResponseJSON(xml,
					"getCommentListResult");
			LogUtil.i(TAG, "json : " + json);

			boolean isResult = false;
			ResponseResult result = null;
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// rowCount is the total shown in the header label, not the number of items in
					// this page.
					mCommentNum = obj.getInt("rowCount");
					// An empty or literal "null" commentList leaves mData untouched, even on a top
					// refresh.
					if (TextUtils.isEmpty(obj.getString("commentList"))) {
						// 评论为空
					}else if (obj.getString("commentList").equals("null") ) {
					    // 评论为空
					} else {
						// 有评论
						JSONArray data = obj.getJSONArray("commentList");
						ArrayList<Comment> tempList = new ArrayList<Comment>();
						Comment comm;
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							comm = new Gson().fromJson(item.toString(),
									Comment.class);
							tempList.add(comm);
						}
						if (tempList != null) {
							// Because the list is cleared only after a non-empty page has parsed,
							// old rows stay in place if a top refresh returns nothing.
							if (isTopRefresh) {
								mData.clear();
							}
							mData.addAll(tempList);
						}
						LogUtil.i(TAG, "mData.size(): " + mData.size());
					}
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				// The failure toast uses the server's description when there is one, and a generic
				// message otherwise.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = QUERY_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// 解析失败时提示加载失败
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = QUERY_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	private LoadingDialog mLoading;
	/**
	 * All view updates go through this handler, which is bound to the looper of the thread that
	 * constructs the activity, so interpret posts results here instead of touching views directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FAILED:
				mCommCount.setText(String.format(mContext.getResources()
						.getString(R.string.store_comment_num), mCommentNum));
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case QUERY_SUCCESS:
				if (!isTopRefresh) {
					// A load-more that left a non-empty list at the same size tells the user that
					// every comment is already shown.
					if (mData.size() > 0 && mListSizeRecord == mData.size()) {
					    ToastUtil.shortToast(mContext,
									R.string.haven_display_all_comm, null);
					}
				}
				mCommCount.setText(String.format(mContext.getResources()
						.getString(R.string.store_comment_num), mCommentNum));
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				break;
			// 加载对话框
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			}

		}

	};

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	@Override
	public void onPullDownToRefresh() {
		isTopRefresh = true;
		getData();
	}

	@Override
	public void onPullUpToRefresh() {
		isTopRefresh = false;
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Publishing succeeded: remember it for the back result and reload from page one so the
		// new comment appears.
		if (FROM_PUBLICATION == requestCode && resultCode == RESULT_OK) {
			isHaveNewComm = true;
			isTopRefresh = true;
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
	    // Gives the same result as the on-screen back button.
	    if(isHaveNewComm){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
	    finish();
	}

}
