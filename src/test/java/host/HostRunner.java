package host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import shopserver.ShopServer;

/**
 * The host side of every run: the shop server replacement on a loopback port, which the app
 * finds through the "shop.host" setting. (robolectric.properties adds ShadowClassUtils, through
 * which ARouter finds its route tables, since the JVM has no dex files for it to scan.)
 */
public class HostRunner extends RobolectricTestRunner {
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

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
