/*
 * Extends Robolectric's runner only to widen which classes the sandbox class loader acquires.
 * Every other setting is copied from the default configuration.
 */
package com.norrimex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.net.URL;

/**
 * Robolectric loads every kotlin.* class outside its sandbox; the project's own kotlin.* classes
 * (src/main/java/kotlin) call Android widgets, so the sandbox has to load them itself.
 */
public class ProjectKotlinTestRunner extends RobolectricTestRunner {

    public ProjectKotlinTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The builder is filled from the default configuration, so all of its lists start as
        // Robolectric's own choices.
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The location that R was loaded from is the project's compiled output; classes found
        // there are the project's own.
        String output = R.class.getProtectionDomain().getCodeSource().getLocation().toString();
        // Passes every builder field unchanged, and overrides only shouldAcquire in an anonymous
        // subclass.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // Only kotlin.* names are looked up; other names get a null URL and fall back to
                // the default decision.
                URL url = name.startsWith("kotlin.") ? R.class.getClassLoader().getResource(name.replace('.', '/') + ".class") : null;
                // A kotlin.* class file that resolves under the project's output is acquired,
                // while one that resolves to a library jar keeps the default behaviour.
                return super.shouldAcquire(name) || url != null && url.toString().startsWith(output);
            }
        };
    }
}
