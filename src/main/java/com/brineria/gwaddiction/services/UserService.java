package com.brineria.gwaddiction.services;

import android.content.Context;

import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UserService {
    /**
     * 1 under 8, 2 under 16, 3 under 18, 4 for an adult; 0 for an unknown age.
     */
    public static int getUserTypeByAge(int age) {
        if (age <= 0) {
            return 0;
        } else if (age < 8) {
            return 1;
        } else if (age < 16) {
            return 2;
        } else if (age < 18) {
            return 3;
        }
        return 4;
    }

    /**
     * Sends a name and ID number to the real-name server named by the string setting
     * aak_real_name_server. Returns its answer, or null when the server can't be reached. Blocks:
     * call it off the UI thread.
     */
    public static RegisterResponseData realNameRegister(Context context, String name, String idNumber) {
        HttpURLConnection connection = null;
        try {
            int setting = context.getResources().getIdentifier("aak_real_name_server", "string", context.getPackageName());
            connection = (HttpURLConnection) new URL(context.getString(setting)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String body = new JSONObject().put("name", name).put("idNumber", idNumber).toString();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return RegisterResponseData.fromJson(GWCoreUtils.readText(in));
            }
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
