package com.fentedex.common.mvpbase;

/**
 * Marker of MVP models.
 */
public interface BaseModel {
}
