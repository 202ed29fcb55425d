/*
 * Supplies React Native with this app's native modules when the bridge asks for them.
 */
package com.calveria.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.calveria.rn.back.BackModule;
import com.calveria.rn.locks.LocksModule;
import com.calveria.rn.token.TokenModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native modules with React Native: BackClick, OpenDoor and Token.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new list of new instances, each module bound to the given context, in
        // back, locks, token order.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BackModule(reactContext));
        modules.add(new LocksModule(reactContext));
        modules.add(new TokenModule(reactContext));
        return modules;
    }
}
