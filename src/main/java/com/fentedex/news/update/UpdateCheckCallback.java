package com.fentedex.news.update;

import com.fentedex.news.data.BaseResponse;
import com.google.gson.JsonArray;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads data[0].configValue (the version config as a JSON string) of the common config reply.
 * A failed call, another bizCode or an unreadable value changes nothing.
 */
public class UpdateCheckCallback implements Callback<BaseResponse<JsonArray>> {
    private final UpdateChecker checker;

    public UpdateCheckCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
        BaseResponse<JsonArray> body = response.body();
        if (body == null || body.bizCode != 10000 || body.data == null || body.data.size() == 0) {
            return;
        }
        try {
            String value = body.data.get(0).getAsJsonObject().get("configValue").getAsString();
            checker.onVersionConfig(new JSONObject(value));
        } catch (Exception e) {
            // not a version config
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
    }
}
