// Stand-in for ShareSDK (cn.sharesdk.framework): the account data a platform holds after sign-in.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> data = new LinkedHashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String getToken() {
        return data.get("token");
    }

    public void removeAccount() {
        data.clear();
    }

    /** The stored fields as a JSON object. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
