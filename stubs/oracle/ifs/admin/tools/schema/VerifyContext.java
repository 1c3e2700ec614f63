// Stand-in for Oracle Content Services' Oracle Text verification: connects, then reads the text of the test document.
package oracle.ifs.admin.tools.schema;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

public class VerifyContext {

  private String user;
  private String password;
  private String url;
  private String testDoc;
  private Exception reasonForFailure;

  public VerifyContext(String user, String password, String url, String testDoc) {
    this.user = user;
    this.password = password;
    this.url = url;
    this.testDoc = testDoc;
  }

  // false when a step fails or the document holds no text; getReasonForFailure() then tells why
  public boolean isContextConfigured() {
    reasonForFailure = null;
    try (Connection connection = DriverManager.getConnection(url, user, password)) {
      if (new String(Files.readAllBytes(Paths.get(testDoc))).trim().isEmpty()) {
        throw new Exception("The test document " + testDoc + " holds no text");
      }
      return true;
    } catch (Exception e) {
      reasonForFailure = e;
      return false;
    }
  }

  public Exception getReasonForFailure() {
    return reasonForFailure;
  }
}
