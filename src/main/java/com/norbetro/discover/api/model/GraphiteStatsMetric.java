/*
 * Describes one Graphite metric and turns it into query parameters: the name under "m", the type
 * code under "t" and the value under "v". The value entry is left out when it is null. For
 * example, a Counter named hits with value 1 gives {m=hits, t=c, v=1}.
 */
package com.norbetro.discover.api.model;

import java.util.HashMap;
import java.util.Map;

public class GraphiteStatsMetric {

  public static final String GRAPHITE_METRIC_NAME_PARAM_KEY = "m";
  public static final String GRAPHITE_METRIC_VALUE_PARAM_KEY = "v";
  public static final String GRAPHITE_METRIC_TYPE_PARAM_KEY = "t";
  public static final String GRAPHITE_METRIC_TYPE_PARAM_TIMER = "t";

  public static final String GRAPHITE_METRIC_TYPE_PARAM_COUNTER = "c";

  private String metricName;
  private String metricValue;
  private Type metricType;

  public GraphiteStatsMetric(Type metricType, String metricName, String metricValue) {
    this.metricName = metricName;
    this.metricType = metricType;
    this.metricValue = metricValue;
  }

  public Map<String, Object> getQueryParams() {
    Map<String, Object> params = new HashMap<>();
    if (metricValue != null) {
      params.put(GRAPHITE_METRIC_VALUE_PARAM_KEY, metricValue);
    }
    params.put(GRAPHITE_METRIC_TYPE_PARAM_KEY, metricType.paramCode);
    params.put(GRAPHITE_METRIC_NAME_PARAM_KEY, metricName);

    return params;
  }

  /**
   * Maps each metric kind to its one-letter code. The timer code and the type key are both "t",
   * but one is a value and the other a key.
   */
  public enum Type {
    Timer(GRAPHITE_METRIC_TYPE_PARAM_TIMER),
    Counter(GRAPHITE_METRIC_TYPE_PARAM_COUNTER);

    private String paramCode;

    Type(String paramCode) {
      this.paramCode = paramCode;
    }
  }
}
