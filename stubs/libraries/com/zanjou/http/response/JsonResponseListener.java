// Stand-in for the zanjou HTTP library, which no registry serves: receives a response body parsed
// as a JSON object, or the parse failure.
package com.zanjou.http.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseListener {

    public abstract void onOkResponse(JSONObject response) throws JSONException;

    public abstract void onErrorResponse(JSONObject response) throws JSONException;

    public abstract void onParseError(JSONException e);
}
