/*
 * Contract that receives OkHttp responses and returns a token string for a boolean flag.
 */
package app.payment;

import okhttp3.Response;

public interface ResponseParser {

    String getToken(boolean flag);

    void onResponse(Response response);
}
