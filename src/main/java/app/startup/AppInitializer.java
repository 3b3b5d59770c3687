/*
 * Runs every Initializer listed in a manifest metadata bundle, creating each component once and
 * only after the components it depends on. discoverComponents keeps the class names whose metadata
 * value equals the androidx_startup string and resolves each of them. resolveComponent builds an
 * Initializer through its no-argument constructor, resolves its dependencies depth-first, calls
 * create with the application context and caches the result in components. One set of classes
 * currently being resolved is shared across the whole pass to detect dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import dev.master.bizli.vpn.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final Set<Class<? extends Initializer<?>>> pendingComponents;
    public final Map<Class<?>, Object> components;

    /**
     * Only the first call's context is used. Later calls return the existing instance whatever
     * context they pass.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final <T> T resolveComponent(Class<? extends Initializer<?>> componentClass, Set<Class<?>> resolvingComponents) {
        boolean traceEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // A class already in the set is an ancestor in the current dependency chain. For
            // example, if A depends on B and B on A, resolving A adds A, resolving B adds B, then
            // B's dependency A is found here.
            if (resolvingComponents.contains(componentClass)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
            }
            Object result;
            if (!components.containsKey(componentClass)) {
                resolvingComponents.add(componentClass);
                try {
                    Initializer<?> onComplete = componentClass.getDeclaredConstructor().newInstance();
                    List<?> dependencies = onComplete.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator<?> iterator = dependencies.iterator();
                        while (iterator.hasNext()) {
                            Class<? extends Initializer<?>> clazz = (Class<? extends Initializer<?>>) iterator.next();
                            if (!components.containsKey(clazz)) {
                                // A cycle found deeper down surfaces here as IllegalStateException
                                // and is wrapped in StartupException by the catch below. At the
                                // top level, the cycle exception escapes unwrapped.
                                resolveComponent(clazz, resolvingComponents);
                            }
                        }
                    }
                    result = onComplete.create(appContext);
                    // The class is taken out of the resolving set and cached only after create
                    // returns, so later requests reuse this result instead of creating it again.
                    resolvingComponents.remove(componentClass);
                    components.put(componentClass, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = components.get(componentClass);
            }
            return (T) result;
        } finally {
            android.os.Trace.endSection();
        }
    }

    public AppInitializer(Context context) {
        appContext = context.getApplicationContext();
        pendingComponents = new HashSet<>();
        components = new HashMap<>();
    }

    public void discoverComponents(Bundle metadata) {
        // Bundle keys are treated as class names, and only keys whose string value equals this
        // resource string count as components.
        String providerKey = appContext.getString(R.string.androidx_startup);
        if (metadata == null) {
            return;
        }
        try {
            HashSet<Class<?>> initializing = new HashSet<>();
            for (String key : metadata.keySet()) {
                String value = metadata.getString(key, null);
                if (providerKey.equals(value)) {
                    Class<?> clazz = Class.forName(key);
                    if (Initializer.class.isAssignableFrom(clazz)) {
                        pendingComponents.add((Class<Initializer<?>>) clazz);
                    }
                }
            }
            // HashSet order is arbitrary, but each component's dependencies are resolved before
            // it, so only the order among unrelated components varies.
            for (Class<? extends Initializer<?>> component : pendingComponents) {
                resolveComponent(component, initializing);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }
}
