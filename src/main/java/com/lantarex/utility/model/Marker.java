package com.lantarex.utility.model;

/**
 * A marker interface for models.
 */
public interface Marker
{
}
