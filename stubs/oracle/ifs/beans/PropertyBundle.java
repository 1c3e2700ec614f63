// Stand-in for Oracle Content Services' property bundle: named properties, each with its values.
package oracle.ifs.beans;

import java.util.List;
import java.util.Map;

import oracle.ifs.common.AttributeValue;

public class PropertyBundle {

  private Map<String, List<String>> properties;

  public PropertyBundle(Map<String, List<String>> properties) {
    this.properties = properties;
  }

  // null where the bundle has no such property
  public AttributeValue getPropertyValue(String name) {
    List<String> values = properties.get(name);
    return values == null ? null : new AttributeValue(values);
  }
}
