/*
 * Replaces Robolectric's ContextImpl shadow so that starting, stopping and binding services reach
 * real service instances. Two static maps are shared by every context. running holds one instance
 * per resolved component, and bound maps each connection to the service it bound. startService and
 * bindService both get their instance through service(), which creates it on first use. Commands,
 * onDestroy and onServiceConnected are posted to the main looper, so they run only when the test
 * idles it. Because the maps are static, reset must run at the start of each test; AppRunner's
 * constructor does this.
 */
package org.fenratia.gbz;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app's services as the device does, which Robolectric only records: startService creates the
 * service once and delivers each command, bindService hands over the binder that onBind returns for the
 * binding intent, and unbinding a connection that was never bound throws. Used by the start and the tests
 * through {@code @Config(shadows = ServiceHost.class)}.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ServiceHost extends ShadowContextImpl {

    /**
     * Keyed by the resolved component, so explicit and implicit intents for one service share an
     * instance.
     */
    private static final Map<ComponentName, Service> running = new HashMap<>();
    private static final Map<ServiceConnection, Service> bound = new HashMap<>();
    /**
     * reset leaves this counter alone, so start ids keep rising across tests; the first start ever
     * gives 1.
     */
    private static int startId;

    /** The running instance of a service, or null. */
    public static <T extends Service> T get(Class<T> cls) {
        // Returns the first match, which may be a subclass instance.
        for (Service s : running.values()) {
            if (cls.isInstance(s)) {
                return cls.cast(s);
            }
        }
        return null;
    }

    /** Forgets the services of the last test; Robolectric makes a new application for each. */
    public static void reset() {
        running.clear();
        bound.clear();
    }

    private static Service service(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // With no matching manifest entry, startService does nothing and bindService returns
        // false.
        if (info == null) {
            return null;
        }
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        Service service = running.get(name);
        if (service == null) {
            try {
                // create runs onCreate once; the checked exception is wrapped because callers
                // declare none.
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, service);
        }
        return service;
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        // Keeps Robolectric's own record of the start as well.
        super.startService(intent);
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = service(intent);
            if (service != null) {
                service.onStartCommand(intent, 0, ++startId);
            }
        });
        // This is null for an implicit intent, even when the intent resolves to a service.
        return intent.getComponent();
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        super.stopService(intent);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // Removed at once, so a later start creates a fresh instance.
        Service service = info == null ? null : running.remove(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(service::onDestroy);
        }
        return service != null;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Service service = service(intent);
        if (service == null) {
            return false;
        }
        // onBind runs on every bind, with that bind's intent.
        IBinder binder = service.onBind(intent);
        bound.put(connection, service);
        ComponentName name = new ComponentName(service, service.getClass());
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, binder));
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Service service = bound.remove(connection);
        if (service == null) {
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        // onUnbind gets null instead of the binding intent, and the service stays in running.
        service.onUnbind(null);
    }
}
