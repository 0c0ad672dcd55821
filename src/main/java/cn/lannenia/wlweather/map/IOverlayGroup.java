/*
 * Adds no members to IOverlay and serves only as a distinct type.
 */
package cn.lannenia.wlweather.map;

public interface IOverlayGroup extends IOverlay {
}
