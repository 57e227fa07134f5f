/*
 * Stand-in for the ad SDK beans com.litre.openad.bean, which no registry serves here: plain
 * beans that ParseAdStore fills and Gson writes out. Written from the app's callers.
 */
package com.litre.openad.bean;

/**
 * One entry of a scene's "configs" JSON list. The app reads none of its fields, so it keeps none.
 */
public class AdStrategy {
}
