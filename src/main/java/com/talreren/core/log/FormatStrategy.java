/*
 * Formats and emits one log entry from its priority, tag and message.
 */
package com.talreren.core.log;

public interface FormatStrategy {
  void log(int priority, String tag, String message);
}
