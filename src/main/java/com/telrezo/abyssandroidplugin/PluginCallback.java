/*
 * Receives captcha outcomes: a pass flag with a result, or an error message.
 */
package com.telrezo.abyssandroidplugin;

interface PluginCallback {

    void gt4SuccessHandler(boolean passed, String result);
    void gt4ErrorHandler(String error);
}
