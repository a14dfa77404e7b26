package com.lantarex.utility.model;

/**
 * Base class for models.
 */
public abstract class BaseModel
{
}
