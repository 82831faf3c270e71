/*
 * Custom injection scope annotation, kept at runtime so it can be read by reflection.
 */
package fingerprint.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@interface SdkScope
{
}
