/*
 * Stand-in for ksoap2-android's SoapObject: a SOAP method call (namespace and method name) with
 * its named parameters, in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected final String namespace;
    protected final String name;

    final List<String> propertyNames = new ArrayList<String>();
    final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name must not be empty");
        }
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a parameter; its value is sent as text (value.toString()), or as nil when null. */
    public SoapObject addProperty(String name, Object value) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("property name must not be empty");
        }
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }
}
