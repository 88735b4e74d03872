/*
 * Turns an HTTP response into a callback result. The body is read as text, passed through
 * CryptDataUtils.DecCodeData, parsed as a JSON envelope, and checked first by its "code" and then
 * by the "status" inside its "info" string. Only a "10000" code with a status other than 2, in a
 * callback built with String.class, yields a value: the "info" object's JSON text. Every other
 * path logs and returns null, and read or parse errors also show a short toast using OkHttpUtils'
 * context.
 */
package com.ralvavel.netframework.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.netframework.utils.L;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Set only by the Type constructor; parseNetworkResponse never reads it.
     */
    private Type type;
    /**
     * Stays null when the Type constructor is used, so such a callback always returns null.
     */
    private Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(Response response) {
        T mtData = null;
        try {
            // An OkHttp body can be consumed only once, so the raw text is kept here for logging
            // and decryption.
            String response_data = response.body()
                    .string();
            L.e("返回的加密数据", response_data);
            response_data =
                    CryptDataUtils.DecCodeData(response_data.getBytes());
            if (TextUtils.isEmpty(response_data)) {
                //空数据直接返回null
                L.e("返回的数据", "为空");
            } else {
                L.e("返回的数据", response_data);
                JSONObject resObj = new JSONObject(response_data);
                //检测返回的code
                String code = resObj.getString("code");
                // Codes other than "10000" are only logged, and unlisted codes are silently
                // ignored.
                if (code.equals("10000")) {
                    //第一层校验通过
                    String info = resObj.getString("info");
                    JSONObject jsobj = new JSONObject(info);
                    int status = Integer.parseInt(jsobj.getString("status"));
                    switch (status) {
                        case 2:
                            L.e("网络错误", "错误代码：" + status + "，错误信息：服务器错误！");
                            break;
                        default:
                            if (clazz == String.class) {
                                if (jsobj != null) {
                                    L.d("返回的数据", jsobj.toString());
                                }
                                // The cast holds because clazz == String.class means T is String.
                                mtData = (T) jsobj.toString();
                            }
                            break;
                    }
                } else if (code.equals("20000")) {
                    L.d("网络错误", "错误代码：" + code + "，错误信息：状态错误");
                } else if (code.equals("99999")) {
                    L.d("网络错误", "错误代码：" + code + "，错误信息：系统错误");
                } else if (code.equals("99998")) {
                    L.d("网络错误", "错误代码：" + code + "，错误信息：访问频率过快");
                } else if (code.equals("99997")) {
                    L.d("网络错误", "错误代码：" + code + "，错误信息：恶意访问");
                } else if (code.equals("99996")) {
                    L.d("服务器问题", "错误代码：" + code + "暂不支持该功能");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(OkHttpUtils.getContext(), "网络IO流读取错误", Toast.LENGTH_SHORT)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(OkHttpUtils.getContext(), "JSON解析异常", Toast.LENGTH_SHORT)
                    .show();

        }
        // Null on empty data, error codes, status 2, a non-String clazz or a caught exception.
        return mtData;
    }

}
