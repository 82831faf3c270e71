/*
 * Contract for anything that can supply a token as a string on request.
 */
package app.payment;

public interface TokenSource {
    String getToken();
}
