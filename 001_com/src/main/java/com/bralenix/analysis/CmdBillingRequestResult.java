/*
 * Parses one reply body from the billing server into public fields; it does no network work of its
 * own.
 */
package com.bralenix.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing server's answer to the app check: a JSON object with the fields below. error 0
 * means the app and charge code may be billed (1006 and 1009 are the server's refusals the screen
 * tells apart); a body that cannot be read counts as error -1. validCode is filled in later from
 * the verification SMS or the user's input.
 */
public class CmdBillingRequestResult
{
	public int error = -1;
	public String errorDesc;
	public String chargeMobile;
	public String transactionID;
	public String validCode;
	public String chargeUrlPrefix;
	public String chargeType;
	public String chargePrice;

	public CmdBillingRequestResult(String body)
	{
		try
		{
			// A null body becomes an empty string, which the JSON parser rejects like any other
			// unreadable body, so control lands in the catch with error still -1.
			JSONObject jo = new JSONObject(body == null ? "" : body);
			// Absent keys fall back to -1 or null, so a reply with no error key counts as a
			// failure, never as success.
			this.error = jo.optInt("error", -1);
			this.errorDesc = jo.optString("errorDesc", null);
			this.chargeMobile = jo.optString("chargeMobile", null);
			this.transactionID = jo.optString("transactionID", null);
			this.chargeUrlPrefix = jo.optString("chargeUrlPrefix", null);
			this.chargeType = jo.optString("chargeType", null);
			this.chargePrice = jo.optString("chargePrice", null);
		}
		catch (JSONException e)
		{
			// Only the JSONObject constructor can throw here, so on this path every string field
			// is still null.
			this.errorDesc = "unreadable reply";
		}
	}
}
