/*
 * Lets a logged-in member rate a store with one to five stars and a text comment, then posts both
 * to a web service. Tapping a star sets the score. The submit button sends the user to login or to
 * the supplementary-info screen when needed, and otherwise builds the request in toSubmit. The
 * network layer answers through the XMLInterpret callbacks: launchProgress and cancelProgress
 * drive the loading dialog, and interpret parses the reply. All three hand their results to
 * mHandler as messages, and on success the activity returns RESULT_OK once the toast closes.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.User;
import com.ixratia.bean.addComment;
import com.ixratia.common.Constants;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

public class PublicationCommUI extends BaseUI implements View.OnClickListener, XMLInterpret {

	private static final String TAG = "PublicationCommUI";

	private String mStoreId;

	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private ImageButton mScore1;
	private ImageButton mScore2;
	private ImageButton mScore3;
	private ImageButton mScore4;
	private ImageButton mScore5;
	private EditText mCommentEdit;
	private Button mSubmitButton;

	private Context mContext;

	/**
	 * Score sent with the comment, as a string from 20 to 100 in steps of 20; it stays "0" when no
	 * star is tapped before submitting.
	 */
	private String mScore = "0";

	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;

	private UserInfoSharedPreferences mUSP;
	private LoadingDialog mLoadingDialog;
	/**
	 * Set true when progress starts and false as soon as a response reaches interpret, so a
	 * dismiss that still finds it true means no response was handled and shows the failure toast.
	 */
	private boolean isOutTime;

	private InputMethodManager mImm;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that created the
	 * activity; interpret and the progress callbacks post here, which keeps dialog, toast and
	 * keyboard work on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_FAILED:
				ToastUtil.shortToast(mContext, R.string.comment_failed, null);
				break;
			case COMMIT_SUCCESS:
				// The keyboard is hidden first, and the activity finishes with RESULT_OK only
				// after the success toast is dismissed.
				mImm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
				ToastUtil.shortToast(mContext, R.string.comment_success,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						});
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "提交失败！", null);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publication_comment);
		// The store id arrives under the "content" extra and is sent as the comment's department
		// id.
		mStoreId = this.getIntent().getStringExtra("content");
		mContext = this;
		findViews();
		setListeners();
		mLoadingDialog = new LoadingDialog(this);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mUSP = UserInfoSharedPreferences.getInstance(this);
	}

	private void findViews() {
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mScore1 = (ImageButton) findViewById(R.id.imageButton1);
		mScore2 = (ImageButton) findViewById(R.id.imageButton2);
		mScore3 = (ImageButton) findViewById(R.id.imageButton3);
		mScore4 = (ImageButton) findViewById(R.id.imageButton4);
		mScore5 = (ImageButton) findViewById(R.id.imageButton5);
		mCommentEdit = (EditText) findViewById(R.id.comment_edit);
		mSubmitButton = (Button) findViewById(R.id.submit_button);
	}

	private void setListeners() {
		mScore1.setOnClickListener(this);
		mScore2.setOnClickListener(this);
		mScore3.setOnClickListener(this);
		mScore4.setOnClickListener(this);
		mScore5.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void toSubmit() {
		// The text is trimmed before the check, so a comment of only spaces counts as empty and no
		// request is sent.
		String commStr = mCommentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(commStr)) {
			ToastUtil.shortToast(mContext, R.string.no_comment_tip, null);
			mCommentEdit.requestFocus();
		} else {
			addComment comment = new addComment();
			comment.setMemberId(mUSP.getMemberId());
			comment.setDepId(mStoreId);
			comment.setContent(commStr);
			comment.setScore(mScore);
			// The request is asynchronous; its result comes back through interpret and the
			// progress callbacks on this same object.
			NetworkManager.getInstance(this).asyncPostRequest(
					"http://sdk.carrental.example/CARSDK/services/service1",
					XMLParser.getRequestData("comment", comment), this);
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.submit_button: {
			User user = mUSP.getUserInfo();
			// A member id of "0" is treated as not logged in; otherwise name, gender and identity
			// card must all be non-empty before the comment is posted.
			if (mUSP.getMemberId().equals("0")) {
				// go to login
				Intent intent = new Intent(this, LoginUI.class);
				startActivityForResult(intent, Constants.FROM_LOGIN);
			} else if (TextUtils.isEmpty(user.getName())
					|| TextUtils.isEmpty(user.getGender())
					|| TextUtils.isEmpty(user.getIdentitycard())) {
				// go to supplement
				Intent intent = new Intent(this, SupplementaryInfoUI.class);
				startActivityForResult(intent, Constants.FROM_SUPPLEMENTARY);
			} else {
				toSubmit();
			}
			break;
		}
		case R.id.imageButton1:
		case R.id.imageButton2:
		case R.id.imageButton3:
		case R.id.imageButton4:
		case R.id.imageButton5:
			changeScoreImage(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * 改变评分值、评分图标显示
	 */
	private void changeScoreImage(int id) {
		// All five stars are reset first, so tapping a lower star after a higher one clears the
		// extra ones.
		clearScore();
		View view = findViewById(id);
		// Each star button's tag holds its position; for example, tag 3 fills the first three
		// buttons and sets the score to 3 * 20 = 60.
		int num = Integer.parseInt(view.getTag().toString());
		ImageButton[] images = { mScore1, mScore2, mScore3, mScore4, mScore5 };
		for (int i = 0; i < num; i++) {
			images[i].setBackgroundResource(R.drawable.publicaction_score);
		}
		mScore = String.valueOf(num * 20);
	}

	/**
	 * 清空分数
	 */
	private void clearScore() {
		mScore1.setBackgroundResource(R.drawable.publicaction_score_null);
		mScore2.setBackgroundResource(R.drawable.publicaction_score_null);
		mScore3.setBackgroundResource(R.drawable.publicaction_score_null);
		mScore4.setBackgroundResource(R.drawable.publicaction_score_null);
		mScore5.setBackgroundResource(R.drawable.publicaction_score_null);
	}

	@Override
	public void interpret(String xml) {
		// Cleared on entry, before parsing, so even a failed parse stops the dismiss handler from
		// showing its own failure toast.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "addCommentResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			// Success needs a non-empty JSON body whose stateValues object has code "ACK"; an
			// empty body posts no message, leaving only the dismiss to close the dialog.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = COMMIT_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Any parse error, including a missing stateValues object, ends in the generic failure
			// toast.
			LogUtil.i(TAG, "interpret error : " + e);
			mHandler.sendEmptyMessage(COMMIT_FAILED);

		}
	}

	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

}
