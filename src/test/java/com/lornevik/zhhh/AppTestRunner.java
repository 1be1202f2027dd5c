package com.lornevik.zhhh;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of all tests: Robolectric, with org.apache.http taken from the
 * classpath (httpclient 4.5) instead of android-all's old copies, and the backend
 * replacement kept outside the sandbox. After each test the image loader's pending loads are dropped, so that
 * none of them reaches a view of a later test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("backend.").build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().stop();
            }
            super.afterTest(method);
        }
    }
}
