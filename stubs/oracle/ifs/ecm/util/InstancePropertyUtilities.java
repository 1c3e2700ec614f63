// Stand-in for Oracle Content Services' instance property utilities: reads the domain's credential manager
// property bundle from the schema's idm_credential_manager table, a row per property value.
package oracle.ifs.ecm.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ifs.beans.LibrarySession;
import oracle.ifs.beans.PropertyBundle;

public class InstancePropertyUtilities {

  public static PropertyBundle getIdmCredentialManagerProperty(LibrarySession session) throws SQLException {
    Map<String, List<String>> properties = new HashMap<String, List<String>>();
    try (Statement statement = session.getConnection().createStatement();
         ResultSet rset = statement.executeQuery("select name, value from idm_credential_manager order by position")) {
      while (rset.next()) {
        properties.computeIfAbsent(rset.getString("name"), name -> new ArrayList<String>()).add(rset.getString("value"));
      }
    }
    return new PropertyBundle(properties);
  }
}
