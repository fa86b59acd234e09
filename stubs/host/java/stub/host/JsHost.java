// Stand-in for the JavaScript side of the React Native screens (the bundles are not in the tree and no JS engine
// runs on this host): calls a method of the bridge module JBModule ("JBAndroid") the way a bundle would, on the React
// instance of the screen shown, and prints what it opened or answered (the `js` command, see README).
package stub.host;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.syretec.didon.rn.common.JBModule;
import com.syretec.didon.rn.common.RNInstanceManager;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class JsHost {
    private final Phone phone;
    private final PrintStream out;

    public JsHost(Phone phone, PrintStream out) {
        this.phone = phone;
        this.out = out;
    }

    /** The bridge module of the React instance whose host is the screen shown. */
    public JBModule module() {
        Activity top = phone.top();
        for (ReactInstanceManager manager : RNInstanceManager.instMap.values()) {
            ReactContext context = manager.getCurrentReactContext();
            if (context != null && top != null && context.getCurrentActivity() == top) {
                return context.getNativeModule(JBModule.class);
            }
        }
        throw new IllegalStateException("no React Native screen is shown");
    }

    /**
     * Calls JBAndroid.method with the words of args: a text or number parameter takes one word (the
     * last text parameter the rest of the line), a callback or promise prints what it is answered.
     */
    public void call(String method, String args) throws ReflectiveOperationException {
        JBModule module = module();
        Method target = null;
        for (Method candidate : JBModule.class.getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) {
                target = candidate;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("JBAndroid has no method " + method);
        }
        Class<?>[] types = target.getParameterTypes();
        int words = 0;
        for (Class<?> type : types) {
            words += type == String.class || type == int.class ? 1 : 0;
        }
        String[] given = args.trim().isEmpty() ? new String[0] : args.trim().split("\\s+", Math.max(words, 1));
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Callback.class) {
                values[i] = (Callback) answer -> out.println("[js] " + method + " callback: " + Arrays.toString(answer));
            } else if (types[i] == Promise.class) {
                values[i] = new Promise() {
                    @Override
                    public void resolve(Object value) {
                        out.println("[js] " + method + " resolved: " + value);
                    }

                    @Override
                    public void reject(String code, String message) {
                        out.println("[js] " + method + " rejected: " + code + " " + message);
                    }
                };
            } else if (next >= given.length) {
                throw new IllegalArgumentException(method + " takes " + words + " word(s): " + Arrays.toString(types));
            } else {
                values[i] = types[i] == int.class ? Integer.valueOf(given[next++]) : given[next++];
            }
        }
        Activity before = phone.top();
        try {
            target.invoke(module, values);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
        phone.settle();
        Activity after = phone.top();
        String shown = after == null ? "no screen" : after.getClass().getName();
        out.println("[js] " + method + (before.isFinishing() ? " closed " + before.getClass().getSimpleName() + "; shown: " + shown
                : after != before ? " opened " + shown : " kept " + before.getClass().getSimpleName() + " shown"));
    }
}
