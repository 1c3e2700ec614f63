// Stand-in for Oracle Content Services' attribute value: one property's values, in stored order.
package oracle.ifs.common;

import java.util.List;

import oracle.ifs.beans.LibrarySession;

public class AttributeValue {

  private List<String> values;

  public AttributeValue(List<String> values) {
    this.values = values;
  }

  public String[] getStringArray(LibrarySession session) {
    return values.toArray(new String[0]);
  }

  public String toString() {
    return String.join(",", values);
  }
}
