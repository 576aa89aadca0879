// Stands in for the RongCloud IM SDK (not served by any registry here): the conversation input bar a plugin is
// clicked from. This stand-in has no conversation screen, so the bar carries nothing.
package io.rong.imkit;

public class RongExtension {
}
