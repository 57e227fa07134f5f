/*
 * Lists three shape kinds: rectangle, rounded rectangle and oval.
 */
package com.batch.clean.jisu.views;

/**
 * 形状类型
 */

public enum ShapeType {
    Rect, RoundRect, Oval
}
