package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import shopserver.ShopServer;

/**
 * The host side of every run: the shop server replacement on a loopback port, which the app
 * finds through the "shop.host" setting. (robolectric.properties adds ShadowClassUtils, through
 * which ARouter finds its route tables, since the JVM has no dex files for it to scan.)
 */
public class HostRunner extends RobolectricTestRunner {
    private static final java.nio.file.Path STORAGE;

    static {
        try {
            STORAGE = java.nio.file.Files.createTempDirectory("phone-storage");
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /**
     * The one server of this JVM; tests reach the same instance (its package is shared with the
     * Robolectric sandbox).
     */
    public static ShopServer server() {
        try {
            ShopServer server = ShopServer.shared();
            server.verbose(Boolean.getBoolean("start.log"));
            System.setProperty("shop.host", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test is a new run of the app, as in a new process on a phone: ARouter's static state,
     * which it inits once per process, is cleared before the test's Application starts.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = loader.loadClass(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Method clear = loader.loadClass("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // and it starts logged out, whatever session cookie the app's client still holds
        server().logoutAll();
        // one phone storage for the JVM: the app keeps paths into it in static fields
        loader.loadClass("org.robolectric.shadows.ShadowEnvironment").getMethod("setExternalStorageDirectory", java.nio.file.Path.class)
                .invoke(null, STORAGE);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // The app's process-wide objects register on the bus once, when first used, and the last
        // run's Application.onTerminate unregistered them; a new process would have them anew.
        Method register = loader.loadClass("com.bratatia.base.util.EventBusUtil").getMethod("register", Object.class);
        for (String name : new String[]{"com.bratatia.beautyshop.page.bonus.BonusCaller", "com.bratatia.beautyshop.model.AppConfiger"}) {
            register.invoke(null, loader.loadClass(name).getField("INSTANCE").get(null));
        }
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Method endRun = bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("host.AppHost").getDeclaredMethod("endRun");
            endRun.setAccessible(true);
            endRun.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
