/*
 * Parses the real-name server's JSON body into read-only fields, which only fromJson sets.
 */
package com.brineria.gwaddiction.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real-name server's answer: code 0 accepts the name and ID number; any other code refuses
 * them, with msg telling why.
 */
public class RegisterResponseData {
    private int code;
    private String msg;
    private int accountType;
    private int age;
    private String token;
    private long srvTime;

    public static RegisterResponseData fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        RegisterResponseData data = new RegisterResponseData();
        // code is required: if it is missing or not a number, getInt throws JSONException and
        // fromJson fails. Every other field is optional, with "" for a missing string and 0 for a
        // missing number.
        data.code = object.getInt("code");
        data.msg = object.optString("msg");
        data.accountType = object.optInt("accountType");
        data.age = object.optInt("age");
        data.token = object.optString("token");
        data.srvTime = object.optLong("srvTime");
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAge() {
        return age;
    }

    public String getToken() {
        return token;
    }

    public long getSrvTime() {
        return srvTime;
    }
}
