/*
 * Logging front end: t returns a Printer for a tag, and the level methods take a format string
 * with arguments. json and xml take raw text, and log takes an explicit priority and throwable.
 * Adapters are added or cleared through this interface.
 */
package com.talreren.core.log;

public interface Printer {

  Printer t(String tag);

  void d(String message, Object... args);

  void d(Object object);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void w(String message, Object... args);

  void i(String message, Object... args);

  void v(String message, Object... args);

  void wtf(String message, Object... args);

  void json(String json);

  void xml(String xml);

  void log(int priority, String tag, String message, Throwable throwable);

  void clearLogAdapters();

  void addAdapter(LogAdapter adapter);
}
