/*
 * Formats messages and fans each entry out to the registered adapters. The level methods, json and
 * xml reach the private log, which takes and clears this thread's one-shot tag and applies
 * String.format only when arguments are given. It then calls the synchronized log, which adds any
 * stack trace, replaces an empty message and asks each adapter whether to write the entry.
 */
package com.talreren.core.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The Printer behind Logger. A tag set with t(tag) holds for the next entry of the same thread.
 */
final class LoggerPrinter implements Printer {
    /**
     * Per thread, so a tag set by t() on one thread never labels another thread's entry.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    /**
     * Copy-on-write, so adding or clearing adapters during a log call leaves that call's loop
     * unchanged.
     */
    private final List<LogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    @Override
    public Printer t(String tag) {
        // A null tag leaves any tag already set for this thread in place.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(Object object) {
        // An array is wrapped before deepToString so its contents print: int[]{1, 2} gives "[[1,
        // 2]]", and null gives "null".
        String message = object != null && object.getClass().isArray()
                ? Arrays.deepToString(new Object[]{object}) : String.valueOf(object);
        log(Log.DEBUG, null, message);
    }

    @Override
    public void e(String message, Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        try {
            // Null becomes empty text and so ends in "Invalid Json"; the first non-space character
            // picks object or array, printed with an indent of 2.
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                d(new JSONObject(trimmed).toString(2));
            } else if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(2));
            } else {
                e("Invalid Json");
            }
        } catch (JSONException ex) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        try {
            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // A null xml makes StringReader throw NullPointerException, which is caught below as
            // invalid xml.
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            d(out.toString());
        } catch (TransformerException | NullPointerException ex) {
            e("Invalid xml");
        }
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            // With message "failed" the text becomes "failed : " followed by the stack trace; a
            // null message keeps the trace alone.
            message = (message == null ? "" : message + " : ") + Log.getStackTraceString(throwable);
        }
        if (message == null || message.isEmpty()) {
            message = "Empty/NULL log message";
        }
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void clearLogAdapters() {
        logAdapters.clear();
    }

    @Override
    public void addAdapter(LogAdapter adapter) {
        logAdapters.add(adapter);
    }

    private void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = localTag.get();
        // Cleared at once so the tag labels only this one entry.
        localTag.remove();
        // Without arguments the message is not formatted, so a literal "%" is logged as written.
        String text = message == null || args == null || args.length == 0 ? message : String.format(message, args);
        log(priority, tag, text, throwable);
    }
}
