/*
 * Converts React Native bridge maps and arrays into plain Java maps, lists and boxed values, and
 * sends events to JavaScript. toMap walks a map's keys and calls toObject for each, while toObject
 * and toList call back into toMap and toList for nested maps and arrays, so one call copies a
 * whole nested structure. sendEvent does not use the converters; it emits a named event through
 * the device event emitter of the given context.
 */
package com.calveria.lib.rn;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactUtils {

    private ReactUtils() {
        //no instance
    }

    /**
     * Returns the value under key as null, Boolean, Integer or Double, String, Map or List, chosen
     * by the type the map reports. A null map gives null.
     */
    public static Object toObject(final ReadableMap readableMap, final String key) {
        if (readableMap == null) {
            return null;
        }

        final ReadableType type = readableMap.getType(key);
        switch (type) {
            case Null:
                return null;
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                // Can be int or double.
                double number = readableMap.getDouble(key);
                // Whole numbers within int range become Integer. For example, 3.0 casts to 3 and
                // compares equal, so Integer 3 is returned, while 3.5 casts to 3, differs, and
                // stays Double 3.5. A value such as 3e10 saturates to Integer.MAX_VALUE on the
                // cast, so it also stays Double.
                int numberInteger = (int) number;
                return number == numberInteger ? (Object) numberInteger : number;
            case String:
                return readableMap.getString(key);
            case Map:
                return toMap(readableMap.getMap(key));
            case Array:
                return toList(readableMap.getArray(key));
            default:
                throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }
    }

    /**
     * Copies every key of the map through toObject into a new HashMap. Both a null map and a map
     * with no keys give null rather than an empty map, so callers must check for null.
     */
    public static Map<String, Object> toMap(final ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }

        final ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        // This check returns before anything is allocated, which is why an empty map gives null.
        if (!iterator.hasNextKey()) {
            return null;
        }

        final Map<String, Object> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            final String key = iterator.nextKey();
            map.put(key, toObject(readableMap, key));
        }
        return map;
    }

    /**
     * Unlike toMap, a null array gives an empty list, not null. Each element is converted by its
     * reported type, numbers follow the same Integer-or-Double rule as toObject, and nested maps
     * and arrays are converted recursively.
     */
    public static List<Object> toList(final ReadableArray readableArray) {
        if (readableArray == null) {
            return new ArrayList<Object>(0);
        }

        final List<Object> list = new ArrayList<>(readableArray.size());
        for (int i = 0; i < readableArray.size(); i++) {
            final ReadableType indexType = readableArray.getType(i);
            switch (indexType) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    final double number = readableArray.getDouble(i);
                    int numberInteger = (int) number;
                    list.add(number == numberInteger ? (Object) numberInteger : number);
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toMap(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with index: " + i + ".");
            }
        }

        return list;

    }

    /**
     * Any listener on the JavaScript side registered for eventName receives params as the event
     * payload.
     */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

}
