/*
 * Holds an API error body whose failures may be a list, an array or a map, and reduces it to one
 * display string. getFailures tries failures as a list, then as a map, then falls back to a fixed
 * text. When there are no failures, it returns message if that is non-empty, else null.
 */
package com.norbetro.discover.api.model;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Represents an Api error */
public class ApiError {

  public String type;
  public int statusCode;
  public Object failures;
  public String message;

  public String getFailures() {
    if (failures != null) {
      List<String> list = getFailuresList();

      if (list != null) {
        return TextUtils.join(", ", list);
      } else {
        Map<String, String> map = getFailuresMap();

        if (map != null) {
          return TextUtils.join(", ", map.values());
        } else {
          return "Something wrong happened";
        }
      }
    } else if (!TextUtils.isEmpty(message)) {
      return message;
    } else {
      return null;
    }
  }

  public List<String> getFailuresList() {
    Object value = failures;

    // An Object[] is wrapped so arrays take the same Iterable path, e.g. ["a", "b"] is joined as
    // "a, b".
    if (value instanceof Object[]) {
      value = Arrays.asList(((Object[]) value));
    }

    if (value instanceof Iterable) {
      List<String> stringList = new ArrayList<String>();

      for (Object item : (Iterable) value) {
        stringList.add(item.toString());
      }
      return stringList;

    } else {
      return null;
    }
  }

  public Map<String, String> getFailuresMap() {
    Map<String, String> map = null;

    if (failures instanceof Map) {
      // The copy is a HashMap, so getFailures may join the map values in any order.
      map = new HashMap<String, String>();

      for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) failures).entrySet()) {
        map.put(entry.getKey().toString(), entry.getValue().toString());
      }
    }
    return map;
  }
}
