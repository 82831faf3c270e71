/*
 * Picks the service base URL from the shared static EnvironmentIndex.environment, after passing it
 * through IndexUtil.toZeroBased on every call.
 */
package app.payment;

import kotlin.NoWhenBranchMatchedException;

public final class BaseUrlProvider {


    
    public static String getBaseUrl() {
        // Every URL ends with a slash. Cases 3 and 4 share one URL, as do 5 and 6, and any other
        // value throws NoWhenBranchMatchedException.
        switch (IndexUtil.toZeroBased(EnvironmentIndex.environment)) {
            case 0:
                return "https://gate1.checkout.example/";
            case 1:
                return "https://psi.gate1.checkout.example/";
            case 2:
                return "https://ift.gate1.checkout.example/";
            case 3:
            case 4:
                return "https://api.mocki.io/v2/MOCK_API_ID/";

            case 5:
            case 6:
                return "https://ift.gate2.checkout.example/";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
