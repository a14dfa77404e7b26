package com.lantarex.utility.model;

/**
 * Draws a model onto a 2d panel.
 */
public interface Painter2d
{
}
