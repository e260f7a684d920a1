package com.elrilin.session;

import android.os.Bundle;

import com.elrilin.app.AppActivity;
import com.elrilin.app.AppUtils;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.data.Login;
import com.elrilin.d.message.Group;
import com.elrilin.d.message.Item;
import com.elrilin.d.message.LocusChoice;

import java.util.List;
import java.util.Map;

/**
 * Collects screens and events into the current Group, each Item stamped with its offset in
 * milliseconds from the Group's startTime. A Group is submitted only when closed and at least
 * MIN_REPORT_MS long. Every method is synchronized because all of them share current.
 */
public class SessionTracker implements AnalyticsTracker {
    /**
     * 30 seconds; a closed session shorter than this is dropped without being reported.
     */
    private static final int MIN_REPORT_MS = 30000;
    /**
     * 5 minutes without an Item ends the session on the next onResume call.
     */
    private static final long SESSION_GAP_MS = 300000L;
    private final AppActivity config;
    private Group current;

    public SessionTracker(AppActivity config) {
        this.config = config;
    }

    /**
     * The cast to int caps offsets at about 24.8 days; a longer session would wrap to a negative
     * value.
     */
    private static int timeSinceStart(Group session) {
        return (int) (System.currentTimeMillis() - session.startTime);
    }

    @Override
    public synchronized void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onResume() {
        long now = System.currentTimeMillis();
        if (current == null) {
            Group s = new Group();
            s.startTime = now;
            current = s;
            return;
        }
        List<Item> events = current.getItems();
        Item last = events.isEmpty() ? null : events.get(events.size() - 1);
        long sinceLastEvent;
        // With no items yet, the gap is measured from the session start instead.
        if (last == null) {
            sinceLastEvent = now - current.startTime;
        } else {
            // Item offsets are relative to startTime, so adding them back gives an absolute time.
            // Example: startTime 1000, last offset 2000, now 400000 gives a gap of 397000, above
            // 300000.
            sinceLastEvent = now - (current.startTime + last.index);
        }
        if (sinceLastEvent > SESSION_GAP_MS) {
            // The duration runs until now, so it includes the idle gap that ended the session.
            current.count = timeSinceStart(current);
            if (current.count >= MIN_REPORT_MS) {
                config.getServices().getReporter().submit(new LocusChoice(current));
            }
            Group n = new Group();
            n.startTime = now;
            current = n;
        } else {
            // Only a resume within the gap leaves a marker; a replacement session starts with no
            // items.
            events.add(new Item(timeSinceStart(current), "rz"));
        }
    }

    @Override
    public synchronized void onDestroy() {
    }

    @Override
    public synchronized void trackScreen(String name) {
        if (current != null && !AppUtils.isBlank(name)) {
            Item e = new Item(timeSinceStart(current), name);
            current.getItems().add(e);
        }
    }

    @Override
    public synchronized void trackEvent(String category, String param, Number value) {
        if (current != null && !AppUtils.isBlank(category)) {
            Item e = new Item(timeSinceStart(current), category);
            if (!AppUtils.isBlank(param) && value != null) {
                e.getEntries().add(new Login(param, value.toString()));
            }
            current.getItems().add(e);
        }
    }

    @Override
    public synchronized void trackEventText(String category, String param, String value) {
        if (current != null && !AppUtils.isBlank(category)) {
            Item e = new Item(timeSinceStart(current), category);
            if (!AppUtils.isBlank(param)) {
                e.getEntries().add(new Login(param, value));
            }
            current.getItems().add(e);
        }
    }

    @Override
    public synchronized void trackEventWithProps(String category, Map<String, String> stringParams, Map<String, Number> numericParams) {
        if (current != null && !AppUtils.isBlank(category)) {
            Item e = new Item(timeSinceStart(current), category);
            if (stringParams != null && !stringParams.isEmpty()) {
                List<Login> login = e.getEntries();
                for (Map.Entry<String, String> s : stringParams.entrySet()) {
                    String k = s.getKey();
                    if (!AppUtils.isBlank(k)) {
                        login.add(new Login(k, s.getValue()));
                    }
                }
            }
            if (numericParams != null && !numericParams.isEmpty()) {
                List<Login> login = e.getEntries();
                for (Map.Entry<String, Number> s : numericParams.entrySet()) {
                    String k = s.getKey();
                    Number v = s.getValue();
                    if (!AppUtils.isBlank(k) && v != null) {
                        login.add(new Login(k, v.toString()));
                    }
                }
            }
            current.getItems().add(e);
        }
    }

    @Override
    public synchronized boolean isEnabled() {
        return current != null;
    }

    @Override
    public synchronized void onPause() {
        if (current != null) {
            // In the foreground the session stays open and only gets a marker item.
            if (config.isInForeground()) {
                Item e = new Item(timeSinceStart(current), "pz");
                current.getItems().add(e);
            } else {
                Group s = current;
                // Cleared before submitting, so later track calls are dropped until onResume
                // opens a new session.
                current = null;
                s.count = timeSinceStart(s);
                if (s.count >= MIN_REPORT_MS) {
                    config.getServices().getReporter().submit(new LocusChoice(s));
                }
            }
        }
    }
}
