/*
 * Speaks navigation prompts with the platform text-to-speech engine. One shared instance comes
 * from getInstance, init creates the engine once, and onGetNavigationText queues each prompt after
 * the engine reports success. The other navigation callbacks do nothing.
 */
package com.ixratia.activity.navi;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 导航语音：用系统的语音合成读出导航给出的提示
 */
public class TTSController implements AMapNaviListener {

	private static TTSController instance;

	private Context context;
	private TextToSpeech tts;
	private boolean ready = false;

	private TTSController(Context context) {
		// The application context is kept, so the shared instance does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the context of the
	 * first call is the one kept.
	 */
	public static synchronized TTSController getInstance(Context context) {
		if (instance == null) {
			instance = new TTSController(context);
		}
		return instance;
	}

	/**
	 * 初始化语音合成，只做一次
	 */
	public void init() {
		// Later calls return at once, so the engine is created a single time.
		if (tts != null) {
			return;
		}
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// Initialization completes asynchronously; until it reports success, and for good
				// if it fails, prompts are dropped.
				ready = status == TextToSpeech.SUCCESS;
				if (ready) {
					// Prompts are spoken with the Chinese locale.
					tts.setLanguage(Locale.CHINA);
				}
			}
		});
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (ready) {
			// QUEUE_ADD plays each prompt after those already queued instead of cutting them off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo info) {
	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
