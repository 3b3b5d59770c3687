/*
 * Robolectric tests of the startup initializer. It reads metadata that names Initializer classes,
 * creates each one after its dependencies and keeps the results in its components map. The small
 * Initializer classes here form a dependency pair with a creation counter and a two-class cycle.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static so that creations can be counted even though the initializer builds its own
     * instances. The test resets it before use.
     */
    public static int dependencyCreated;

    public static class Dependency implements Initializer<String> {
        @Override
        public String create(Context context) {
            dependencyCreated++;
            return "dependency";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Component implements Initializer<String> {
        @Override
        public String create(Context context) {
            return "component";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Dependency.class);
        }
    }

    public static class LoopA implements Initializer<String> {
        @Override
        public String create(Context context) {
            return "a";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(LoopB.class);
        }
    }

    /**
     * Inherits create from LoopA and points back at it, closing the cycle LoopA to LoopB to LoopA.
     */
    public static class LoopB extends LoopA {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(LoopA.class);
        }
    }

    static Bundle metadata(Class<?>... components) {
        Bundle metadata = new Bundle();
        // An entry whose value is not the startup marker, which discovery must ignore.
        metadata.putString("unrelated", "value");
        for (Class<?> component : components) {
            // Keys are class names, and the value marks the entry as a component to start.
            metadata.putString(component.getName(), "androidx.startup");
        }
        return metadata;
    }

    @Test
    public void initializesAComponentAndItsDependencyOnce() {
        dependencyCreated = 0;
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        initializer.discoverComponents(metadata(Component.class, Dependency.class));
        // Dependency is both listed and needed by Component, yet it is created once: the second
        // request reuses the stored result.
        assertEquals(1, dependencyCreated);
        assertEquals("component", initializer.components.get(Component.class));
        assertEquals("dependency", initializer.components.get(Dependency.class));
        assertEquals(2, initializer.components.size());
    }

    @Test
    public void refusesACycle() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        // The cycle error may arrive wrapped in StartupException, so the loop walks to the root
        // cause before checking it.
        Throwable error = assertThrows(StartupException.class, () -> initializer.discoverComponents(metadata(LoopA.class)));
        while (error.getCause() != null) {
            error = error.getCause();
        }
        assertTrue(error instanceof IllegalStateException);
        assertTrue(error.getMessage().contains("Cycle detected"));
    }
}
