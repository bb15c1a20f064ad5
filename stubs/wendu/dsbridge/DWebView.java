// Stand-in for DSBridge's DWebView (wendu.dsbridge, DSBridge-Android 2.x), which no registry serves.
// A WebView with a two-way bridge:
// - page to native: the page calls _dsbridge.call(methodName, argsJson). The method is one of the
//   @JavascriptInterface methods of the object given to setJavascriptInterface (looked up by name,
//   the subclass's own declaration first). A method taking (JSONObject) returns its String result at
//   once; a method taking (JSONObject, CompletionHandler) answers later through the handler, whose
//   value is passed to the page function named by the "_dscbstub" key of argsJson.
// - native to page: callHandler(name, args, onReturnValue) runs the page's global function name
//   with the JSON-encoded args and hands its result to onReturnValue.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String CALLBACK_KEY = "_dscbstub";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object jsInterface;
    private final Map<String, Method> jsMethods = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Exposes the object's @JavascriptInterface methods to the page. */
    public void setJavascriptInterface(Object object) {
        jsInterface = object;
        jsMethods.clear();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)
                        && !jsMethods.containsKey(method.getName())) {
                    method.setAccessible(true);
                    jsMethods.put(method.getName(), method);
                }
            }
        }
    }

    /** Calls the page's global function with the given arguments. */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        StringBuilder script = new StringBuilder(method).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(toJsValue(args[i]));
            }
        }
        script.append(')');
        evaluateJavascript(script.toString(), value -> {
            if (handler != null) {
                handler.onValue(fromJsValue(value));
            }
        });
    }

    private static String toJsValue(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null) {
            return "null";
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    /** evaluateJavascript reports results JSON-encoded; strings are handed on unquoted. */
    private static String fromJsValue(String value) {
        if (value == null || !value.startsWith("\"")) {
            return value;
        }
        try {
            return String.valueOf(new JSONTokener(value).nextValue());
        } catch (JSONException e) {
            return value;
        }
    }

    private void sendToPage(String function, String value) {
        String script = function + "(" + (value == null ? "null" : JSONObject.quote(value)) + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** The object the page sees as _dsbridge (public, so the WebView may call into it). */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            Method method = jsMethods.get(methodName);
            if (method == null || jsInterface == null) {
                Log.e(TAG, "no @JavascriptInterface method " + methodName);
                return "";
            }
            try {
                JSONObject args = argsJson == null || argsJson.isEmpty()
                        ? new JSONObject() : new JSONObject(argsJson);
                String callbackName = args.has(CALLBACK_KEY) ? args.getString(CALLBACK_KEY) : null;
                args.remove(CALLBACK_KEY);
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    CompletionHandler handler = retValue -> {
                        if (callbackName != null) {
                            sendToPage(callbackName, retValue);
                        }
                    };
                    method.invoke(jsInterface, args, handler);
                    return "";
                }
                Object result = method.invoke(jsInterface, args);
                return result == null ? "" : result.toString();
            } catch (JSONException | IllegalAccessException e) {
                Log.e(TAG, "call " + methodName + " failed", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "call " + methodName + " failed", e.getCause());
            }
            return "";
        }
    }
}
