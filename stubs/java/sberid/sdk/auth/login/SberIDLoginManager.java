// Stand-in for the Sber ID sign-in manager (sberid.sdk.auth.login.SberIDLoginManager), which no
// registry serves: app.payment only creates it.
package sberid.sdk.auth.login;

public class SberIDLoginManager {
}
