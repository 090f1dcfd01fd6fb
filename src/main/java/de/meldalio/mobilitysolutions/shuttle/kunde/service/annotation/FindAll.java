package de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * This {@code Qualifier} marks the webservice binding used for find-all requests.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface FindAll {
}
