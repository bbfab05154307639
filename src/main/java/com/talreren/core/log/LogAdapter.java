/*
 * Decides by priority and tag whether to log, then emits the entry.
 */
package com.talreren.core.log;

public interface LogAdapter {
  boolean isLoggable(int priority, String tag);

  void log(int priority, String tag, String message);
}
