package com.alvirel.finalsmaplibs;

/**
 * 点标记: a marker that a map backend added, which the caller can take off the map again.
 */
public abstract class FinalsMarker {

    public abstract void Remove();
}
