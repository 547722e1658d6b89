// Stand-in for the GeeTest v4 captcha SDK's config: the time-out and language a captcha runs with.
package com.geetest.captcha;

public class GTCaptcha4Config {

    int timeOut;
    String language;

    public static class Builder {

        private final GTCaptcha4Config config = new GTCaptcha4Config();

        public Builder setTimeOut(int timeOut)
        {
            config.timeOut = timeOut;
            return this;
        }

        public Builder setLanguage(String language)
        {
            config.language = language;
            return this;
        }

        public GTCaptcha4Config build()
        {
            return config;
        }
    }
}
