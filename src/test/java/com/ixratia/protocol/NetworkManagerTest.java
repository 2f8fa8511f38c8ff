package com.ixratia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixratia.bean.City;
import com.ixratia.bean.GetSelfDriveCities;
import com.ixratia.bean.ResponseResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.xml.XMLParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /** ChooseCityStore's city list request, sent and read the way the screen does. */
    @Test
    public void selfDriveCitiesArriveInCallbackOrderAndParseIntoCities() throws Exception {
        StandIn.start();
        final List<String> calls = new ArrayList<String>();
        final String[] reply = new String[1];
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).asyncPostRequest(
                "http://sdk.rental.example/CARSDK/services/service1",
                XMLParser.getRequestXMLData(new GetSelfDriveCities()), new XMLInterpret() {
                    public void interpret(String response) {
                        calls.add("interpret");
                        reply[0] = response;
                    }

                    public void launchProgress() {
                        calls.add("launch");
                    }

                    public void cancelProgress() {
                        calls.add("cancel");
                    }
                });
        StandIn.waitFor(() -> calls.contains("cancel"));
        assertEquals(Arrays.asList("launch", "interpret", "cancel"), calls);

        JSONObject obj = new JSONObject(XMLParser.getResponseJSON(reply[0], "GetSelfDriveCitiesResult"));
        ResponseResult rr = new Gson().fromJson(obj.getJSONObject("stateValues").toString(),
                ResponseResult.class);
        assertEquals("ACK", rr.getCode());
        JSONArray data = obj.getJSONArray("cityLst");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < data.length(); i++) {
            City city = new Gson().fromJson(data.optJSONObject(i).toString(), City.class);
            names.add(city.getXid() + city.getName());
        }
        assertTrue(names.toString(), names.contains("1北京"));
    }
}
