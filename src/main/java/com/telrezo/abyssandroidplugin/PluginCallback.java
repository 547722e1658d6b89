package com.telrezo.abyssandroidplugin;

/**
 * Receives verify's outcome: success or error, from the captcha listeners.
 */
interface PluginCallback {

    void gt4SuccessHandler(boolean b, String s);
    void gt4ErrorHandler(String s);
}
