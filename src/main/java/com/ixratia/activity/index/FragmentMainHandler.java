/*
 * Runs the banner pager's auto-advance on this handler's thread. Message 711 moves the pager to
 * the next page, wrapping back to the first, and then schedules itself again after 5000 ms. Any
 * other message removes the pending 711 messages, which stops the cycle.
 */
package com.ixratia.activity.index;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 711：广告图翻到下一页，5 秒后再翻；其他消息（页面销毁时发送）停止翻页
 */
class FragmentMainHandler extends Handler {
	private FragmentMain fragment;

	FragmentMainHandler(FragmentMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 711) {
			if (fragment.pageCount > 0) {
				// The pageCount > 0 guard avoids a modulo by zero. The modulo wraps the last page
				// to the first; for example, page 2 of 3 gives (2+1)%3 = 0.
				fragment.pager.setCurrentItem((fragment.pager.getCurrentItem() + 1) % fragment.pageCount);
			}
			sendMessageDelayed(obtainMessage(711), 5000);
		} else {
			removeMessages(711);
		}
	}
}
