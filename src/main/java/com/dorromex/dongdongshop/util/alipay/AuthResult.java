/*
 * Turns the map from an authorisation call into three fields. resultStatus comes from the map, and
 * result_code and auth_code come from the ampersand-separated pairs inside result. A field stays
 * null when the map is null, when result is empty, or when its key is absent.
 */
package com.dorromex.dongdongshop.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the map that AuthTask.authV2 returns: resultStatus, and in result a query string that
 * carries result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets strips the quotes and braces around each value.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = strip(rawResult.get("resultStatus"), removeBrackets);
        String result = strip(rawResult.get("result"), removeBrackets);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs are matched by prefix, and a later duplicate overwrites an earlier one. For
        // example, result_code=200&auth_code=A1 gives resultCode 200 and authCode A1.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = strip(value.substring("result_code=".length()), removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = strip(value.substring("auth_code=".length()), removeBrackets);
            }
        }
    }

    private String strip(String value, boolean removeBrackets) {
        if (value == null || !removeBrackets) {
            return value;
        }
        // The four checks are independent. "{x}" with its quotes loses the quotes and then the
        // braces to give x. A lone leading quote or brace is removed as well.
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        if (value.startsWith("{")) {
            value = value.substring(1);
        }
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * 9000 with result code 200 means authorised.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
