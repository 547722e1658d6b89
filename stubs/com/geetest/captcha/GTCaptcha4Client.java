// Stand-in for the GeeTest v4 captcha SDK's client. There is no captcha service or web view here:
// it stands for the service and for a person who solves the challenge. A client with a captcha id
// passes, with a JSON result of what it was given; one without reports an error.
package com.geetest.captcha;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GTCaptcha4Client {

    private String captchaId;
    private GTCaptcha4Config config;
    private OnSuccessListener onSuccessListener;
    private OnFailureListener onFailureListener;

    public interface OnSuccessListener {
        void onSuccess(boolean passed, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public static GTCaptcha4Client getClient(Context context)
    {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config)
    {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener)
    {
        onSuccessListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener)
    {
        onFailureListener = listener;
        return this;
    }

    /**
     * Answers at once on the caller's thread, before this method returns, whereas the GeeTest SDK
     * shows a challenge and calls the listeners later.
     */
    public void verifyWithCaptcha()
    {
        if (captchaId == null || captchaId.isEmpty()) {
            if (onFailureListener != null) {
                onFailureListener.onFailure("no captcha id: call init with one");
            }
        } else if (onSuccessListener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("captcha_id", captchaId);
            result.put("language", config.language);
            result.put("timeout", config.timeOut);
            onSuccessListener.onSuccess(true, new JSONObject(result).toString());
        }
    }

    public void destroy()
    {
        onSuccessListener = null;
        onFailureListener = null;
    }

    public void configurationChanged(Configuration configuration) {
    }
}
