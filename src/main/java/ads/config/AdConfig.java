/*
 * Describes one ad: its type, unit id, and two string maps of parameters and options, each field
 * tagged with a FieldKey annotation.
 */
package ads.config;

import serialization.FieldKey;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 单个广告配置
 */
public class AdConfig {

  @FieldKey("")
  private String type;

  @FieldKey("")
  private String adUnitId;

  @FieldKey("")
  private Map<String, String> parameters;

  @FieldKey("")
  private Map<String, String> options;

  /**
   * Maps start empty, so getParameters and getOptions return the config's own map for callers to
   * read or fill; type stays null until set.
   */
  public AdConfig() {

    adUnitId = null;
    parameters = new HashMap<>();
    options = new HashMap<>();
  }

  public final Map<String, String> getParameters() {
    return parameters;
  }

  public final String getType() {
    return type;
  }

  public final Map<String, String> getOptions() {
    return options;
  }
}
