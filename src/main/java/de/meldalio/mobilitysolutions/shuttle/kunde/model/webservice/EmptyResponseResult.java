/*
 * Package-private result type with no fields, used only as EmptyResponse's type argument.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

class EmptyResponseResult {

}
