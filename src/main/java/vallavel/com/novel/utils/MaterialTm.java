/*
 * Requests ad material for an API key and type, reports the returned show URL, keeps the click URL
 * for a later click report, and passes the material path or an error to a caller's callback. The
 * click URL is stored on the instance only when a response parses, so clickReport depends on an
 * earlier loadMaterialData call.
 */
package vallavel.com.novel.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.core.AdLogger;
import app.core.ApiConfig;
import app.core.ParamBuilder;
import app.core.ReportSender;
import app.core.ResponseHandler;

import vallavel.com.novel.bean.MaterialBean;
import vallavel.com.novel.bean.ResponsBean;

public class MaterialTm {

    /**
     * Null until a response parses, then holds that response's click URL.
     */
    public String clickUrl;

    // Stores the click URL on the given instance and returns it.
    public static String setClickUrl(MaterialTm tm, String url) {
        tm.clickUrl = url;
        return url;
    }

    /**
     * Without a stored click URL, this only logs an error and sends no report.
     */
    public void clickReport() {
        if (TextUtils.isEmpty(clickUrl)) {
            AdLogger.e("请先调用loadMaterialData()求数据");
            return;
        }
        ReportSender.report(clickUrl);
    }

    /**
     * Every failure path below goes through the handler's own onError with code "200", so the
     * listener gets onFailure rather than nothing.
     */
    public void loadMaterialData(String apikey, String type, final Callback listener) {
        ReportSender.request(ApiConfig.baseUrl, ApiConfig.path, ParamBuilder.build(apikey, type), new ResponseHandler() {
            @Override
            public void onResponse(ResponsBean responsData) {
                super.onResponse(responsData);
                if (responsData != null) {
                    String json = responsData.data;
                    AdLogger.d("MaterialTm", json);
                    if (TextUtils.isEmpty(json)) {
                        onError("200", "请求数据json为空");
                    } else {
                        MaterialBean data = new Gson().fromJson(json, MaterialBean.class);
                        if (data != null) {
                            String materialPath = data.materialPath;
                            String showUrl = data.showUrl;
                            // The click URL is stored and the show URL reported before the
                            // material path is checked, so an empty path still counts as shown and
                            // leaves clickReport usable.
                            MaterialTm.setClickUrl(MaterialTm.this, data.clickUrl);
                            ReportSender.report(showUrl);
                            if (TextUtils.isEmpty(materialPath)) {
                                onError("200", "素材为空，联系运营配置");
                            } else {
                                // A null listener silently drops the successful result.
                                if (listener != null) {
                                    listener.onSuccess(materialPath);
                                }
                            }
                        } else {
                            onError("200", "请求数据解析为空");
                        }
                    }
                } else {
                    onError("200", "请求数据为空");
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Runs the base handling first, then forwards the same code and message.
                super.onError(errorCode, msg);
                if (listener != null) {
                    listener.onFailure(errorCode, msg);
                }
            }
        });
    }

    /**
     * Receives exactly one outcome per loadMaterialData response: the material path, or a code and
     * message.
     */
    public interface Callback {
        void onSuccess(String path);

        void onFailure(String code, String msg);
    }
}
