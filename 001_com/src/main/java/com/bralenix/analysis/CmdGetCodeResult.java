/*
 * Reads the single Result code out of the server's reply to the code request.
 */
package com.bralenix.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing server's answer to "send the verification code": JSON {"Result": "0"} when the SMS
 * was sent ("1004" when the transaction timed out); Result stays null when the body cannot be read.
 */
public class CmdGetCodeResult
{
	public String Result;

	public CmdGetCodeResult(String body)
	{
		try
		{
			// A null body becomes an empty string that the parser rejects, so a missing body and a
			// broken one both end with Result null, as does a valid object without Result.
			this.Result = new JSONObject(body == null ? "" : body).optString("Result", null);
		}
		catch (JSONException e)
		{
			this.Result = null;
		}
	}
}
