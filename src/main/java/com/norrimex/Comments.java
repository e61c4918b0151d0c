/*
 * An empty public class that declares no fields or methods.
 */
package com.norrimex;

public class Comments {

}
