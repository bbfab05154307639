/*
 * Writes one log entry with its priority and tag to an output.
 */
package com.talreren.core.log;

public interface LogStrategy {
  void log(int priority, String tag, String message);
}
