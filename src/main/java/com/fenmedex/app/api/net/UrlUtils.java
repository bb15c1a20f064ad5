/*
 * Builds GET URLs from a parameter map, writing nested maps and lists in bracket form such as
 * a[b]=1 and a[0]=1. The URL's original query is placed after the new parameters.
 */
package com.fenmedex.app.api.net;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    public static String buildUrl(@NonNull String baseUrl, @NonNull Map<String, ?> queryParam) {
        Uri originalUri = Uri.parse(baseUrl);
        Uri.Builder builder = originalUri.buildUpon();
        //添加必要参数
        builder.encodedQuery(encodeParams(queryParam));
        //处理原用户参数加在后面
        Set<String> names = originalUri.getQueryParameterNames();
        for (String name : names) {
            String value = originalUri.getQueryParameter(name);
            builder.appendQueryParameter(name, value);
        }
        return builder.build().toString();
    }

    /**
     * Top-level keys and plain values are URL-encoded, and a Map or any Collection value is
     * expanded with its key as the root. E.g. {ids=[3,4]} gives ids[0]=3&ids[1]=4, and
     * {user={name=a b}} gives user[name]=a+b.
     */
    private static String encodeParams(Map<String, ?> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                List<String> nestedKey = new ArrayList<>();
                nestedKey.add(key);
                stringBuilder.append(encodeMap(nestedKey, (Map) value, "UTF-8"));
            } else if (value instanceof Collection) {
                List<String> nestedKey = new ArrayList<>();
                nestedKey.add(key);
                stringBuilder.append(encodeList(nestedKey, (Collection) value, "UTF-8"));
            } else {
                stringBuilder.append(urlEncode(key));
                stringBuilder.append("=");
                stringBuilder.append(urlEncode(value));
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Nested keys go inside brackets without URL encoding. Below the top level only Map and List
     * values are expanded further; any other value, a Set included, is encoded from its string
     * form.
     */
    private static String encodeMap(List<String> parentKeys, Map<Object, Object> map,
                                    String encodeCharset) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map) {
                List<String> nestedKeys = new ArrayList<>(parentKeys);
                nestedKeys.add(key);
                stringBuilder.append(encodeMap(nestedKeys, (Map) value, encodeCharset));
            } else if (value instanceof List) {
                List<String> nestedKeys = new ArrayList<>(parentKeys);
                nestedKeys.add(key);
                stringBuilder.append(encodeList(nestedKeys, (List) value, encodeCharset));
            } else {
                stringBuilder.append(
                        bracketKey(parentKeys)
                                + "["
                                + key
                                + "]"
                                + "="
                                + urlEncode(value));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A Collection that is not a List is copied so its elements get indexes in iteration order. A
     * map inside a list uses the index as its key, so {a=[{x=1}]} gives a[0][x]=1.
     */
    private static String encodeList(List<String> parentKeys, Collection value,
                                     final String encodeCharset) {
        StringBuilder stringBuilder = new StringBuilder();
        List<Object> list =
                value instanceof List ? (List<Object>) value : new ArrayList<Object>(value);
        for (int i = 0; i < list.size(); i++) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }

            Object o = list.get(i);
            if (o instanceof Map) {
                List<String> nestedKeys = new ArrayList<>(parentKeys);
                nestedKeys.add(String.valueOf(i));
                stringBuilder.append(encodeMap(nestedKeys, (Map) o, encodeCharset));
            } else if (o instanceof List) {
                List<String> nestedKeys = new ArrayList<>(parentKeys);
                nestedKeys.add(String.valueOf(i));
                stringBuilder.append(encodeList(nestedKeys, (List) o, encodeCharset));
            } else {
                stringBuilder.append(
                        bracketKey(parentKeys)
                                + "["
                                + i
                                + "]"
                                + "="
                                + urlEncode(o));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The first key stays bare and the rest are bracketed: [a, 0] gives a[0].
     */
    private static String bracketKey(List<String> parentKeys) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < parentKeys.size(); i++) {
            String key = parentKeys.get(i);
            if (i == 0) {
                stringBuilder.append(key);
            } else {
                stringBuilder.append("[").append(key).append("]");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * String.valueOf turns null into "null"; URLEncoder writes a space as + and other reserved
     * characters as UTF-8 percent codes.
     */
    private static String urlEncode(Object o) {
        String str;
        try {
            str = URLEncoder.encode(String.valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            str = URLEncoder.encode(String.valueOf(o));
        }
        return str;
    }
}
