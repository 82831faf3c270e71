/*
 * getSession returns a ClientInfo, while setSession takes only a string id.
 */
package app.payment;

public interface SessionStore {
    ClientInfo getSession();

    void setSession(String sessionId);
}
