/*
 * Decodes an error response body into an SPayErrorDto with Gson.
 */
package app.payment;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import spay.sdk.data.dto.response.SPayErrorDto;

final public class SPayErrorParser {

    public static SPayErrorDto parseError(@Nullable ResponseBody body) {
        // A null body gives a null result.
        if (body == null) {
            return null;
        }
        // A body that is not valid JSON makes Gson throw instead of returning a result.
        return new Gson().fromJson(body.charStream(), SPayErrorDto.class);
    }
}
