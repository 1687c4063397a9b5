/*
 * Looks up error-code entries read from the errorCode.json asset. On the first lookup, or whenever
 * the shared ErrorCodeModelImpl list is null or empty, getErrorCodeList reads the whole asset into
 * one string. getAllJsonParserData then turns its data array into ErrCodeInfo objects, and the
 * result is stored in the cache. Both getErrorMessage overloads hand the list to ParserUtil for
 * the search. GetXmlParserUtil fills the same cache, so whichever utility loads first supplies the
 * entries for both.
 */
package org.fenratia.json.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenratia.json.bean.ErrCodeInfo;
import org.fenratia.json.model.IErrorCodeModel;
import org.fenratia.json.model.impl.ErrorCodeModelImpl;

public class GetJsonParserUtil {
    private IErrorCodeModel errorCodeModel;

    private volatile static GetJsonParserUtil instance = null;

    public static GetJsonParserUtil getInstance() {
        if (instance == null) {
            synchronized (GetJsonParserUtil.class) {
                if (instance == null) {
                    instance = new GetJsonParserUtil();
                }
            }
        }
        return instance;
    }

    private GetJsonParserUtil() {
        errorCodeModel = ErrorCodeModelImpl.getInstance();
    }

    private List<ErrCodeInfo> getErrorCodeList(Context context) {
        if (errorCodeModel == null) {
            return null;
        }
        List<ErrCodeInfo> errorCodelist = errorCodeModel.getErrorCodeData();
        // A null or empty cached list triggers a reload, so a failed or empty parse is retried on
        // the next lookup rather than kept.
        if (errorCodelist == null || errorCodelist.size() <= 0) {
            String json = "";
            StringBuilder stringBuilder = new StringBuilder();
            try {
                AssetManager assetManager = context.getAssets();
                BufferedReader bf = null;
                InputStreamReader streamReader = new InputStreamReader(assetManager.open("errorCode.json"), "UTF-8");
                bf = new BufferedReader(streamReader);
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine drops line breaks and the lines are joined without them, which
                    // keeps the JSON parseable as long as no string value spans lines.
                    stringBuilder.append(line);
                }
                bf.close();
                streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If opening or reading the asset failed, this is an empty string and
            // getAllJsonParserData returns null, which is then stored in the cache.
            json = stringBuilder.toString();
            errorCodelist = getAllJsonParserData(json);
            errorCodeModel.setErrorCodeData(errorCodelist);
        }
        return errorCodelist;
    }

    public ErrCodeInfo getErrorMessage(Context context, int errorCode, int prefix) {
        List<ErrCodeInfo> errorCodelist = getErrorCodeList(context);
        ErrCodeInfo errCodeInfo = ParserUtil.getErrorCode(errorCodelist, errorCode, prefix);
        return errCodeInfo;
    }

    public ErrCodeInfo getErrorMessage(Context context, String description) {
        List<ErrCodeInfo> errorCodelist = getErrorCodeList(context);
        ErrCodeInfo errCodeInfo = ParserUtil.getErrorCode(errorCodelist, description);
        return errCodeInfo;
    }


    /**
     * 返回json解析后的所有错误码
     */
    private List<ErrCodeInfo> getAllJsonParserData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Every entry needs all seven keys, with prefix and errorCode as integers. A missing or
        // mistyped key throws, the loop stops, and the entries read so far are returned.
        List<ErrCodeInfo> allErrorCodeList = new ArrayList<ErrCodeInfo>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(json);
            array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject arrayObject = array.getJSONObject(i);
                ErrCodeInfo errCodeInfo = new ErrCodeInfo(arrayObject.getString("reason"), arrayObject.getString("code"), arrayObject.getInt("prefix"), arrayObject.getString("description"), arrayObject.getInt("errorCode"), arrayObject.getString("message"), arrayObject.getString("accept"));
                allErrorCodeList.add(errCodeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allErrorCodeList;
    }

    public void clearData() {
        if (errorCodeModel != null) {
            errorCodeModel.clearModelData();
        }
        errorCodeModel = null;
        // Empties the shared cache and drops this utility's singleton. This object can no longer
        // load data because its model is null, but the next getInstance builds a new utility bound
        // to a new model.
        instance = null;
    }
}
