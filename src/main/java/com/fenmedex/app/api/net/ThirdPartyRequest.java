/*
 * Base client without AppRequest's error handling, with one shared 10-second instance.
 */
package com.fenmedex.app.api.net;

public class ThirdPartyRequest extends BaseApiClient {
    public static ThirdPartyRequest DEFAULT_TIMEOUT = new ThirdPartyRequest(10000);

    public ThirdPartyRequest(int timeout) {
        super(timeout);
    }
}
