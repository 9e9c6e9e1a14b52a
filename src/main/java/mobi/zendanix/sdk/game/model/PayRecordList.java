/*
 * Turns a payment history JSON response into PayRecord objects kept in three raw ArrayLists. Every
 * record goes into totalList, and each one also goes into either successList or failList according
 * to PAY_RESULT. parse must run before the getters hold anything. The lists only grow, so calling
 * parse twice on one instance adds the records again.
 */
package mobi.zendanix.sdk.game.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayRecordList {
	
	private int result;
	private ArrayList totalList = new ArrayList();
	private ArrayList successList = new ArrayList();
	private ArrayList failList = new ArrayList();
	
	public final int getResult() {
		return result;
	}
	
	public final void parse(String json) {
		try {
			JSONObject response = new JSONObject(json);
			// A missing records key, or any record without one of the six keys, throws
			// JSONException. Records added before the failure stay in the lists.
			result = response.getInt("result");
			
			JSONArray records = response.getJSONArray("records");
			for(int i = 0; i < records.length(); i++) {
				PayRecord rec = new PayRecord();
				JSONObject r = records.getJSONObject(i);
				rec.setAmount(r.getString("AMOUNT"));
				rec.setOrderId(r.getString("ORDER_ID"));
				rec.setOrderTime(r.getString("ORDER_TIME"));
				rec.setPayResult(r.getString("PAY_RESULT"));
				rec.setPaywayName(r.getString("PAYWAY_NAME"));
				rec.setGameName(r.getString("GAME_NAME"));
				totalList.add(rec);
				String payResult = r.getString("PAY_RESULT");
				// Example: PAY_RESULT values "1", "0", "1" give totalList 3, successList 2 and
				// failList 1.
				if(payResult.equals("1")) {
					successList.add(rec);
				} else {
					failList.add(rec);
				}
			}
			
			String tag = "totalList length = " + totalList.size();
			tag = "successList length = " + successList.size();
			tag = "failList length = " + failList.size();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final ArrayList getTotalList() {
		return totalList;
	}
	
	public final ArrayList getSuccessList() {
		return successList;
	}
	
	public final ArrayList getFailList() {
		return failList;
	}
}
