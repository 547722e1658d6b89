// Stand-in for the XIGNCODE anti-cheat client. Its start checks a licence key that this project
// cannot pass, so initialize always refuses, whatever key is given; there is no engine to clean up,
// pause or resume.
package com.wellbia.xigncode;

import android.app.Activity;

public class XigncodeClient {

    private static final XigncodeClient instance = new XigncodeClient();

    public static XigncodeClient getInstance()
    {
        return instance;
    }

    /**
     * Never calls the callback; the real client reports detections through it.
     */
    public int initialize(Activity activity, String licenseKey, String param, XigncodeClientSystem.Callback callback)
    {
        return 1;
    }

    public void cleanup() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
