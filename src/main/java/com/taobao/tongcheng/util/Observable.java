/*
 * Keeps observer lists per string key under a lock on the map and delivers data to every observer
 * of one key.
 */
package com.taobao.tongcheng.util;

import java.util.ArrayList;
import java.util.HashMap;

public class Observable {

    private final HashMap<String, ArrayList<Observer>> observers = new HashMap<String, ArrayList<Observer>>();

    /**
     * With singleObserver true the key's list is replaced by one holding only this observer;
     * otherwise it is appended unless an equal observer is already there. A null key or observer
     * is ignored.
     */
    public void addObserver(String key, Observer observer, boolean singleObserver) {
        if (key != null && observer != null) {
            synchronized (observers) {
                ArrayList<Observer> temp = new ArrayList<Observer>();
                if (!singleObserver && observers.containsKey(key)) {
                    temp = observers.get(key);
                    if (temp.contains(observer)) {
                        return;
                    }
                }
                temp.add(observer);
                observers.put(key, temp);
            }
        }
    }

    public void deleteObserver(String key) {
        synchronized (observers) {
            observers.remove(key);
        }
    }

    /**
     * Hands data to every observer registered under key, outside the lock.
     */
    public void notifyObservers(String key, Object data) {
        ArrayList<Observer> temp;
        synchronized (observers) {
            if (key == null || !observers.containsKey(key)) {
                return;
            }
            // The copy lets update calls add or remove observers without changing the list being
            // iterated.
            temp = new ArrayList<Observer>(observers.get(key));
        }
        for (Observer observer : temp) {
            observer.update(data);
        }
    }

    public interface Observer {
        void update(Object data);
    }
}
