/*
 * An empty class with no members; it implements no event interface.
 */
package com.nortavan.AB.Events;

public class CommandEvent {
}
