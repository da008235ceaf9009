// Stand-in for the APICloud engine's call context: the call's JSON arguments, and the results it hands back.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {
	public final List<JSONObject> results = new ArrayList<JSONObject>();

	public UZModuleContext(String json) throws JSONException {
		super(json);
	}

	/**
	 * Only stores the result and ignores delete; the engine's version returns it to the script
	 * callback.
	 */
	public void success(JSONObject result, boolean delete) {
		results.add(result);
	}
}
