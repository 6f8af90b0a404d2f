/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.local;

public class StreamModel {
}
