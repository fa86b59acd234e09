/*
 * Declares an empty class with no fields or methods.
 */
package com.syretec.didon.map;

public class MapPointOverlay {
}
