/*
 * Parses a JSON string into a TwoMenuPublicInfo with Gson and returns its list of TwoMenuPublic
 * entries. It logs the list size on success and returns null on any failure.
 */
package com.melvitix.societyinsure.pab.utils;

import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.model.TwoMenuPublicInfo;
import com.google.gson.Gson;

import java.util.List;

public class GsonUtils {

    public static <T> T set(String json) {

        // Returns null for every input.
        return null;
    }

    public static List<TwoMenuPublic> gsonInfo(String json) {
        Gson gson = new Gson();
        // Any exception, including a NullPointerException when fromJson yields null for empty
        // input, is logged and turns into a null result.
        try {
            TwoMenuPublicInfo listPublic = gson.fromJson(json,
                    TwoMenuPublicInfo.class);
            List<TwoMenuPublic> list = listPublic.getList();
            Logger.i("PolicyRuleActivity", "返回码七个条目=" + list.size() + "");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("PolicyRuleActivity", "返回码失败2");
        }
        return null;
    }
}
