package com.mirivio.teacher;

import com.mirivio.teacher.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Robolectric with the stub server: the server starts (once per JVM) before the app, with the
 * app's server settings pointing at it, and tests inside the sandbox see that same server.
 * External storage is one short folder for the whole run, as on a device, where it outlasts the
 * app's process (Robolectric's own is per test, under a long temporary path, on which xUtils'
 * file lock, keyed by a hash of the path, takes different subtitle files for the same one).
 */
public class AppRunner extends RobolectricTestRunner {

    private static final Path EXTERNAL;

    static {
        try {
            EXTERNAL = Files.createTempDirectory("sdcard");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.shared();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowEnvironment")
                .getMethod("setExternalStorageDirectory", Path.class).invoke(null, EXTERNAL);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.mirivio.teacher.stubserver")
                .build();
    }
}
