// Stand-in for React Native's JS side: the bridge a running app gets from the RN runtime. It builds the
// ReactApplicationContext with a current activity and records what native code sends to JS.
package com.syraria.testing;

import android.app.Activity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class JsSide {
    /** {event name, payload} for every RCTDeviceEventEmitter.emit. */
    public final List<Object[]> deviceEvents = new ArrayList<>();
    /** {view id, event name, payload} for every RCTEventEmitter.receiveEvent. */
    public final List<Object[]> viewEvents = new ArrayList<>();
    public final ReactApplicationContext context;
    private final Activity activity;

    public JsSide(Activity activity) {
        this.activity = activity;
        context = new ReactApplicationContext(activity.getApplicationContext());
        Object deviceEmitter = proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (m, a) -> {
            if (m.getName().equals("emit")) deviceEvents.add(a);
            return null;
        });
        Object viewEmitter = proxy(RCTEventEmitter.class, (m, a) -> {
            if (m.getName().equals("receiveEvent")) viewEvents.add(a);
            return null;
        });
        MessageQueueThread queue = proxy(MessageQueueThread.class, (m, a) -> {
            // Unlike React Native's queue threads, which run work later on their own thread, this
            // queue runs each Runnable at once on the caller's thread, and all its boolean
            // methods, such as isOnThread, answer true.
            if (m.getName().equals("runOnQueue")) ((Runnable) a[0]).run();
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        // Every getter of this configuration returns this one queue, whereas React Native keeps
        // separate UI, native-module and JS threads.
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (m, a) -> queue);
        CatalystInstance catalyst = proxy(CatalystInstance.class, (m, a) -> {
            if (m.getName().equals("getReactQueueConfiguration")) return queues;
            if (m.getName().equals("getJSModule")) {
                // Nothing reaches JS here: RCTEventEmitter gets the recording view emitter, and
                // any other requested module interface gets the recording device emitter.
                return a[0] == RCTEventEmitter.class ? viewEmitter : deviceEmitter;
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        context.initializeWithInstance(catalyst);
        context.onHostResume(activity);
    }

    public ThemedReactContext themed() {
        return new ThemedReactContext(context, activity);
    }

    /** The app's packages, taken from its ReactNativeHost as React Native takes them (MainReactPackage aside). */
    public List<ReactPackage> packages() throws Exception {
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<ReactPackage> packages = new ArrayList<>();
        for (Object p : (List<?>) getPackages.invoke(host)) {
            if (!(p instanceof MainReactPackage)) packages.add((ReactPackage) p);
        }
        return packages;
    }

    public List<NativeModule> modules() throws Exception {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage p : packages()) modules.addAll(p.createNativeModules(context));
        return modules;
    }

    @SuppressWarnings("rawtypes")
    public List<ViewManager> viewManagers() throws Exception {
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage p : packages()) managers.addAll(p.createViewManagers(context));
        return managers;
    }

    @SuppressWarnings("unchecked")
    public <T> T module(String name) throws Exception {
        for (NativeModule m : modules()) if (m.getName().equals(name)) return (T) m;
        throw new IllegalArgumentException(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T viewManager(String name) throws Exception {
        for (ViewManager m : viewManagers()) if (m.getName().equals(name)) return (T) m;
        throw new IllegalArgumentException(name);
    }

    /** Payload of the last device event with this name, or null. */
    public Object lastEvent(String name) {
        for (int i = deviceEvents.size() - 1; i >= 0; i--) {
            if (name.equals(deviceEvents.get(i)[0])) return deviceEvents.get(i)[1];
        }
        return null;
    }

    private interface Answer {
        Object answer(Method m, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName();
                default: return answer.answer(m, a == null ? new Object[0] : a);
            }
        });
    }
}
