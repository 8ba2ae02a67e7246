/*
 * Receives the server's version JSON when a newer build is reported.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface VersionParseCallback {
	public void onVersionParsed(JSONObject json) throws JSONException;
}
