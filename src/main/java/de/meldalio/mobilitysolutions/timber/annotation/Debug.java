package de.meldalio.mobilitysolutions.timber.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the DebugTree implementation of timber.log.Timber.
 * This annotation is being used for Dependency Injection.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Debug {
}
