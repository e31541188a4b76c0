/*
 * Parses the pay reply into three strings for the code that placed the order.
 */
package com.bralenix.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing server's answer to the pay request: JSON {"Result": "0", "orderSn": ..., "resultDesc":
 * ...}; Result "0" means paid, other codes name the failure. Fields stay null when the body cannot
 * be read.
 */
public class CmdOrderRequest
{
	public String Result;
	public String orderSn;
	public String resultDesc;

	public CmdOrderRequest(String body)
	{
		try
		{
			// A null body becomes an empty string that the parser rejects, so orderSn and
			// resultDesc stay null along with Result; a valid object that lacks one key gives null
			// for that key only.
			JSONObject jo = new JSONObject(body == null ? "" : body);
			this.Result = jo.optString("Result", null);
			this.orderSn = jo.optString("orderSn", null);
			this.resultDesc = jo.optString("resultDesc", null);
		}
		catch (JSONException e)
		{
			this.Result = null;
		}
	}
}
