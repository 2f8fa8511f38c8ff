/*
 * Shows a menu of car services, where each tap opens a booking screen with its own fixed "carType"
 * string in the extras. On creation it starts a location lookup and posts an async request for the
 * server's time. interpret stores the response text, and cancelProgress posts GET_TIME_END to the
 * handler. The handler then parses that text and records in ZuCheApp how far the server clock
 * differs from the device clock. When location stops, the coordinates are copied into
 * Utils.getLbs() as strings.
 */
package com.ixratia.ui.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.GetSystemTime;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_services.car.ActivityCityCar;
import com.ixratia.ui.other_services.car.ActivityCityCarDay;
import com.ixratia.ui.other_services.plane.ActivityPlaneCityCar;
import com.ixratia.ui.other_services.plane.sendPlane.ActivitySendPlaneCityCar;
import com.ixratia.util.Utils;
import com.ixratia.xml.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 其他用车
public class ActivityOtherServicesHome extends BaseUI implements
		XMLInterpret,
		ZuCheApp.OnLocationListener {
	/**
	 * Each of the five layouts is a tappable entry whose click handler builds an Intent with a
	 * fixed "carType" value and opens the matching booking screen.
	 */
	private LinearLayout hours_rent;
	private LinearLayout day_rent;
	private LinearLayout halfday_rent;
	private LinearLayout pick_up;
	private LinearLayout send_machine;
	/**
	 * Server time text in "yyyy-MM-dd HH:mm" form, set by interpret; it stays null until a
	 * response is parsed, and calcSystemTime does nothing while it is empty.
	 */
	private String mSystemTime;

	private BDLocation mLocation;
	private boolean isLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_home);
		initVariable();
		initContent();
		init();
	}

	protected void initVariable() {

	    // Location results come back through onLocationStop, which closes the lookup and copies
	    // the coordinates out.
	    ZuCheApp.getInstance().startLocation(this);
	    
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		hours_rent = (LinearLayout) findViewById(R.id.hours_rent);
		day_rent = (LinearLayout) findViewById(R.id.day_rent);
		halfday_rent = (LinearLayout) findViewById(R.id.halfday_rent);
		pick_up = (LinearLayout) findViewById(R.id.pick_up);
		send_machine = (LinearLayout) findViewById(R.id.send_machine);

		// Fires the async server-time request; completion is signalled through cancelProgress,
		// which posts GET_TIME_END to mHandler.
		getSystemTime();
	}

	protected void initContent() {
		hours_rent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 小时租----市内用车
				in = new Intent(getContext(), ActivityCityCar.class);
				Bundle b = new Bundle();
				b.putString("carType", "1");
				in.putExtras(b);
				startActivity(in);

			}
		});

		day_rent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				in = new Intent(getContext(), ActivityCityCarDay.class);
				Bundle b = new Bundle();
				// The day and half-day entries both open ActivityCityCarDay; only the carType
				// value ("12" versus "11") tells them apart.
				b.putString("carType", "12");
				in.putExtras(b);
				startActivity(in);
			}
		});

		halfday_rent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityCityCarDay.class);
				Bundle b = new Bundle();
				b.putString("carType", "11");
				in.putExtras(b);
				startActivity(in);
			}
		});
		pick_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 接机租
				in = new Intent(getContext(), ActivityPlaneCityCar.class);
				Bundle b = new Bundle();
				b.putString("carType", "7");
				in.putExtras(b);
				startActivity(in);
			}
		});
		send_machine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 送机租
                in = new Intent(getContext(), ActivitySendPlaneCityCar.class);
                Bundle b = new Bundle();
                b.putString("carType", "8");
                in.putExtras(b);
                startActivity(in);
			}
		});
	}

	private static final int GET_TIME_END = 5;

	/**
	 * Created with no looper argument, so it runs on the thread that built the activity; only
	 * GET_TIME_END has an action, and any other what value, such as the 11 from launchProgress,
	 * falls to default and is ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case GET_TIME_END:
				calcSystemTime();
				break;

			default:
				break;
			}
		}

	};

	private void getSystemTime() {

		GetSystemTime getTime = new GetSystemTime();

		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(getTime), this);

	}

	@Override
	public void interpret(String xml) {

		mSystemTime = XMLParser.getResponseJSON(xml, "GetSystemTimeResult");

	}

	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(GET_TIME_END);
	}

	private void calcSystemTime() {

		if (!TextUtils.isEmpty(mSystemTime)) {

			// The pattern has no seconds, so the parsed server time is cut to the minute and the
			// stored offset is only accurate to within about a minute.
			SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			Calendar cal = Calendar.getInstance();

			try {

				cal.setTime(timeSF.parse(mSystemTime));

				// The offset is server minus device in milliseconds; a server five minutes ahead
				// gives +300000, and one behind gives a negative value.
				ZuCheApp.setTimeDifference(cal.getTimeInMillis()
						- Calendar.getInstance().getTimeInMillis());

			} catch (ParseException e) {

				// On an unparsable string, setTimeDifference is not called at all.
				e.printStackTrace();

			}

		}

	}

	public void onBackPressed() {
		MyApplication.getInstance().exit();
		in = new Intent(getContext(), ActivityHome.class);
		startActivity(in);
	}

	@Override
	public void onLocationStart() {
	}

	@Override
	public void onLocationStop() {

		isLocation = false;
		ZuCheApp.getInstance().closeLocation();
		mLocation = ZuCheApp.getInstance().getLocationInfo();

		System.out.println(mLocation.getCity() + "===========");

		// Coordinates are stored as decimal text via String.valueOf, e.g. 31.2 becomes "31.2".
		Utils.getLbs().setLatitude(String.valueOf(mLocation.getLatitude()));
		Utils.getLbs().setLongitude(String.valueOf(mLocation.getLongitude()));

	}
}
