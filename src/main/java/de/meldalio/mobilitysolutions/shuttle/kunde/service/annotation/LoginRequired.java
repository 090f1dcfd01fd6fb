/*
 * Runtime-retained injection qualifier that selects one of several bindings sharing a type.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface LoginRequired {
}
