// Stand-in for the fingerprint SDK's parameter types (zone.bi.mobile.fingerprint.api.ParameterType), which no registry serves: the API types that fingerprint.core implements and app.payment calls.
package zone.bi.mobile.fingerprint.api;

public enum ParameterType {
    AccessibilityServices,
    AgentAppInfo,
    AppSetIdScopeApp,
    AppSetIdScopeDeveloper,
    ApplicationMD5,
    Debugger,
    PhoneCallDirection
}
